/*
 * Runs later through setFrameState, calling the model's restore handler when active is true and
 * its minimize handler otherwise, so the active flag changes only when this runs.
 */
package feature.rss.topnews;

class FrameStateRunnable implements Runnable {

    final boolean active;
    final TopNewsModel model;

    FrameStateRunnable(TopNewsModel model, boolean active) {
        this.model = model;
        this.active = active;
    }

    @Override
    public void run() {
        if (active) {
            TopNewsModel.accessFrameRestored(model);
        } else {
            TopNewsModel.accessFrameMinimized(model);
        }
    }
}
