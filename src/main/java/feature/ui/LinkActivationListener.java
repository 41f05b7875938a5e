/*
 * Opens a tooltip for the owner component when a hyperlink is activated, passing the stored URL
 * through the shared LinkParser. With flags set, other hyperlink events such as hovering are
 * ignored, ActivationTracker is notified, and a URL that fails FixUtils.isValid is passed on as
 * null.
 */
package feature.ui;

import javax.swing.JComponent;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import jfix.FixUtils;
import jfix.LinkParser;
import jutils.StringUtils;

final class LinkActivationListener implements HyperlinkListener {
    final String url;
    final JComponent owner;

    LinkActivationListener(String url, JComponent owner) {
        this.url = url;
        this.owner = owner;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        StringUtils[] flags = DividerComponent.getFlags();
        boolean isLink = HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType());
        String content;
        if (flags != null) {
            if (!isLink) {
                return;
            }
            ActivationTracker.notifyActivated();
            content = FixUtils.isValid(this.url) ? this.url : null;
        } else {
            content = isLink ? this.url : null;
        }
        IconTooltipLabel.createTooltip(this.owner, LinkParser.instance.parse(content));
    }
}
