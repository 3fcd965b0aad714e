package unnamed;

/**
 * An object kept as one RMS record. load reads the fields in the order toBytes writes them.
 */
public interface Storable {

	public byte[] toBytes();

	public void load(byte[] data, int len);

	public int serializedLength();

}
