package feature.livetv.exoplayer;

import java.nio.ByteBuffer;

/**
 * Holds sample data used by the internal player.
 */
public final class SampleHolder {

	/**
	 * The buffer will be null. It is still possible to access the current
	 * buffer size using {@link #size}.
	 */
	public static final int BUFFER_NONE = 0;

	/**
	 * The normal case. The holder supplies its own heap allocated sample data
	 * buffer.
	 */
	public static final int BUFFER_HEAP = 1;

	/**
	 * The holder has a direct {@link ByteBuffer}, which it creates using
	 * {@link ByteBuffer#allocateDirect(int)}.
	 */
	public static final int BUFFER_DIRECT = 2;

	/**
	 * The flags associated with the sample.
	 */
	public int flags;

	/**
	 * The sample data, or null if {@link #BUFFER_NONE} was specified.
	 */
	public ByteBuffer data;

	/**
	 * The size of the sample data.
	 */
	public int size;

	/**
	 * The media presentation time of the sample in microseconds.
	 */
	public long timeUs;

	/**
	 * The type of buffer to use for the sample data.
	 */
	private final int bufferType;

	/**
	 * @param bufferType One of {@link #BUFFER_NONE}, {@link #BUFFER_HEAP} and {@link #BUFFER_DIRECT}.
	 */
	public SampleHolder(int bufferType) {
		this.bufferType = bufferType;
	}

	/**
	 * Ensures that the data buffer of the sample holder is large enough to
	 * incorporate {@code additionalSpace} bytes. The current position is
	 * unchanged.
	 *
	 * @param additionalSpace
	 *            The additional space required.
	 */
	public void ensureCapacity(int additionalSpace) throws IllegalStateException {
		// First use allocates exactly additionalSpace.
		if (data == null) {
			data = allocate(additionalSpace);
			return;
		}

		int capacity = data.capacity();
		int position = data.position();
		// Example: with position 100, capacity 150 and additionalSpace 80, the requirement is 180,
		// so a 180-byte buffer is allocated.
		int requiredCapacity = position + additionalSpace;
		if (capacity >= requiredCapacity) {
			return; // Already sufficient space.
		}

		// Reallocation required.
		ByteBuffer newData = allocate(requiredCapacity);
		// Copies bytes 0 to position of the old buffer. The new buffer's position ends at the old
		// position, so writes continue where they left off.
		if (position > 0) {
			data.position(0);
			data.limit(position);
			newData.put(data);
		}

		data = newData;
	}

	/**
	 * @return Whether the sample has the key frame flag (bit 1) set.
	 */
	public boolean isKeyFrame() {
		// Tests the lowest flag bit, value 1.
		return (flags & 1) != 0;
	}

	/**
	 * Clears the data buffer, if there is one.
	 */
	public void clear() {
		if (data != null) {
			data.clear();
		}
	}

	private ByteBuffer allocate(int capacity) {
		if (bufferType == BUFFER_HEAP) {
			return ByteBuffer.allocate(capacity);
		} else if (bufferType == BUFFER_DIRECT) {
			return ByteBuffer.allocateDirect(capacity);
		} else {
			// With BUFFER_NONE any allocation fails, reporting the current capacity against the
			// requested one.
			int currentCapacity = (data == null) ? 0 : data.capacity();
			throw new IllegalStateException("Buffer too small (" + currentCapacity + " < " + capacity + ")");
		}
	}

}
