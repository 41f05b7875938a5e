package feature.fyi.lib;

import java.nio.charset.StandardCharsets;

/**
 * Wire form of the notification library's texts: the UTF-8 bytes of a text, one char per byte,
 * so the length of the result is the number of bytes the text takes when sent or stored.
 */
public final class TextCodec {

   private TextCodec() {
   }

   /** The UTF-8 bytes of the text as a string of chars 0-255; null stays null. */
   public static String encode(String text) {
      if (text == null) {
         return null;
      }
      return new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
   }
}
