/*
 * Runs one voice query: recognize starts microphone capture and an async connection, and once
 * connected writes a line end and starts processThread, which takes audio chunks from audioQueue
 * and writes each to the connection. cancel stops the microphone and the sender, then either
 * finishes the upload and waits for the reply, or fails result with NO_RESULT or SERVICE_ERROR.
 * Reply lines go to the factory's NLP service with a QueryCallback that holds this recognizer, and
 * the static accessors expose the queue, result and connection inside the package. The static
 * test-mode flag, shared by all instances, changes branches throughout; threads and futures are
 * single-use, so each instance serves one recognition.
 */
package feature.bot.voice;

import feature.bot.nlp.EntityQuery;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.LineUnavailableException;

import jutils.FlashThread;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;
import twslaunch.trader.common.Disposable;

public class SpeechRecognizer implements Disposable {
    private static final String QUERY_RESULT = "query_result";
    private static final String CLEANSED = "cleansed";
    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * 16 kHz, 16-bit signed, mono, little-endian: 16000 samples times 2 bytes gives 32000 bytes of
     * audio per second.
     */
    private final AudioFormat format = new AudioFormat(16000, 16, 1, true, false);
    private final LinkedBlockingQueue<byte[]> audioQueue = new LinkedBlockingQueue<>();
    private final MicRecorder micRecorder;
    private final NuanceConnection connection;
    private final Thread processThread;
    private final VoiceConnectionFactory connectionFactory;
    /**
     * Set once a chunk write succeeds in live mode; cancel reads it to tell whether any audio
     * reached the server.
     */
    private AtomicBoolean sending;
    private final CompletableFuture<String> result;
    /**
     * Set on any write IOException and cleared only by the first successful write; for ok, fail,
     * ok it stays true, because sending was already set.
     */
    private AtomicBoolean failed;

    public SpeechRecognizer() {
        boolean runLive = SpeechRecognizer.isLive();
        micRecorder = new StreamingMicRecorder(this, format);
        connection = new NuanceConnection();
        processThread = new FlashThread(this::startSending, "BotNuanceProcess");
        connectionFactory = VoiceConnectionFactory.getInstance();
        sending = new AtomicBoolean(false);
        result = new CompletableFuture<>();
        failed = new AtomicBoolean(false);
        if (!runLive) {
            StringUtils.setFlag(StringUtils.getFlag());
        }
    }

    public CompletableFuture<String> recognize() {
        // Reports startup failures only: it is only ever completed exceptionally, and the
        // recognition text comes through result, returned by cancel.
        CompletableFuture<String> onStarted = new CompletableFuture<>();
        try {
            // IllegalArgumentException comes from AudioSystem when no line supports the format;
            // both cases are reported as MIC_UNAVAILABLE.
            micRecorder.start();
        } catch (LineUnavailableException|IllegalArgumentException e) {
            onStarted.completeExceptionally(new Exception(Tags.MIC_UNAVAILABLE.text()));
            return onStarted;
        }
        connection.connectAsync()
                .whenCompleteAsync((httpURLConnection, e) -> onConnected(onStarted, httpURLConnection, e));
        return onStarted;
    }

    private void sendQueuedAudio() {
        boolean test = SpeechRecognizer.isTestMode();
        while (!Thread.currentThread().isInterrupted()) {
            try {
                // Blocks until a chunk is queued; an interrupt while waiting lands in the
                // InterruptedException branch.
                byte[] audio = audioQueue.take();
                connection.writeChunk(audio);
                // In test mode sending is reset after every chunk, so cancel never sees it set
                // from here.
                if (test) {
                    sending.set(false);
                } else if (!sending.get()) {
                    sending.set(true);
                    failed.set(false);
                }
            } catch(IOException exception) {
                // A failed write is logged and the loop goes on with the next chunk.
                LOGGER.error("Error:", exception);
                failed.set(true);
            } catch (InterruptedException exception) {
                // take() clears the interrupt flag; set it again so the loop ends
                Thread.currentThread().interrupt();
                // In test mode the loop is left at once instead of through the loop check.
                if (test) break;
            }
        }

    }

    public CompletableFuture<String> cancel() {
        boolean runLive = SpeechRecognizer.isLive();
        // Order matters: the mic stops feeding the queue, then the sender is interrupted and
        // joined so that finishRequest is the only writer. join returns at once if the thread was
        // never started, as when cancel comes before the connection is up.
        micRecorder.stopLine();
        processThread.interrupt();
        try {
            processThread.join();
        } catch (InterruptedException exception) {
            Thread.currentThread().interrupt();
        }
        // In test mode the connection is aborted and result is not completed here.
        if (!runLive) {
            connection.abort();
        } else if (sending.get()) {
            if (!failed.get()) {
                finishRequest();
            } else {
                result.completeExceptionally(new Exception(Tags.SERVICE_ERROR.text()));
                connection.abort();
            }
        } else {
            result.completeExceptionally(new Exception(Tags.NO_RESULT.text()));
            connection.abort();
        }
        return result;
    }

    private void finishRequest() {
        try {
            byte[] chunk;
            // poll does not block; it drains chunks still queued after the sender stopped, so no
            // recorded audio is dropped before the terminator.
            while ((chunk = audioQueue.poll()) != null) {
                connection.writeChunk(chunk);
            }
            connection.finishUpload();
            connection.awaitResponse()
                    .whenCompleteAsync(this::onResult);
        } catch(IOException exception) {
            // Here the raw IOException fails result, not a tag.
            result.completeExceptionally(exception);
        }
    }

    @Override
    public void destroy() {
        micRecorder.stop();
        processThread.interrupt();
        connection.abort();
    }

    private void onResult(List<String> response, Throwable e) {
        boolean runLive = SpeechRecognizer.isLive();
        // In live mode a failed response fails result and tears down the connection.
        if (runLive) if (e != null) {
            result.completeExceptionally(e);
            connection.abort();
            return;
        }
        boolean empty = response.isEmpty();
        // Live, an empty reply means NO_RESULT. Not live, the connection is always aborted and the
        // query still goes ahead.
        if (runLive ? empty : true) {
            if (runLive) {
                result.completeExceptionally(new Exception(Tags.NO_RESULT.text()));
            }
            connection.abort();
            if (runLive) return;
        }
        // The callback receives this recognizer, so it can complete result through getResult.
        connectionFactory.getNlpService()
                .query(new EntityQuery(response), new QueryCallback(this));
    }

    private void onConnected(CompletableFuture<String> result, HttpURLConnection httpURLConnection, Throwable e) {
        boolean runLive = SpeechRecognizer.isLive();
        // In test mode the connection outcome is ignored and onStarted is left pending.
        if (!runLive)
            return;
        if (e != null) {
            micRecorder.stop();
            result.completeExceptionally(e);
            return;
        }
        // This is the recognizer's final result, not the onStarted parameter. If cancel came first
        // with nothing sent, result is already failed with NO_RESULT, so the late connection is
        // aborted and onStarted fails too.
        if (this.result.isDone()) {
            connection.abort();
            result.completeExceptionally(new Exception(Tags.NO_RESULT.text()));
            return;
        }
        try {
            // A CRLF goes out before any chunk is written.
            connection.writeLineEnd();
            processThread.start();
        } catch (IOException e1) {
            micRecorder.stop();
            result.completeExceptionally(e1);
        }
    }

    private void startSending() {
        sendQueuedAudio();
    }

    static LinkedBlockingQueue getAudioQueue(SpeechRecognizer speechRecognizer) {
        return speechRecognizer.audioQueue;
    }

    static CompletableFuture getResult(SpeechRecognizer speechRecognizer) {
        return speechRecognizer.result;
    }

    static NuanceConnection getConnection(SpeechRecognizer speechRecognizer) {
        return speechRecognizer.connection;
    }

    /**
     * Static and shared by every instance; the static block leaves it false, so isLive is true by
     * default.
     */
    private static boolean testMode;

    static {
        setTestMode(false);
    }

    public static void setTestMode(boolean testMode) {
        SpeechRecognizer.testMode = testMode;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static boolean isLive() {
        return !isTestMode();
    }
}
