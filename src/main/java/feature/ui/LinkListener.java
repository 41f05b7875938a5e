/*
 * Routes activated hyperlinks by their description text. Single sign-on links go to SsoLinks,
 * links containing LinkParser.baseUrl(true) open through ShowFAQBrowserAction over the source
 * component, and any other non-empty link opens in the external browser.
 */
package feature.ui;

import java.awt.Component;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import feature.ssoserver.SsoLinks;

import jfix.LinkParser;

import pelbetec.ShowFAQBrowserAction;

import jutils.StringUtils;

import twslaunch.trader.common.ExternalBrowser;

class LinkListener implements HyperlinkListener {
  final ESGDisplayConfig tooltip;

  LinkListener(ESGDisplayConfig config) {
    this.tooltip = config;
  }

  @Override
  public void hyperlinkUpdate(final HyperlinkEvent e) {
    if (HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) {
      // The description holds the raw href, so links that don't form a valid URL still arrive
      // here.
      final String key = e.getDescription();
      if (!StringUtils.isNotEmpty(key)) {
        return;
      }
      if (SsoLinks.isSsoLink(key)) {
        SsoLinks.open(key);
        return;
      } else if (key.contains(LinkParser.baseUrl(true))) {
        ShowFAQBrowserAction.show(key, (Component) e.getSource());
        return;
      }
      ExternalBrowser.open(key);
    }
  }
}
