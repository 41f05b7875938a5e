package jutils.data;

/**
 * Byte search in buffers.
 */
public final class ByteSearch {
  private ByteSearch() {
  }

  /** Position of the bytes in the data, or -1. */
  public static int indexOf(byte[] data, byte[] pattern) {
    return jutils.StringJoiner2.indexOf(data, pattern, 0);
  }
}
