package feature.demo;

/**
 * Tiny internal callback that captures the most recent outcome from
 * {@link ImageDownloader#loadImage} so the caller can decide whether
 * to continue trying other candidate filenames or report failure.
 */
class ResultHolder implements ImageCallback {
    /**
     * Each callback overwrites the previous value, and nothing is reset between candidates, so
     * hasPath stays true once any candidate succeeded.
     */
    private String path;
    private String error;

    public String getPath() {
        return path;
    }

    public String getError() {
        return error;
    }

    public boolean hasPath() {
        return path != null;
    }

    @Override
    public void onSuccess(String p) {
        this.path = p;
    }

    @Override
    public void onError(String e) {
        this.error = e;
    }
}
