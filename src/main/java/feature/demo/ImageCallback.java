package feature.demo;

/**
 * Sink for the outcome of an image load request.
 */
public interface ImageCallback {
    /**
     * ImageDownloader passes the absolute path of the cached local file.
     */
    void onSuccess(String p);
    /**
     * The error text can be null.
     */
    void onError(String error);
}
