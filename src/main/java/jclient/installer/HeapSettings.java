package jclient.installer;

/** The Java heap setting read from the VM options file. */
public class HeapSettings {

    private long maxHeapSize = -1L;
    private boolean upgraded;

    public HeapSettings() {
    }

    static void setMaxHeapSize( HeapSettings settings, long bytes) {
        settings.maxHeapSize = bytes;
    }

    static void setUpgraded( HeapSettings settings, boolean upgraded) {
        settings.upgraded = upgraded;
    }

    /** The maximum heap in bytes, or -1 when the file has none. */
    public long getMaxHeapSize() {
        return maxHeapSize;
    }

    /** The heap was raised by the application before (the file carries the upgrade marker). */
    public boolean isUpgraded() {
        return upgraded;
    }

    public boolean hasMaxHeapSize() {
        return maxHeapSize > 0;
    }
}
