package feature.ui;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Passes activated links of a {@link HtmlMessagePanel}'s text to the panel; hover events are ignored.
 */
final class MarketplaceReimportCallback implements HyperlinkListener {
  final HtmlMessagePanel panel;

  MarketplaceReimportCallback(HtmlMessagePanel panel) {
    this.panel = panel;
  }

  @Override
  public void hyperlinkUpdate(final HyperlinkEvent e) {
    if (HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) {
      panel.onLinkActivated(e);
    }
  }
}
