package feature.marketdata;

/**
 * Submits a callback to the dispatcher again, once the news provider had time to load.
 */
class DeferredSubmitTask implements Runnable
{
    final NewsDispatcher dispatcher;
    final ResultCallback callback;

    DeferredSubmitTask(NewsDispatcher dispatcher, ResultCallback callback)
    {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        dispatcher.submit(callback);
    }
}
