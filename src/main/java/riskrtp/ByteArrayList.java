package riskrtp;

import java.util.Arrays;

/**
 * A growable array of bytes, filled from read buffers. The backing array is handed out as is, so
 * trimToSize first when the caller needs exactly the bytes added.
 */
public class ByteArrayList {

    private byte[] data;
    private int size;

    /** A list with room for the given number of bytes before it grows. */
    public ByteArrayList(int initialCapacity) {
        data = new byte[Math.max(initialCapacity, 16)];
    }

    /** Appends the first length bytes of the buffer. */
    public void add(byte[] buffer, int length) {
        ensureCapacity(size + length);
        System.arraycopy(buffer, 0, data, size, length);
        size += length;
    }

    /** Appends one byte. */
    public void add(byte value) {
        ensureCapacity(size + 1);
        data[size++] = value;
    }

    /** The number of bytes added. */
    public int getSize() {
        return size;
    }

    /** The byte at the index. */
    public byte get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(index + " of " + size);
        }
        return data[index];
    }

    /** True if the bytes added so far end with the suffix. */
    public boolean endsWith(byte[] suffix) {
        if (suffix.length > size) {
            return false;
        }
        int offset = size - suffix.length;
        for (int i = 0; i < suffix.length; i++) {
            if (data[offset + i] != suffix[i]) {
                return false;
            }
        }
        return true;
    }

    /** Shrinks the backing array to the bytes added. */
    public void trimToSize() {
        if (data.length != size) {
            data = Arrays.copyOf(data, size);
        }
    }

    /** The backing array; longer than getSize unless trimmed. */
    public byte[] getBackArray() {
        return data;
    }

    /** A copy of the bytes added. */
    public byte[] toArray() {
        return Arrays.copyOf(data, size);
    }

    /** Forgets the bytes added, keeping the backing array. */
    public void clear() {
        size = 0;
    }

    private void ensureCapacity(int needed) {
        if (needed > data.length) {
            data = Arrays.copyOf(data, Math.max(needed, data.length * 2));
        }
    }
}
