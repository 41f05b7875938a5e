/*
 * Captures microphone audio from a TargetDataLine opened in the given format, on a daemon thread
 * that appends each read to an in-memory store and passes it to onAudioChunk for subclasses. start
 * opens and starts the line, launches the capture thread and returns a future that the loop
 * completes with true when it ends, or exceptionally if it throws. stopLine and stop clear the
 * listening flag the loop checks, stop and close the line in live mode, and interrupt the thread.
 * SpeechRecognizer's static test-mode flag changes several branches; when not live the loop reads
 * once and records nothing.
 */
package feature.bot.voice;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;

import jutils.FlashThread;
import jutils.StringUtils;

public class MicRecorder {
    private final AudioFormat audioFormat;
    private final CompletableFuture<Boolean> completion = new CompletableFuture<>();
    private AtomicBoolean listening = new AtomicBoolean(false);
    private TargetDataLine line;
    private byte[] buffer;
    private ByteArrayOutputStream recorded = new ByteArrayOutputStream();
    private Thread captureThread;

    /**
     * Returns a copy of every byte recorded by this instance; the store is never reset, so a
     * restart adds to the earlier audio.
     */
    public byte[] getRecordedAudio() {
        return recorded.toByteArray();
    }

    public MicRecorder(AudioFormat audioFormat) {
        this.audioFormat = audioFormat;
    }

    protected void onAudioChunk(byte[] data, int size) {
        // Override this method in subclasses to handle audio chunks
    }

    public CompletableFuture<Boolean> start() throws LineUnavailableException, IllegalArgumentException {
        boolean testMode = SpeechRecognizer.isTestMode();
        // In live mode a running capture is stopped before the line is reopened, so two threads
        // never read from lines at once.
        if (testMode ? false : captureThread != null) {
            stopLine();
        }

        line = AudioSystem.getTargetDataLine(audioFormat);
        DataLine.Info info = new DataLine.Info(TargetDataLine.class, audioFormat);
        line = (TargetDataLine) AudioSystem.getLine(info);
        line.open(audioFormat);
        // Each read asks for up to the line's whole internal buffer.
        buffer = new byte[line.getBufferSize()];
        // Set before the thread starts so the loop's first check passes.
        listening.set(true);

        line.start();
        captureThread = new FlashThread(this::runCapture, "BotMicListening");
        // Daemon, so a capture still running does not keep the JVM alive.
        captureThread.setDaemon(true);
        captureThread.start();
        if (StringUtils.getFlag()) {
            SpeechRecognizer.setTestMode(!testMode);
        }
        // The same future is returned on every start; a CompletableFuture completes only once, so
        // after the first capture ends later calls get an already completed future.
        return completion;
    }

    public void stopLine() {
        boolean runLive = SpeechRecognizer.isLive();
        listening.set(false);
        if (runLive ? line != null : false) {
            line.stop();
            line.close();
            line = null;
        }
        if (runLive ? captureThread != null : true) {
            captureThread.interrupt();
            captureThread = null;
        }
    }

    private void runCapture() {
        captureLoop();
    }

    private void captureLoop() {
        boolean runLive = SpeechRecognizer.isLive();
        // This thread keeps its own line and buffer; a restart gives the new thread its own pair.
        TargetDataLine capLine = line;
        byte[] capBuffer = buffer;
        try {
            while (listening.get() && capLine != null && !Thread.currentThread().isInterrupted()) {
                int n = capLine.read(capBuffer, 0, capBuffer.length);
                // Only positive counts are kept; a read of zero bytes, as after the line is
                // stopped, adds nothing.
                if (runLive ? (n > 0) : false) {
                    recorded.write(capBuffer, 0, n);
                    onAudioChunk(capBuffer, n);
                }
                if (!runLive) break;
            }
            // Completes with true whichever loop condition ended the capture: flag cleared, no
            // line, interrupt, or the single pass when not live.
            completion.complete(true);
        } catch (Exception e) {
            completion.completeExceptionally(e);
        }
    }

    public void stop() {
        stopLine();
    }
}
