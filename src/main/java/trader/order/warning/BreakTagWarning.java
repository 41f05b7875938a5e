/*
 * Provides an important, always-available warning whose title and message come from the
 * BREAK_TAG_WARNING tag. In compact or narrow layouts each "<br>" becomes a space. Showing it
 * registers BREAK_TAG_WARNING with the order, and visibility changes are stored inverted in
 * Messages.BREAK_TAG_WARNING.
 */
package trader.order.warning;

import feature.messages.MessageSetting;
import feature.messages.Messages;

import jclient.Order;
import jclient.OrderSource;

import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.order.proc.OrderTransmitter;
import trader.order.proc.OrderWarningBase;

public class BreakTagWarning extends OrderWarningBase {
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isImportant() {
        return true;
    }

    @Override
    public String[] getLines(OrderSource data, boolean selected) {
        return null;
    }

    public BreakTagWarning(Order order) {
        super(order, Tags.BREAK_TAG_WARNING, null);
    }

    @Override
    public String getTitle() {
        return BreakTagWarning.stripBreakTags(Tags.BREAK_TAG_WARNING.getText());
    }

    @Override
    public String getMessage() {
        return BreakTagWarning.stripBreakTags(super.getMessage());
    }

    @Override
    public void onShow() {
        this.getOrder().registerWarning(OrderTransmitter.BREAK_TAG_WARNING);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        StringUtils[] flags = Flags.get();
        MessageSetting setting = Messages.BREAK_TAG_WARNING;
        boolean bl = visible;
        if (flags == null) {
            bl = !bl;
        }
        setting.set(bl);
    }

    /**
     * replaceAll takes a regular expression, but "<br>" has no special characters, so only that
     * exact lowercase text matches; "<br/>" or "<BR>" stay. Compact layout is checked first, and
     * narrow layout only when compact is off.
     */
    private static String stripBreakTags(String message) {
        StringUtils[] flags = Flags.get();
        boolean shouldStripHtml = getClient().isCompactLayout();
        if (flags == null) {
            if (shouldStripHtml) {
                return message.replaceAll("<br>", " ");
            }
            shouldStripHtml = getClient().isNarrowLayout();
        }
        if (shouldStripHtml) {
            return message.replaceAll("<br>", " ");
        }
        return message;
    }
}
