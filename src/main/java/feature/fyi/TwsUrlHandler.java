package feature.fyi;

import java.awt.Component;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import javax.swing.SwingUtilities;

import feature.webapp.WebLinkOpener;

import jclient.ClientContext;

/**
 * Lets tws:// links be parsed as URLs; opening one opens the tool it names, over the main window,
 * as the application's own link opener does.
 */
class TwsUrlHandler extends URLStreamHandler {
   @Override
   protected URLConnection openConnection(final URL url) {
      return new URLConnection(url) {
         @Override
         public void connect() {
            if (connected) {
               return;
            }
            connected = true;
            final String link = getURL().toExternalForm();
            SwingUtilities.invokeLater(() -> {
               Component parent = ClientContext.hasInstance() ? ClientContext.mainWindow() : null;
               WebLinkOpener.openUrl(link, parent);
            });
         }
      };
   }
}
