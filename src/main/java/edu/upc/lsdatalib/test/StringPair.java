/*
 * A Storable pair of strings, written as two consecutive writeUTF entries, each prefixed by a
 * two-byte length; load reads them back in the same order.
 */
package edu.upc.lsdatalib.test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import unnamed.Storable;
import unnamed.StorageException;

public final class StringPair implements Storable{
    	String first;
    	String second;

    	public StringPair(String first, String second){
    		this.first=first;
    		this.second=second;
    	}

		/**
		 * Leaves both fields null, ready for load to fill them.
		 */
		public StringPair(){
			this.first=null;
			this.second=null;
		}

		/**
		 * Reads the strings in the order toBytes writes them; length must equal the array
		 * length, otherwise StorageException(2) is thrown. Unreadable data throws
		 * StorageException(146).
		 */
		public final void load(byte[] data, int length) throws StorageException {
			if (data.length!=length)
				throw new StorageException(2);
			try{
				ByteArrayInputStream	bis= new ByteArrayInputStream(data);	
				DataInputStream			dis= new DataInputStream (bis);
				this.first=dis.readUTF();
				this.second=dis.readUTF();
			}
			catch (IOException e) {
				e.printStackTrace();
				throw new StorageException(146);
			}
		}

		/**
		 * Example: the pair ("a","bc") yields 2+1+2+2 = 7 bytes. An IOException makes this return
		 * null rather than an array.
		 */
		public final byte[] toBytes() {
			try{
				ByteArrayOutputStream	bos=new ByteArrayOutputStream();
				DataOutputStream		dos= new DataOutputStream (bos);

				dos.writeUTF(this.first);
				dos.writeUTF(this.second);

				return bos.toByteArray();
			}catch (IOException e){
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Gets the length by serializing the whole pair, so each call costs a full toBytes.
		 */
		public final int serializedLength() {
			return toBytes().length;
		}

    }
