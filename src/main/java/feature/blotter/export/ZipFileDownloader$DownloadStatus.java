package feature.blotter.export;

/**
 * How far getting the converter zip got.
 */
public enum ZipFileDownloader$DownloadStatus {
    /** No download was tried yet. */
    NOT_STARTED,
    /** The zip is being downloaded. */
    DOWNLOADING,
    /** The zip is on disk. */
    DOWNLOADED,
    /** The download failed; it is not tried again. */
    ERROR
}
