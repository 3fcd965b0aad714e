/*
 * Holds seven strings for a template and converts them to and from bytes for storage. toBytes
 * writes them with writeUTF, and load reads them back with readUTF in the same order, name through
 * extra. serializedLength is the size of that encoding.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TemplateData implements Storable {

	String name;
	String email;
	String phone;
	String address;
	String notes;
	String category;
	String extra;

	public TemplateData(String name, String email, String phone,
			String address, String notes, String category, String extra) 
	{
		this.name = name;
		this.email = email;
		this.phone = phone;
		this.address = address;
		this.notes = notes;
		this.category = category;
		this.extra = extra;
	}
	public TemplateData() 
	{
		// All fields start null, so load must fill them before toBytes can encode.
		name = null;
		email = null;
		phone = null;
		address = null;
		notes = null;
		category = null;
		extra = null;
	}
	
public final String getName() {
	return name;
}
public final String getAddress() {
	return address;
}
public final String getNotes() {
	return notes;
}
public final String getEmail() {
	return email;
}
public final String getPhone() {
	return phone;
}
public final String getCategory() {
	return category;
}
public final String getExtra() {
	return extra;
}
public final byte[] toBytes() 
{

	
	try
	{
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		DataOutputStream dOut = new DataOutputStream(bOut);
		// Each writeUTF emits a two-byte length followed by modified UTF-8, so "Ann" takes 5
		// bytes. Every field must be non-null here, and changing this order would break load for
		// data already stored.
		dOut.writeUTF(this.name);
		dOut.writeUTF(this.email);
		dOut.writeUTF(this.phone);
		dOut.writeUTF(this.address);
		dOut.writeUTF(this.notes);
		dOut.writeUTF(this.category);
		dOut.writeUTF(this.extra);
		
		return bOut.toByteArray();
	}
	catch(IOException e)
	{
		// Writing only to an in-memory buffer; if an IOException does occur, the caller gets null.
		return null;
	}
	
}

/**
 * len must equal data.length, or StorageException(2) is thrown. If a read fails,
 * StorageException(146) is thrown.
 */
public final void load(byte[] data, int len) throws StorageException 
{
	
	if(data.length!= len)
	{
		throw new StorageException(2);
	}
	
	try
	{
		ByteArrayInputStream bIn = new ByteArrayInputStream(data);
		DataInputStream dIn = new DataInputStream(bIn);
		
		// Reads must follow toBytes' order. A short buffer makes readUTF throw EOFException, an
		// IOException, which is reported as StorageException(146).
		this.name = dIn.readUTF();
		this.email = dIn.readUTF();
		this.phone = dIn.readUTF();
		this.address = dIn.readUTF();
		this.notes = dIn.readUTF();
		this.category = dIn.readUTF();
		this.extra = dIn.readUTF();
	}
	catch(IOException e)
	{
		throw new StorageException(146);
	}
	
}

public final int serializedLength() 
{
	
	// Encodes the whole record just to measure it.
	return this.toBytes().length;
	
}

}
