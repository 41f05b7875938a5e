/*
 * Builds a warning whose title and panel depend on two things: whether the client shows detailed
 * warnings, and whether an any-stop link is set. getTitle picks one of three tags. populate reuses
 * that title as a plain label, or as an HTML pane whose link MessageLinkListener opens. Hiding or
 * showing the warning is stored inverted in Messages.ANY_STOP_WARNING.
 */
package trader.order.warning;

import feature.messages.MessageSetting;
import feature.messages.Messages;

import jclient.Order;
import jclient.OrderSource;

import veldaren.LabelPanel;
import veldaren.html.HtmlPaneFactory;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.order.proc.OrderTransmitter;
import trader.order.proc.OrderWarningBase;

public class AnyStopWarning extends OrderWarningBase {

    public static final Tag plabelTag = new Tag("Any_stop_warning_msg_plabel");
    public static final Tag messageTag = new Tag("Any_stop_warning_msg");
    public static final Tag noLinkTag = new Tag("Any_stop_warning_msg_no_link");

    public AnyStopWarning(Order order) {
        super(order, plabelTag, null);
    }

    @Override
    public String getTitle() {
        StringUtils[] flags = Flags.get();
        String specialText = this.getOrderText();
        boolean enabled = getClient().isDetailedWarnings();
        // When Flags.get() is null there are three cases. Detailed warnings off gives the
        // plabelTag text. A non-empty link gives messageTag formatted with that link. An empty
        // link gives noLinkTag.
        if (flags == null) {
            if (!enabled) {
                return plabelTag.getText();
            }
            if (flags != null) {
                return specialText;
            }
            enabled = StringUtils.isNotEmpty(specialText);
        }
        return enabled ? messageTag.format(new String[]{specialText}) : noLinkTag.getText();
    }

    @Override
    public void onShow() {
        this.getOrder().registerWarning(OrderTransmitter.ANY_STOP_WARNING);
    }

    @Override
    public String[] getLines(OrderSource data, boolean selected) {
        return null;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        StringUtils[] flags = Flags.get();
        MessageSetting setting = Messages.ANY_STOP_WARNING;
        boolean bl = visible;
        // When Flags.get() is null the stored value is the opposite of visible, so the setting is
        // true while the warning is hidden.
        if (flags == null) {
            bl = !bl;
        }
        setting.set(bl);
    }

    @Override
    public void populate(LabelPanel panel) {
        StringUtils[] flags = Flags.get();
        String specialText = this.getOrderText();
        // With detailed warnings off the panel is left as it is. Otherwise it is cleared first, so
        // repeated calls don't stack content.
        if (flags == null) {
            if (!getClient().isDetailedWarnings()) {
                return;
            }
            panel.removeAll();
        }
        String title = this.getTitle();
        if (flags == null) {
            // An empty link leaves nothing to click, so the title goes in as a plain label.
            if (!StringUtils.isNotEmpty(specialText)) {
                panel.addLabel(title);
                return;
            }
            panel.add(HtmlPaneFactory.getInstance().create(title, new MessageLinkListener(this, specialText)));
        }
        if (flags == null) {
            return;
        }
        panel.addLabel(title);
    }

    private String getOrderText() {
        return getClient().getLinks().getAnyStopLink();
    }
}
