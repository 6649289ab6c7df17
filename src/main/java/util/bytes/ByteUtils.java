/*
 * Splits an int into four bytes, lowest first: 0x11223344 gives 0x44, 0x33, 0x22, 0x11.
 */
package util.bytes;

/**
 * Byte helpers for the parameter file handed to the external PDF reader: an int as 4 bytes,
 * least significant first (the native reader's int layout).
 */
public final class ByteUtils {
	private ByteUtils() {
	}

	public static byte[] intToBytes(int value) {
		return new byte[] {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
	}
}
