package jutils.async;

/**
 * Work that can be cancelled before it runs (see {@link AsyncTask}); the subclass gives the work in run().
 */
public abstract class CancellableTask extends AsyncTask {
}
