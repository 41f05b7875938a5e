/*
 * Holds the state behind the top news window: the chosen context, whether the response handler is
 * subscribed for it, the latest response and the window's event listeners. setContext subscribes
 * ResponseHandler to the top news service for the new context. Frame state changes are queued,
 * then unsubscribe on minimize and resubscribe on restore. Replies go through ResponseHandler into
 * the shared response reference and then into an authentication and sentiments request. fireEvent
 * and dispatchEvent queue listener calls through StringUtils.runLater. dispose has to be called to
 * drop the permission listener, the subscription and any stored worker.
 */
package feature.rss.topnews;

import feature.rss.newswire.NewsFeed;
import feature.rss.newswire.NewswireSources;
import feature.rss.newswire.SourceCapability;
import feature.rss.topnews.data.NewsItem;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import jclient.ClientContext;

import veldaren.wintab.WintabEventListener;
import veldaren.wintab.WintabFeatures;

import jutils.StringUtils;

import twslaunch.jutils.thread.DelayedTask;

public class TopNewsModel implements TopNewsWindowModel {

    private static final int MAX_ITEMS = 5;
    private static final int TIMEOUT_MILLIS = 30000;

    /**
     * A copy-on-write set lets a listener add or remove listeners while notifyListeners iterates,
     * and a listener added twice is kept once.
     */
    private final Set<WintabEventListener> listeners;
    private final TopNewsModelHost host;
    /**
     * True while the response handler is subscribed for the context. rebindContext and
     * onFrameRestored set it, and onFrameMinimized clears it.
     */
    private boolean active;
    private TopNewsContext context;
    /**
     * Latest accepted response, written by ResponseHandler and shared with package helpers through
     * the access methods. It holds null until the first matching reply.
     */
    private AtomicReference<TopNewsResponse> response;
    private final WintabFeatures updater;

    private final PropertyChangeListener permissionListener;
    private final TopNewsResponseListener responseListener;

    /**
     * Set only through accessSetWorker. dispose cancels it and clears the reference.
     */
    private DelayedTask worker;

    // Items whose link is missing or marked "nf" are returned; the others receive their link.
    private static List<String> collectMatchingIds(TopNewsResponse response, Map<String, String> links) {
        if (links.size() > 0) {
            NewsItem.strictMode.set(true);
        }
        List<String> mismatched = new ArrayList<>();
        for (NewsItem item : response.getItems()) {
            String link = links.get(item.getId());
            // Example: with links {a: url, b: nf} and items a, b, c, item a receives url and the
            // result is [b, c]; c is included because it has no entry.
            if (StringUtils.textEquals("nf", link) || StringUtils.isEmpty(link)) {
                mismatched.add(item.getId());
            } else {
                item.setLink(link);
            }
        }
        return mismatched;
    }

    @Override
    public WintabFeatures getUpdater() {
        return this.updater;
    }

    @Override
    public TopNewsContext getContext() {
        return this.context;
    }

    @Override
    public TopNewsResponse getResponse() {
        // Returns null before any matching response has been stored.
        return response.get();
    }

    private static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    private NewswireSources getNewsSource() {
        return getClient().getNewsManager().getNewswireSources();
    }

    private List<NewsFeed> getTopNewsSources() {
        return getNewsSource().getSources(SourceCapability.TOP_NEWS);
    }

    public TopNewsModel(TopNewsModelHost host) {
        this.host = host;
        this.updater = new TopNewsSubscriptionPolicy(this);
        this.response = new AtomicReference<>();
        this.permissionListener = new PermissionChangeListener(this);
        this.responseListener = new ResponseHandler(this);
        this.listeners = new CopyOnWriteArraySet<>();
        // The listener is registered on construction, so each model must be disposed to remove it
        // again.
        getClient().getPermissions().addPropertyChangeListener(permissionListener);
    }

    public void dispose() {
        // Listeners are cleared first, so queued events that run after dispose reach nobody. The
        // context is then unsubscribed whenever one is set, whatever the active flag.
        this.listeners.clear();
        getClient().getPermissions().removePropertyChangeListener(permissionListener);
        if (this.context != null) {
            getClient().getServices().getTopNewsService().unsubscribe(this.context, responseListener);
        }
        if (this.worker != null) {
            this.worker.cancel();
            this.worker = null;
        }
    }

    @Override
    public void addListener(WintabEventListener l) {
        this.listeners.add(l);
    }

    @Override
    public void removeListener(WintabEventListener l) {
        this.listeners.remove(l);
    }

    @Override
    public void setContext(TopNewsContext h) {
        // An equal context returns here, with no event and no resubscription.
        if (this.context != null && this.context.equals(h)) {
            return;
        }
        TopNewsContext old = this.context;
        this.context = h;
        // The event is only queued, and rebindContext runs right away, so listeners see the new
        // context already stored when they handle CONTEXT_CHANGED.
        fireEvent(TopNewsModelEvent.Type.CONTEXT_CHANGED);
        rebindContext(old);
    }

    public void fireEvent(TopNewsModelEvent.Type type) {
        dispatchEvent(type, null);
    }

    public void dispatchEvent(final TopNewsModelEvent.Type type, final String message) {
        StringUtils.runLater(() -> notifyListeners(type, message));
    }

    private void notifyListeners(TopNewsModelEvent.Type type, String message) {
        // Warns only when debug is enabled and the call is off the event dispatch thread. The
        // event is delivered either way.
        if (!(SwingUtilities.isEventDispatchThread() || !StringUtils.isDebugEnabled())) {
            StringUtils.warn("Top News model non-awt usage");
        }

        ModelEvent event = new ModelEvent(this, type, message);
        for (WintabEventListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    private void rebindContext(TopNewsContext old) {
        // The old context is unsubscribed only while active, because a minimize has already
        // unsubscribed it. Afterwards the model counts as active and subscribed even if the window
        // is minimized.
        if (this.active && old != null) {
            getClient().getServices().getTopNewsService().unsubscribe(old, responseListener);
        }
        this.active = true;
        getClient().getServices().getTopNewsService().subscribe(this.context, responseListener);
    }

    private void onFrameMinimized() {
        // Returns early when the model is already inactive or has no context, so repeated minimize
        // calls unsubscribe only once.
        if (!this.active || this.context == null) {
            return;
        }
        this.active = false;
        getClient().getServices().getTopNewsService().unsubscribe(this.context, responseListener);
        fireEvent(TopNewsModelEvent.Type.FRAME_MINIMIZED);
    }

    private void onFrameRestored() {
        // Mirror of onFrameMinimized: only an inactive model with a context resubscribes, and
        // FRAME_RESTORED is queued before the subscribe call.
        if (this.active || this.context == null) {
            return;
        }
        this.active = true;
        fireEvent(TopNewsModelEvent.Type.FRAME_RESTORED);
        getClient().getServices().getTopNewsService().subscribe(this.context, responseListener);
    }

    public void refreshSource() {
        if (this.context != null) {
            // Copies the context's account name and source code into the host's source panel.
            // Without a context the panel is cleared instead.
            host.getSourcePanel().setAccountName(this.context.getAccount().getName());
            host.getSourcePanel().setSourceCode(this.context.getSource().sourceCode());
        } else {
            this.host.getSourcePanel().clear();
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setFrameState(final boolean active) {
        // Deferring the change means isActive still reports the old state until the queued
        // FrameStateRunnable runs.
        StringUtils.runLater(new FrameStateRunnable(this, active));
    }

    private NewsFeed getFirstSource() {
        List<NewsFeed> sources = getTopNewsSources();
        // Returns null, after a warning, when no source offers TOP_NEWS.
        if (StringUtils.isNullOrEmpty(sources)) {
            StringUtils.warn("empty topNews provider");
            return null;
        }
        return sources.get(0);
    }

    @Override
    public Set<NewsFeed> getSources() {
        // The set holds only the first TOP_NEWS source, or a single null when getFirstSource finds
        // none.
        Set<NewsFeed> sources = new HashSet<>();
        sources.add(getFirstSource());
        return sources;
    }

    private void requestNews(List<String> newsIds, int maxHeadline) {
        // A count of zero or less skips authentication. Otherwise AuthCallback carries the ids and
        // the count to the sentiments request.
        if (maxHeadline > 0) {
            getClient().getNewsAuthenticator().authenticate(new AuthCallback(this, newsIds, maxHeadline));
        }
    }

    // Accessors used by the helper classes of this package.

    static TopNewsModelHost accessHost(TopNewsModel model) {
        return model.host;
    }

    static TopNewsContext accessContext(TopNewsModel model) {
        return model.context;
    }

    static AtomicReference accessResponse(TopNewsModel model) {
        return model.response;
    }

    static void accessRequestNews(TopNewsModel model, List newsIds, int count) {
        model.requestNews(newsIds, count);
    }

    static void accessNotifyListeners(TopNewsModel model, TopNewsModelEvent.Type type, String message) {
        // Notifies listeners at once on the caller's thread, while fireEvent defers delivery.
        model.notifyListeners(type, message);
    }

    static void accessFrameRestored(TopNewsModel model) {
        model.onFrameRestored();
    }

    static void accessFrameMinimized(TopNewsModel model) {
        model.onFrameMinimized();
    }

    static DelayedTask accessSetWorker(TopNewsModel model, DelayedTask worker) {
        // Stores the worker and returns it, so a caller can assign and keep it in one expression.
        // dispose cancels it later.
        model.worker = worker;
        return worker;
    }

    static List accessCollectMatchingIds(TopNewsResponse response, Map links) {
        return collectMatchingIds(response, links);
    }

    static ClientContext accessClient() {
        return getClient();
    }

    static List accessTopNewsSources(TopNewsModel model) {
        return model.getTopNewsSources();
    }

    static NewsFeed accessFirstSource(TopNewsModel model) {
        return model.getFirstSource();
    }

  // Access for the subscription policy and the sentiment listener.

  static NewsFeed getFirstSourceOf(TopNewsModel model) {
    return model.getFirstSource();
  }

  static Set<NewsFeed> getSourcesOf(TopNewsModel model) {
    return model.getSources();
  }

  static AtomicReference<TopNewsResponse> responseRefOf(TopNewsModel model) {
    return model.response;
  }
}
