package ixnorel;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the text of DDE messages. DDE carries characters it cannot pass as "%" escapes.
 */
final class DdeParser {

  private DdeParser() {
  }

  /** The message with its "%" escapes decoded; a malformed escape leaves the message as sent. */
  static String decode(String message) {
    if (message == null || message.indexOf('%') < 0) {
      return message == null ? "" : message;
    }
    try {
      return URLDecoder.decode(message.replace("+", "%2B"), StandardCharsets.UTF_8);
    } catch (IllegalArgumentException e) {
      return message;
    }
  }
}
