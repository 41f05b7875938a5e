/*
 * Keeps a list of NewsListeners and owns at most one RegistryNewsStream. The stream is created
 * when a listener is added and none exists, and it is destroyed when removeListener empties the
 * list or when destroy runs. Package-level static accessors expose the context, the manager and
 * the raw listener list to other classes in this package.
 */
package feature.searchablenews;

import java.util.ArrayList;
import java.util.List;

import jclient.ClientContext;
import jclient.Contract2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.trader.common.Disposable;

public class NewsListenerRegistry implements Disposable
{

    public NewsListenerRegistry(Contract2 ctx, ClientContext container)
    {
        listeners = new ArrayList<NewsListener>();
        context = ctx;
        this.container = container;
    }

    public void addListener(NewsListener listener)
    {
        // With the guard null and no SearchableNewsManager registered in the container, the
        // listener is ignored and no stream is created.
        if(SearchableNewsMgr.getGuard() == null && getManager() == null)
            return;
        if(SearchableNewsMgr.getGuard() == null && refreshTask == null)
            refreshTask = new RegistryNewsStream(this);
        // A listener already present is not added again, so one removeListener call takes it out.
        boolean exists = listeners.contains(listener);
        if(SearchableNewsMgr.getGuard() == null && !exists)
            listeners.add(listener);
    }

    public void removeListener(NewsListener listener)
    {
        // remove returns false for a listener that is not in the list, so the stream is destroyed
        // only when this call empties the list.
        if(listeners.remove(listener) && listeners.isEmpty())
        {
            refreshTask.destroy();
            refreshTask = null;
        }
    }

    @Override
    public void destroy()
    {
        // The stream is torn down only while the guard is null; the listener list is cleared in
        // every case.
        if(SearchableNewsMgr.getGuard() == null && refreshTask != null)
        {
            refreshTask.destroy();
            refreshTask = null;
        }
        listeners.clear();
    }

    private SearchableNewsMgr getManager()
    {
        return SearchableNewsMgr.lookup(container);
    }

    static Contract2 getContextOf(NewsListenerRegistry enlister)
    {
        return enlister.context;
    }

    static SearchableNewsMgr getManagerOf(NewsListenerRegistry enlister)
    {
        return enlister.getManager();
    }

    static List getListenersOf(NewsListenerRegistry enlister)
    {
        return enlister.listeners;
    }

    public static final Logger LOG = LogManager.getLogger();
    private final List<NewsListener> listeners;
    private RegistryNewsStream refreshTask;
    private final ClientContext container;
    private final Contract2 context;

}
