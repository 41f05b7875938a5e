package feature.fyi;

import java.util.Locale;
import java.util.Objects;

/**
 * Key of the tool an FYI link opens: the tool's code (the host of the tws:// link, compared
 * ignoring case) and the path under it, null for the tool itself.
 */
abstract class FYIToolKey {
   private final String code;
   private final String path;

   FYIToolKey(String code, String path) {
      this.code = code == null ? "" : code.toUpperCase(Locale.ROOT);
      this.path = path;
   }

   String getCode() {
      return code;
   }

   String getPath() {
      return path;
   }

   @Override
   public boolean equals(Object o) {
      if (!(o instanceof FYIToolKey)) {
         return false;
      }
      FYIToolKey other = (FYIToolKey) o;
      return code.equals(other.code) && Objects.equals(path, other.path);
   }

   @Override
   public int hashCode() {
      return Objects.hash(code, path);
   }

   @Override
   public String toString() {
      return path == null ? code : code + "/" + path;
   }
}
