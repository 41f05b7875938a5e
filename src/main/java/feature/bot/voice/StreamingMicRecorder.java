package feature.bot.voice;

import java.util.Arrays;

import javax.sound.sampled.AudioFormat;

/**
 * A mic recorder that queues every captured chunk for its recognizer, which streams the queue to
 * the speech service.
 */
class StreamingMicRecorder extends MicRecorder {
    private final SpeechRecognizer recognizer;

    StreamingMicRecorder(SpeechRecognizer recognizer, AudioFormat audioFormat) {
        super(audioFormat);
        this.recognizer = recognizer;
    }

    /** The capture buffer is reused, so the chunk is copied before it is queued. */
    @Override
    @SuppressWarnings("unchecked")
    protected void onAudioChunk(byte[] data, int size) {
        SpeechRecognizer.getAudioQueue(recognizer).offer(Arrays.copyOf(data, size));
    }
}
