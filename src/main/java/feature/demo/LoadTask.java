package feature.demo;

/**
 * Downloads an {@link ImageSpec}'s resources to disk and notifies the
 * caller's {@link ImageCallback} of the outcome.
 */
final class LoadTask implements Runnable {

    final ImageSpec request;
    final ImageCallback callback;

    LoadTask(ImageSpec request, ImageCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        String[] paths = ImageSpec.getSharedPaths();
        // Identity check: only the EMPTY instance itself is skipped.
        if (request == ImageSpec.EMPTY) {
            return;
        }
        ResultHolder holder = new ResultHolder();
        // Candidates are tried in order, and the first one that yields a path is reported. Later
        // errors overwrite earlier ones, so onError receives the last candidate's reason.
        for (String filename : request.getPaths()) {
            ImageDownloader.loadImage(request.getName(), filename,
                    request.getDirectory(), holder);
            // With shared paths set, only the first candidate is tried.
            if (paths != null) {
                break;
            }
            if (holder.hasPath()) {
                callback.onSuccess(holder.getPath());
                return;
            }
        }
        if (paths != null) {
            // with shared paths set, the outcome stays in the holder
            holder.onError(holder.getError());
            return;
        }
        if (!holder.hasPath()) {
            callback.onError(holder.getError());
        }
    }
}
