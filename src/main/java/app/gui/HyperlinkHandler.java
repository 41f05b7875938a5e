package app.gui;

import com.ib.jolt.util.log.LogWriter;

import feature.ssoserver.SsoAction;

import javax.naming.NameNotFoundException;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import jclient.ClientContext;
import jclient.action.WebBrowserAction;

/**
 * A handler for hyperlink events. It runs the matching SSO action or opens the link in the web browser.
 */
class HyperlinkHandler implements HyperlinkListener
{
  /** outer class reference */
  final ConfigHost host;

  /**
   * CTOR
   */
  HyperlinkHandler( ConfigHost host)
  {
    this.host = host;
  }


  @Override
  public void hyperlinkUpdate(HyperlinkEvent hevt)
  {
    // Only clicks are handled; hover enter and exit events are ignored.
    if (!HyperlinkEvent.EventType.ACTIVATED.equals(hevt.getEventType()))
    {
      return;
    }

    try
    {
      // The lookup comes first, so if it throws NameNotFoundException the error is logged and even
      // SSO links do nothing.
      WebBrowserAction webBrowser = (WebBrowserAction)ClientContext.getInstance().getServiceRegistry().lookup("WebBrowserMgr");
      // getURL() is null when the href cannot form a URL. The description then holds the raw href.
      String url = hevt.getURL() != null ? hevt.getURL().toExternalForm() : hevt.getDescription();
      SsoAction action = SsoAction.fromUrl(url);
      // A matching SSO action takes precedence over opening the browser.
      if (action != null)
      {
        action.perform();
        return;
      }

      webBrowser.open(url);
    }
    catch (NameNotFoundException ex)
    {
      LogWriter.Error( this, ex);
    }
  }
}
