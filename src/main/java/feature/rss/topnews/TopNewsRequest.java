/*
 * Query client for one top-news source that stores the latest response or error message and fans
 * them out to a set of listeners. Responses and updates go to a copy of the set through
 * StringUtils.invokeLater, while errors and failures first report to the query service's pacer and
 * then reach each listener on the calling thread. deliverTo lets a late listener receive whatever
 * is already stored before it joins the set.
 */
package feature.rss.topnews;

import java.util.HashSet;
import java.util.Set;

import jclient.ClientContext;

import jutils.StringUtils;

public class TopNewsRequest implements rallero.paced.QueryClient<TopNewsResponse> {

  private String label;
  private final Set<TopNewsResponseListener> listeners;
  private TopNewsSource source;
  private String errorMessage;
  private TopNewsResponse response;

  public TopNewsSource getSource() {
    return source;
  }

  public String getLabel() {
    return label;
  }

  public boolean hasListeners() {
    return !listeners.isEmpty();
  }

  public void setLabel(String newlabel) {
    this.label = newlabel;
  }

  private static ClientContext getSettings() {
    return ClientContext.instance();
  }

  public TopNewsRequest(TopNewsSource s, TopNewsResponseListener listener) {
    listeners = new HashSet<TopNewsResponseListener>();
    this.source = s;
    if (listener != null) {
      listeners.add(listener);
    }
  }

  @Override
  public void onResponse(TopNewsResponse rp) {
    handleResponse(rp);
  }

  @Override
  public void onUpdate(TopNewsResponse rp) {
    handleResponse(rp);
  }

  @Override
  public void onError(String msg) {
    deliverError(msg);
  }

  @Override
  public void onFailure(String msg) {
    deliverError(msg);
  }

  public boolean hasAnyListener() {
    return listeners.stream().anyMatch(TopNewsRequest::isActive);
  }

  /**
   * Stamps this request's source onto the response before it is delivered, so setSource is called
   * on rp and a null rp throws.
   */
  public void handleResponse(TopNewsResponse rp) {
    this.response = rp;
    this.response.setSource(source);
    Set<TopNewsResponseListener> snapshot;
    // Listener changes and copies all lock the set itself, so a copy never sees a half-applied add
    // or remove.
    synchronized (listeners) {
      snapshot = new HashSet<TopNewsResponseListener>(listeners);
    }
    StringUtils.invokeLater(new NotifyListenersTask(this, snapshot, rp));
  }

  private void deliverError(String msg) {
    errorMessage = msg;
    // Only the exact message "Request Canceled" is reported to the pacer as not a real error.
    final boolean realError = !"Request Canceled".equals(msg);
    getSettings().getQueryService().getPacer().finish(this, realError, null);
    Set<TopNewsResponseListener> snapshot;
    synchronized (listeners) {
      snapshot = new HashSet<TopNewsResponseListener>(listeners);
    }
    for (TopNewsResponseListener cb : snapshot) {
      cb.onError(source, msg);
    }
  }

  private boolean addListener(TopNewsResponseListener cb) {
    synchronized (listeners) {
      return listeners.add(cb);
    }
  }

  public boolean removeListener(TopNewsResponseListener cb) {
    synchronized (listeners) {
      return listeners.remove(cb);
    }
  }

  /**
   * A stored response wins over a stored error, and with neither the listener is only added; a
   * listener already in the set is served the stored value again.
   */
  public void deliverTo(TopNewsResponseListener cb) {
    if (cb != null) {
      if (response != null) {
        cb.onResponse(response);
      } else if (StringUtils.isNotEmpty(errorMessage)) {
        cb.onError(source, errorMessage);
      }
      addListener(cb);
    }
  }

  /**
   * Afterwards hasListeners is false, so RequestCache's connect handling no longer resubmits this
   * request.
   */
  public void cancel() {
    if (listeners != null) {
      synchronized (listeners) {
        listeners.clear();
      }
    }
    if (response != null) {
      response.dispose();
    }
  }

  public void clearResponse() {
    response = null;
  }

  private static boolean isActive(TopNewsResponseListener e) {
    return e.isActive();
  }
}
