package feature.livetv.exoplayer.util;

import jutils.StringUtils;

/**
 * Wraps an array of bytes and provides a set of methods for parsing data from it.
 */
public final class ParsableBytes {

  static {
    // Sets the shared static cache to a nonzero value at class load.
    if (ParsableBytes.getCacheState() != 0) {
      ParsableBytes.setCache(0b100011); //35
    }
  }

  /** The data to be parsed. */
  public byte[] data;

  private int position;
  private int limit;

  public int getLimit() {
    return limit;
  }

  /** Returns the length of the backing array, or 0 if there is none. */
  public int capacity() {
    final int currentState = ParsableBytes.getCache();
    if (currentState != 0) {
      // With no backing array this reports 0.
      return data != null ? data.length : 0;
    }
    return data.length;
  }

  public int getPosition() {
    return position;
  }

  /**
   * Not checked against data.length. An out-of-range value fails only on the next read.
   */
  public void setLimit(int limit) {
    this.limit = limit;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  /**
   * Creates a new instance that initially has no backing data.
   */
  public ParsableBytes() {}

  /**
   * Creates a new instance with {@code limit} bytes and sets the limit to {@code limit}.
   *
   * @param limit The limit of the instance to create.
   */
  public ParsableBytes(int limit) {
    this.data = new byte[limit];
    // The limit always equals the new array's length.
    this.limit = this.data.length;
  }

  /**
   * Sets the {@code data} to be parsed.
   *
   * @param data The bytes to parse.
   * @param limit The limit of the input source.
   */
  public void reset(byte[] data, int limit) {
    // Uses the array as given, without copying, and restarts reading at 0.
    this.data = data;
    this.limit = limit;
    position = 0;
  }

  /**
   * Resets the position and limit both to zero.
   */
  public void clear() {
    // The backing array is kept, so capacity is unchanged.
    position = 0;
    limit = 0;
  }

  /**
   * Returns the number of bytes yet to be read.
   */
  public int bytesLeft() {
    return limit - position;
  }

  /**
   * Skips bytes by a given count.
   *
   * @param bytes The number of bytes to skip.
   */
  public void skipBytes(int bytes) {
    // A negative count moves backwards. Bounds are not checked here.
    setPosition(position + bytes);
  }

  /**
   * Copies bytes from the array to {@code bitReader}.
   *
   * @param bitReader The {@code BitReader} to copy bytes to.
   * @param length The length of the copy.
   */
  public void readInto(BitReader bitReader, int length) {
    // Writes into bitReader.data from index 0 and leaves its limit unchanged, so that array must
    // hold at least length bytes. The bit position then restarts at 0.
    readBytes(bitReader.data, 0, length);
    bitReader.setPosition(0);
  }

  /**
   * Copies bytes from the array.
   *
   * @param buffer The array to copy bytes to.
   * @param offset The offset in {@code buffer} where bytes are written to.
   * @param length The length of the copy.
   */
  public void readBytes(byte[] buffer, int offset, int length) {
    System.arraycopy(data, position, buffer, offset, length);
    position += length;
  }

  /**
   * Reads the next byte as an unsigned value.
   *
   * @return The next byte as an unsigned value. Between 0 and 255 inclusive.
   */
  public int readUnsignedByte() {
    return (data[position++] & 0xFF);
  }

  /**
   * Reads the next two bytes as an unsigned value.
   *
   * @return The next two bytes as an unsigned value. Between 0 and 65535 inclusive.
   */
  public int readUnsignedShort() {
    // Big-endian. Example: bytes 0x12 0x34 give 0x1234 = 4660.
    return (data[position++] & 0xFF) << 8
        | ((data[position++] & 0xFF));
  }

  /**
   * Reads the next four bytes as an unsigned value.
   *
   * @return The next four bytes as an unsigned value. Between 0 and 4294967295 inclusive.
   */
  public long readUnsignedInt() {
    final int currentState = ParsableBytes.getCacheState();
    // Masking with 0xFFL keeps the value a long. Example: a top byte of 0xFF gives 4278190080
    // instead of a negative int.
    long result = (data[position++] & 0xFFL) << 24
            | (data[position++] & 0xFFL) << 16 |
            (data[position++] & 0xFFL) << 8
            | (data[position++] & 0xFFL);
    if (currentState != 0) {
      StringUtils.setState(StringUtils.isReady());
    }
    return result;
  }

  /**
   * Reads the next four bytes as a signed value.
   */
  public int readInt() {
    final int currentState = ParsableBytes.getCacheState();
    // A set top bit gives a negative result. Example: FF FF FF FE reads as -2.
    int returnValue = (data[position++] & 0xFF) << 24
            | (data[position++] & 0xFF) << 16
            | (data[position++] & 0xFF) << 8
            | (data[position++] & 0xFF);
    if (!StringUtils.isReady()) {
      ParsableBytes.setCache(currentState + 1);
    }
    return returnValue;
  }

  public static void setCache(int cache) {
    ParsableBytes.cache = cache;
  }

  public static int getCache() {
    return cache;
  }

  /**
   * Nonzero exactly when cache is 0, otherwise 0.
   */
  public static int getCacheState() {
    if (getCache() == 0) {
      return 69;
    }
    return 0;
  }

  private static int cache;
}
