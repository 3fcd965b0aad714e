/*
 * Keeps a message template as one record of three strings, written with writeUTF in the order
 * name, note, desc and read back in that same order by load. getId returns name, getName returns
 * note, and getBody and getText both return desc.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A message template: name is its id (the key), note its title and desc its text.
 */
public final class TemplateRecord implements Storable {

	String name;
	String note;
	String desc;

	public TemplateRecord(String name, String note, String desc)
	{
		this.name = name;
		this.note = note;
		this.desc = desc;
	}

	public TemplateRecord()
	{
	}

	public final String getId() {
		return name;
	}

	public final String getName() {
		return note;
	}

	public final String getBody() {
		return desc;
	}

	public final String getText() {
		return desc;
	}

	public final byte[] toBytes()
	{
		try
		{
			ByteArrayOutputStream bOut = new ByteArrayOutputStream();
			DataOutputStream dOut = new DataOutputStream(bOut);
			// Each writeUTF writes a 2-byte length before the encoded string, so all three fields
			// must be non-null.
			dOut.writeUTF(this.name);
			dOut.writeUTF(this.note);
			dOut.writeUTF(this.desc);
			return bOut.toByteArray();
		}
		catch(IOException e)
		{
			return null;
		}
	}

	/**
	 * len must equal data.length, or StorageException(2) is thrown. Unreadable data throws
	 * StorageException(146).
	 */
	public final void load(byte[] data, int len)
	{
		// The check compares len to the array's full length, so callers pass data.length.
		if(data.length != len)
		{
			throw new StorageException(2);
		}
		try
		{
			DataInputStream dIn = new DataInputStream(new ByteArrayInputStream(data));
			this.name = dIn.readUTF();
			this.note = dIn.readUTF();
			this.desc = dIn.readUTF();
		}
		catch(IOException e)
		{
			throw new StorageException(146);
		}
	}

	public final int serializedLength()
	{
		// The length is found by serializing the whole record: name "a", note "b" and desc "c"
		// give 3 × (2 + 1) = 9 bytes.
		return this.toBytes().length;
	}

}
