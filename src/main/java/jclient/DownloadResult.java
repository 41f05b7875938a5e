package jclient;

/**
 * The outcome of a file download.
 */
public interface DownloadResult {

    /** True when the file could not be downloaded. */
    boolean isFailed();
}
