package feature.livetv.exoplayer.extractor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.livetv.exoplayer.SampleHolder;
import feature.livetv.exoplayer.upstream.ChunkAllocator;
import feature.livetv.exoplayer.util.ParsableBytes;

/** Media samples buffered in fixed-size chunks and handed out in order, starting at the first key frame. */
class SampleQueueOutputTest {

    private static final int KEY = 1;

    private final SampleQueueOutput queue = new SampleQueueOutput(new ChunkAllocator(4));

    private void write(int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        ParsableBytes buffer = new ParsableBytes();
        buffer.reset(data, data.length);
        queue.writeData(buffer, data.length);
    }

    /** The next sample's time and bytes, as "time:b1,b2...", or null when none is ready. */
    private String read() {
        SampleHolder holder = new SampleHolder(SampleHolder.BUFFER_HEAP);
        if (!queue.readSample(holder)) {
            return null;
        }
        holder.data.flip();
        StringBuilder sb = new StringBuilder().append(holder.timeUs).append(':');
        while (holder.data.hasRemaining()) {
            sb.append(holder.data.get()).append(holder.data.hasRemaining() ? "," : "");
        }
        return sb.toString();
    }

    @Test
    void samplesAreReadBackWholeAcrossChunks() {
        write(1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        queue.commitSample(100, KEY, 3, 7); // ends 7 bytes before the write position
        queue.commitSample(200, 0, 7, 0);
        assertEquals("100:1,2,3", read());
        assertEquals("200:4,5,6,7,8,9,10", read(), "spans three chunks of four bytes");
        assertNull(read());
        assertTrue(queue.isEmpty());
        write(11, 12, 13);
        queue.commitSample(50, 0, 3, 0);
        assertEquals("50:11,12,13", read(), "written after earlier chunks were released");
        assertEquals(200, queue.getLargestQueuedTimeUs());
    }

    @Test
    void samplesBeforeTheFirstKeyFrameAreDropped() {
        write(1, 2, 3);
        queue.commitSample(10, 0, 1, 2);
        queue.commitSample(20, 0, 1, 1);
        queue.commitSample(30, KEY, 1, 0);
        write(4);
        queue.commitSample(40, 0, 1, 0);
        assertFalse(queue.isEmpty());
        assertEquals("30:3", read());
        assertEquals("40:4", read(), "once playing, other frames follow");
    }

    @Test
    void queueGrowsPastAThousandSamplesInOrder() {
        int next = 0;
        for (; next < 500; next++) {
            write(next & 0x7f);
            queue.commitSample(next, KEY, 1, 0);
        }
        for (int i = 0; i < 300; i++) {
            assertEquals(i + ":" + (i & 0x7f), read());
        }
        for (; next < 1600; next++) {
            write(next & 0x7f);
            queue.commitSample(next, KEY, 1, 0);
        }
        for (int i = 300; i < 1600; i++) {
            assertEquals(i + ":" + (i & 0x7f), read());
        }
        assertNull(read());
    }
}
