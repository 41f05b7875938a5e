/*
 * Runs one HTTP upload over a connection made by the VoiceConnectionFactory singleton, using two
 * threads created with the object: connectAsync starts one that connects and opens the request
 * body, completing connectFuture, and awaitResponse starts one that reads the status and body into
 * responseFuture. Between these, callers write the body with writeLineEnd, writeChunk and
 * finishUpload, which need the output stream set by a successful connect. A Java thread can be
 * started only once, so each instance serves a single request. abort disconnects and interrupts
 * the threads; SpeechRecognizer's test-mode flag changes how responses and aborts are handled.
 */
package feature.bot.voice;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import jutils.FlashThread;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;

public class NuanceConnection {
    private static final String CRLF = "\r\n";
    /**
     * ISO-8859-1 maps each character 0 to 255 to exactly one byte, so the ASCII framing strings
     * become one byte per character.
     */
    private static final String CHARSET_NAME = "ISO-8859-1";
    private static final Logger LOGGER = LogManager.getLogger();
    private static final int SERVER_ERROR_CODE = 500;
    private static final int SERVICE_UNAVAILABLE_CODE = 503;

    private HttpURLConnection connection;
    private OutputStream outputStream;
    /**
     * Calling connectAsync a second time would throw IllegalThreadStateException because this
     * thread was already started.
     */
    private final Thread connectThread = new FlashThread(this::runConnect, "BuildNuanceConnection");

    private final Thread responseThread = new FlashThread(this::runResponseWait, "NuanceResponseWait");
    private final CompletableFuture<List<String>> responseFuture = new CompletableFuture<>();
    private final CompletableFuture<HttpURLConnection> connectFuture = new CompletableFuture<>();
    private final VoiceConnectionFactory factory;

    public NuanceConnection() {
        factory = VoiceConnectionFactory.getInstance();
    }

    public CompletableFuture<HttpURLConnection> connectAsync() {
        connectThread.start();
        return connectFuture;
    }

    private void connect() {
        try {
            // Any IOException from creating, connecting or opening the body stream completes
            // connectFuture exceptionally and leaves outputStream unset.
            connection = factory.createConnection();
            connection.connect();
            outputStream = connection.getOutputStream();
            connectFuture.complete(connection);
        } catch (IOException e) {
            connectFuture.completeExceptionally(e);
        }
    }

    public void writeLineEnd() throws IOException {
        outputStream.write(toBytes(CRLF));
    }

    public void writeChunk(byte[] chunk) throws IOException {
        String headerHex = Integer.toHexString(chunk.length);
        StringBuffer raw = new StringBuffer();
        raw.append(headerHex);
        raw.append(CRLF);
        raw.append(new String(chunk, CHARSET_NAME));
        raw.append(CRLF);
        // Writes the audio bytes and flushes so each chunk leaves as soon as it is handed over
        // rather than waiting in a buffer.
        outputStream.write(chunk);
        outputStream.flush();
    }

    public void finishUpload() throws IOException {
        // A zero-length chunk line followed by an empty line is the HTTP/1.1 chunked-encoding
        // terminator; closing the stream then ends the request body so the response can be read.
        outputStream.write(toBytes("0\r\n" + CRLF));
        outputStream.flush();
        outputStream.close();
    }

    public CompletableFuture<List<String>> awaitResponse() {
        responseThread.start();
        return responseFuture;
    }

    private byte[] toBytes(String s) {
        // ISO-8859-1 is a charset every Java platform must support, so the warning path is not
        // expected to return null.
        byte[] bytes = null;
        try {
            bytes = s.getBytes(CHARSET_NAME);
        } catch (UnsupportedEncodingException e) {
            //Shouldn't happen.
            LOGGER.warn(e.getMessage());
        }
        return bytes;
    }

    private void readResponse() {
        boolean runLive = SpeechRecognizer.isLive();
        try {
            // Blocks until the server replies; an IOException here or while reading lines goes to
            // the catch below.
            int responseCode = connection.getResponseCode();
            // In live mode a 200 reply is read line by line to the end and the whole list
            // completes the future.
            if (runLive ? (responseCode == HttpURLConnection.HTTP_OK) : false) {
                List<String> response = new ArrayList<>();
                String line = null;
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                while ((line = reader.readLine()) != null) {
                    response.add(line);
                    if (runLive) continue;
                    break;
                }
                reader.close();
                responseFuture.complete(response);
            } else if (runLive ? (responseCode == SERVER_ERROR_CODE) : false) {
                LOGGER.info("Nuance server error, code  " + SERVER_ERROR_CODE);
                responseFuture.completeExceptionally(new Exception(Tags.NO_RESULT.text()));
            } else {
                // Live, a 503 fails the future and returns; not live, a 200 lands here, is logged
                // and failed, then falls through, where the second completeExceptionally has no
                // effect because the future is already done. Any other code is logged with its
                // value and failed with SERVICE_ERROR.
                if (runLive ? (responseCode == SERVICE_UNAVAILABLE_CODE) : (responseCode == HttpURLConnection.HTTP_OK)) {
                    LOGGER.info("Nuance service is not available, code  " + SERVICE_UNAVAILABLE_CODE);
                    responseFuture.completeExceptionally(new Exception(Tags.SERVICE_ERROR.text()));
                    if (runLive) return;
                }
                LOGGER.info("Nuance responded with error code " + responseCode);
                responseFuture.completeExceptionally(new Exception(Tags.SERVICE_ERROR.text()));
            }
        } catch (IOException e) {
            LOGGER.info("Nuance read failure: " + e);
            // Callers see only the SERVICE_ERROR tag text; the IOException itself appears only in
            // the log.
            responseFuture.completeExceptionally(new Exception(Tags.SERVICE_ERROR.text()));
        }
    }

    public void abort() {
        boolean runLive = SpeechRecognizer.isLive();
        if (runLive) {
            // Inside the live branch this reduces to a null check, so abort before connect has set
            // the connection skips the disconnect.
            if (runLive ? (connection != null) : true) {
                connection.disconnect();
            }
            responseThread.interrupt();
        }
        // The connect thread is interrupted in both modes.
        connectThread.interrupt();
    }

    private void runResponseWait() {
        readResponse();
    }

    private void runConnect() {
        connect();
    }
}
