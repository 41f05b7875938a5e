package twslaunch.jconnection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A named byte buffer of messages waiting to be written or parsed. Writers append at the end,
 * the reader discards from the front. When an append does not fit in the capacity the writer
 * sleeps until the reader has discarded enough.
 */
public class MessageBuffer {

    private static final Logger LOG = LogManager.getLogger(MessageBuffer.class);

    private final String name;
    private final int capacity;
    private byte[] data;
    private int length;
    private boolean sleeping;

    public MessageBuffer(String name, int capacity) {
        this.name = name;
        this.capacity = capacity;
        this.data = new byte[Math.min(capacity, 4096)];
    }

    public String getName() {
        return name;
    }

    /**
     * Appends bytes, waiting while the buffer is full. A message longer than the whole capacity
     * is taken at once when the buffer is empty. The callback, if any, runs after the append.
     */
    public void append(byte[] bytes, int offset, int count, Runnable onAppended) {
        synchronized (this) {
            while (length > 0 && length + count > capacity) {
                sleeping = true;
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    LOG.warn("{}: append interrupted, {} bytes dropped", name, count);
                    sleeping = false;
                    return;
                } finally {
                    sleeping = false;
                }
            }
            ensureRoom(length + count);
            System.arraycopy(bytes, offset, data, length, count);
            length += count;
            notifyAll();
        }
        if (onAppended != null) {
            onAppended.run();
        }
    }

    public void append(byte[] bytes) {
        append(bytes, 0, bytes.length, null);
    }

    private void ensureRoom(int needed) {
        if (needed > data.length) {
            int size = data.length;
            while (size < needed) {
                size *= 2;
            }
            byte[] bigger = new byte[size];
            System.arraycopy(data, 0, bigger, 0, length);
            data = bigger;
        }
    }

    /** Drops the first count bytes (messages already handled) and wakes waiting writers. */
    public synchronized void discard(int count) {
        int n = Math.min(Math.max(count, 0), length);
        System.arraycopy(data, n, data, 0, length - n);
        length -= n;
        notifyAll();
    }

    public synchronized void clear() {
        discard(length);
    }

    /** A copy of the buffered bytes. */
    public synchronized byte[] getData() {
        byte[] copy = new byte[length];
        System.arraycopy(data, 0, copy, 0, length);
        return copy;
    }

    public synchronized int getLength() {
        return length;
    }

    public synchronized int size() {
        return length;
    }

    /** Bytes that fit before writers have to wait. */
    public synchronized int available() {
        return Math.max(capacity - length, 0);
    }

    /** True while a writer waits for room. */
    public synchronized boolean isSleeping() {
        return sleeping;
    }

    @Override
    public synchronized String toString() {
        return name + "[" + length + "/" + capacity + "]";
    }
}
