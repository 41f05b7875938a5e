package jutils.crypt;

import java.util.Base64;

/**
 * Bytes as text.
 */
public final class ByteEncoder {
  private ByteEncoder() {
  }

  /** The bytes in Base64. */
  public static String encode(byte[] bytes) {
    return Base64.getEncoder().encodeToString(bytes);
  }
}
