package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Seven strings persisted with writeUTF. load must read them in the same order that toBytes
 * writes them.
 */
public final class SettingsRecord implements Storable
{

    /** current name */
    String name;

    /** send message or not */
    String answer;

    /** newly set hours pre-selection */
    String hours;

    /** newly set days pre-selections */
    String days;

    /** newly set minutes pre-selections */
    String minutes;

    /** is sound on or not */
    String soundEnabled;

    /** selected audio file name */
    String fileName;

    public SettingsRecord(String name, String answer, String hours, String days,
            String minutes, String soundenabled, String filename)
    {
        this.name = name;
        this.answer = answer;
        this.hours = hours;
        this.days = days;
        this.minutes = minutes;
        this.soundEnabled = soundenabled;
        this.fileName = filename;
    }

    /**
     * Every field starts null. toBytes needs all of them set, because writeUTF throws
     * NullPointerException on null.
     */
    public SettingsRecord()
    {
        this.name = null;
        this.answer = null;
        this.hours = null;
        this.days = null;
        this.minutes = null;
        this.soundEnabled = null;
        this.fileName = null;
    }

    /**
     * get soundEnabled
     */
    public String getSoundEnabled()
    {
        return soundEnabled;
    }

    public String getFileName()
    {
        return fileName;
    }

    /**
     * gets days
     */
    public String getDays()
    {

        return days;
    }

    /**
     * get minutes
     */
    public String getMinutes()
    {

        return minutes;
    }

    /**
     * get answer
     */
    public String getAnswer()
    {

        return answer;
    }

    public String getHours()
    {

        return hours;
    }

    /**
     * Restore the object fields from the specified byte array.
     */
    public void load(byte[] data, int objectSize) throws StorageException
    {
        // The data length must equal the declared size, otherwise StorageException(2) is thrown.
        if (data.length != objectSize)
        {
            throw new StorageException(2);
        }

        // If reading fails partway, StorageException(146) is thrown.
        try
        {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);
            this.name = dis.readUTF();
            this.answer = dis.readUTF();
            this.hours = dis.readUTF();
            this.days = dis.readUTF();
            this.minutes = dis.readUTF();
            this.soundEnabled = dis.readUTF();
            this.fileName = dis.readUTF();
        } catch (IOException ex)
        {
            throw new StorageException(146);
        }
    }

    /**
     * Convert the object's fields to an array of bytes.
     */
    public byte[] toBytes()
    {
        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            // Each writeUTF writes a 2-byte length and then the bytes, so "1" takes 3 bytes.
            dos.writeUTF(this.name);
            dos.writeUTF(this.answer);
            dos.writeUTF(this.hours);
            dos.writeUTF(this.days);
            dos.writeUTF(this.minutes);
            dos.writeUTF(this.soundEnabled);
            dos.writeUTF(this.fileName);
            return bos.toByteArray();
        } catch (IOException ex)
        {
        }
        // Reached only after an IOException.
        return null;
    }

    /**
     * Get the serialized size of this object (in bytes).
     */
    public int serializedLength()
    {
        // Serializes the whole record on every call.
        return this.toBytes().length;
    }

}
