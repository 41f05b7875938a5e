/*
 * Builds a warning keyed by the contract's code when FixUtils knows that code, or by null
 * otherwise. Its text is the HTML_WARNING tag for that key, followed by a help link when
 * LinkParser has a URL for it. populate renders the title as an HTML pane, and clicking its link
 * shows the matching FAQ entry. Title and message both have "<br>" replaced by spaces in compact
 * or narrow layouts. The warning is never available and ignores visibility changes.
 */
package trader.order.warning;

import feature.ui.IconTooltipLabel;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JTextPane;

import jclient.Order;
import jclient.OrderSource;

import jfix.FixUtils;
import jfix.LinkParser;

import veldaren.LabelPanel;
import veldaren.html.HtmlPaneFactory;

import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.order.proc.OrderTransmitter;
import trader.order.proc.OrderWarningBase;

public class HtmlWarning extends OrderWarningBase {
    public HtmlWarning(Order order) {
        // An unknown code is replaced by null before forValue, so every unknown code resolves the
        // same tag.
        super(order, Tags.HTML_WARNING.forValue(FixUtils.isKnownCode(order.getContract().getCode()) ? order.getContract().getCode() : null), null);
    }

    @Override
    public String getTitle() {
        StringUtils[] flags = Flags.get();
        String messageKey = this.getTag().getText();
        if (flags == null) {
            // When Flags.get() is null, the tag text stays the lookup key only if it is itself a
            // known code; otherwise the key becomes null.
            messageKey = FixUtils.isKnownCode(messageKey) ? this.getTag().getText() : null;
        }
        String defaultMessage = messageKey;
        String linkText = LinkParser.DEFAULT.lookup(defaultMessage).getUrl();
        if (flags == null) {
            // An empty URL appends nothing. For a URL u the suffix is " " plus
            // StringUtils.formatLink(u, LINK_TEXT's text), placed after the tag text.
            linkText = StringUtils.isEmpty(linkText) ? StringUtils.EMPTY : " " + StringUtils.formatLink(LinkParser.DEFAULT.lookup(defaultMessage).getUrl(), Tags.LINK_TEXT.getText());
        }
        String normalLinkText = linkText;
        String text = Tags.HTML_WARNING.forValue(defaultMessage).getText() + normalLinkText;
        boolean bl = getClient().isCompactLayout();
        if (flags == null) {
            if (bl) {
                text = text.replaceAll("<br>", " ");
                return text;
            }
            bl = getClient().isNarrowLayout();
        }
        if (bl) {
            text = text.replaceAll("<br>", " ");
        }
        return text;
    }

    @Override
    public String getMessage() {
        StringUtils[] flags = Flags.get();
        String message = super.getMessage();
        boolean bl = getClient().isCompactLayout();
        if (flags == null) {
            if (bl) {
                message = message.replaceAll("<br>", " ");
                return message;
            }
            bl = getClient().isNarrowLayout();
        }
        if (bl) {
            message = message.replaceAll("<br>", " ");
        }
        return message;
    }

    @Override
    public void onShow() {
        this.getOrder().registerWarning(OrderTransmitter.HTML_WARNING);
    }

    @Override
    public String[] getLines(OrderSource data, boolean selected) {
        return null;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void populate(LabelPanel panel) {
        panel.removeAll();
        String title = this.getTitle();
        // Clearing first stops repeated populate calls from adding a second pane; link actions go
        // to handleLinkAction.
        panel.add(HtmlPaneFactory.getInstance().create(title, this::handleLinkAction));
    }

    private void handleLinkAction(ActionEvent e) {
        StringUtils[] flags = Flags.get();
        int state = e.getSource() instanceof JTextPane ? 1 : 0;
        if (flags == null) {
            // Events from anything but a JTextPane are ignored. For a pane, state changes from the
            // instanceof flag to the pane's cursor type.
            if (state == 0) {
                return;
            }
            state = ((JTextPane) e.getSource()).getCursor().getType();
        }
        String defaultMessage;
        if (flags == null) {
            // 12 is the hand cursor, shown while the pointer is over the link
            if (state != 12) {
                return;
            }
            defaultMessage = this.getTag().getText();
            if (flags == null) {
                // The key is resolved as in getTitle, so the FAQ shown matches the link in the
                // title; an unknown code looks up null.
                state = FixUtils.isKnownCode(defaultMessage) ? 1 : 0;
                defaultMessage = state != 0 ? this.getTag().getText() : null;
            }
        } else {
            defaultMessage = state != 0 ? this.getTag().getText() : null;
        }
        String linkAddress = defaultMessage;
        // The event source is also the component passed to showFaq.
        IconTooltipLabel.showFaq((Component) e.getSource(), LinkParser.DEFAULT.lookup(linkAddress));
    }
}
