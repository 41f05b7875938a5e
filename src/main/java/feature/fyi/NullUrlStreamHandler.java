/*
 * URL stream handler whose openConnection returns null for every URL instead of opening a
 * connection.
 */
package feature.fyi;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

final class NullUrlStreamHandler extends URLStreamHandler {
   @Override
   protected URLConnection openConnection(URL u) throws IOException {
      return null;
   }
}
