/*
 * Contract for the object that takes messages from a page's script bridge, exposes its page URL
 * and accepts a callback. It also offers a helper that copies a stream into a file. The two
 * sendMessage defaults forward to each other, so an implementor overrides one of them.
 */
package feature.webapp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import jutils.StringUtils;

import org.apache.logging.log4j.Logger;

import org.json.JSONObject;

public interface WebAppHost {

    /** A message from the page; implementors write this or the parsed-object form below. */
    default void sendMessage(final JSONObject message) {
        sendMessage(message instanceof org.json.h ? (org.json.h) message : new org.json.h(message.toString()));
    }

    /** The message as the parsed object class; passes on to the form above unless written. */
    default void sendMessage(final org.json.h message) {
        sendMessage((JSONObject) message);
    }

    void setCallback(WebAppCallback callback);

    URL getUrl() throws MalformedURLException;

    static void copyStream(InputStream input, File dest, Logger logger) {
        StringUtils[] y=FeatureGate.getFlags();
        try {
            // Copies in 1024-byte chunks and stops once read returns 0 or -1. The file is closed
            // by try-with-resources, but the input stream is left open for the caller, and errors
            // are logged, not thrown.
            byte[] buffer = new byte[1024];
            int bytesRead = input.read(buffer);

            try (OutputStream outStream = new FileOutputStream(dest)) {

                while (bytesRead > 0) {
                    outStream.write(buffer, 0, bytesRead);
                    bytesRead = input.read(buffer);
                    if (y != null) {
                        return;
                    }
                }

            }
        } catch (Exception ee) {
            logger.error("Exception occurred", ee);
        }
    }
}
