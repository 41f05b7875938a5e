/*
 * Opens activated hyperlinks of a message pane. SSO links go to their own opener, other strings
 * that pass the URL check go to the browser, and anything else is ignored. A loaded flag on the
 * owning pane blocks repeat clicks until a DelayedRefresh, scheduled through DelayedTask, clears
 * it.
 */
package jutils;

import feature.ssoserver.SsoLinks;

import twslaunch.jutils.Browser;
import twslaunch.jutils.thread.DelayedTask;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * This class handles the HREF links in message dialogs.
 */
class LinkHandler implements HyperlinkListener {
  final HtmlMessagePane owner;

  LinkHandler(HtmlMessagePane owner) {
    this.owner = owner;
  }

  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
    try {
      if (HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) {
        String urlSrt = e.getDescription();
        if (SsoLinks.isSsoLink(urlSrt)) {
          SsoLinks.open(urlSrt);
          return;
        }
        if (!StringUtils.isUrl(urlSrt)) {
          return;
        }
        // ignore further clicks while a link is being opened
        if (HtmlMessagePane.isLoaded(owner)) {
          return;
        }
        HtmlMessagePane.setLoaded(owner, true);
        try {
          Browser.open(urlSrt, true);
        } catch (Exception ex) {
          StringUtils.logError(ex);
        }
        // This is scheduled even when opening the browser failed, so the pane does not stay
        // blocked.
        DelayedTask.runLater(1000, new DelayedRefresh(this));
      }
    } catch (Throwable t) {
      // Rethrows the original throwable unchanged, checked or not, without wrapping it.
      throw rethrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
