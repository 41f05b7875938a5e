package feature.marketdata;

import feature.mt.shared.UrlFingerprint;

/**
 * Hands a published news subscription fingerprint to a callback that waited for it.
 */
class NotifyCallbackTask implements Runnable
{
    final NewsDispatcher dispatcher;
    final ResultCallback callback;
    final UrlFingerprint fingerprint;

    NotifyCallbackTask(NewsDispatcher dispatcher, ResultCallback callback, UrlFingerprint fingerprint)
    {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.fingerprint = fingerprint;
    }

    @Override
    public void run()
    {
        callback.onResult(fingerprint);
    }
}
