package feature.searchablenews;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import twslaunch.trader.common.Disposable;

/**
 * Keeps a news stream open for a listener registry while it has listeners, and tells each of them
 * when news arrives so they can refresh their view of the registry's contract.
 */
class RegistryNewsStream implements Disposable
{
    final NewsListenerRegistry registry;
    private volatile NewsSubscription subscription;

    RegistryNewsStream(NewsListenerRegistry registry)
    {
        this.registry = registry;
        SearchableNewsMgr manager = NewsListenerRegistry.getManagerOf(registry);
        // A contract the news service does not cover gets no stream.
        if (manager != null && SearchableNewsMgr.isEligible(NewsListenerRegistry.getContextOf(registry)))
        {
            this.subscription = manager.subscribe(request -> { }, result -> onResult(result));
        }
    }

    private void onResult(feature.searchablenews.model.NewsResult result)
    {
        if (result == null || result.isError())
        {
            if (result != null)
            {
                NewsListenerRegistry.LOG.warn("News stream failed: {}", result.getError());
            }
            return;
        }
        SwingUtilities.invokeLater(this::notifyListeners);
    }

    private void notifyListeners()
    {
        List<?> listeners = new ArrayList<>(NewsListenerRegistry.getListenersOf(this.registry));
        for (Object listener : listeners)
        {
            ((NewsListener) listener).onNewsUpdate();
        }
    }

    /** Closes the news stream. */
    @Override
    public void destroy()
    {
        NewsSubscription current = this.subscription;
        this.subscription = null;
        if (current != null)
        {
            current.cancel();
        }
    }
}
