package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One cached record. In RMS it is the object's own bytes, then its class name (writeUTF), then the
 * length of the object's bytes (writeInt), so a direct read with load still finds its fields first.
 */
public final class RecordEntry {

	String key;
	Storable object;

	public RecordEntry(Storable object, String key)
	{
		this.object = object;
		this.key = key;
	}

	/**
	 * The key is the object's first UTF field.
	 */
	public RecordEntry(Storable object)
	{
		this(object, firstField(object.toBytes()));
	}

	/**
	 * Rebuilds the object named in the record; the key is the record's first UTF field.
	 */
	public RecordEntry(byte[] raw)
	{
		try
		{
			int len = new DataInputStream(new ByteArrayInputStream(raw, raw.length - 4, 4)).readInt();
			String className = new DataInputStream(new ByteArrayInputStream(raw, len, raw.length - 4 - len)).readUTF();
			byte[] data = new byte[len];
			System.arraycopy(raw, 0, data, 0, len);
			this.object = (Storable) Class.forName(className).newInstance();
			this.object.load(data, len);
			this.key = firstField(data);
		}
		catch(Exception e)
		{
			throw new StorageException(146);
		}
	}

	static String firstField(byte[] data)
	{
		try
		{
			return new DataInputStream(new ByteArrayInputStream(data)).readUTF();
		}
		catch(IOException e)
		{
			throw new StorageException(146);
		}
	}

	public final byte[] toBytes()
	{
		try
		{
			byte[] data = object.toBytes();
			ByteArrayOutputStream bOut = new ByteArrayOutputStream();
			DataOutputStream dOut = new DataOutputStream(bOut);
			dOut.write(data);
			dOut.writeUTF(object.getClass().getName());
			dOut.writeInt(data.length);
			return bOut.toByteArray();
		}
		catch(IOException e)
		{
			throw new StorageException();
		}
	}

}
