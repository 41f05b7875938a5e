package belvalio;

import trader.common.factory.RequestContext;
import trader.common.factory.RequestListener;

/**
 * Requests the content of one tab of a tabbed window, e.g. while a predefined workspace is built.
 * Subclasses load the content their way and call completeRequest once it is there; the content
 * is then post-processed, recorded in the request context and handed to the listener.
 */
public abstract class BladeTabContentRequestor
{
  private final BladeContentPostProcessor processor;
  private final int tabId;

  protected BladeTabContentRequestor(BladeContentPostProcessor processor, int tabId)
  {
    this.processor = processor;
    this.tabId = tabId;
  }

  public int getTabId()
  {
    return tabId;
  }

  /** Starts loading the tab's content; the listener hears when it is complete. */
  public abstract void request(RequestContext requestContext, RequestListener listener);

  /** The content the request fills. */
  protected abstract AbstractContent getContent();

  /** Finishes the request: post-processes the content, records it and tells the listener. */
  protected void completeRequest(RequestContext requestContext, RequestListener listener)
  {
    AbstractContent content = getContent();
    if (processor != null && content != null)
    {
      processor.process(content, tabId);
    }
    if (requestContext != null)
    {
      requestContext.complete(tabId, content);
    }
    if (listener != null)
    {
      listener.requestCompleted(requestContext, tabId, content);
    }
  }
}
