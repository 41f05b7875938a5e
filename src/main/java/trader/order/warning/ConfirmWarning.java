/*
 * Provides a confirmation warning tied to the CONFIRM cell label. It is shown only when the base
 * class allows it and the confirm settings are not suppressed. Showing it registers
 * CONFIRM_WARNING with the order, and visibility changes are stored inverted in
 * Messages.CONFIRM_WARNING. Two static helpers read that message setting, and the inverse of the
 * suppression flag, without an instance.
 */
package trader.order.warning;

import feature.messages.MessageSetting;
import feature.messages.Messages;

import jclient.Order;
import jclient.OrderSource;

import ixnorel.CellLabel;
import ixnorel.CellLabels;

import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.order.proc.OrderTransmitter;
import trader.order.proc.OrderWarningBase;

public class ConfirmWarning extends OrderWarningBase {
    public ConfirmWarning(Order order) {
        super(order, Tags.CONFIRM_WARNING, CellLabels.CONFIRM);
    }

    @Override
    public String getTitle() {
        return Tags.CONFIRM_WARNING.getText();
    }

    @Override
    public void onShow() {
        this.getOrder().registerWarning(OrderTransmitter.CONFIRM_WARNING);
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
        MessageSetting setting = Messages.CONFIRM_WARNING;
        boolean bl = visible;
        if (flags == null) {
            bl = !bl;
        }
        setting.set(bl);
    }

    @Override
    public boolean shouldDisplay() {
        StringUtils[] flags = Flags.get();
        boolean shouldDisplay = super.shouldDisplay();
        // When Flags.get() is null there are three outcomes. A base refusal gives false. A base
        // approval with confirmations not suppressed gives true. Suppressed gives false.
        if (flags == null) {
            if (!shouldDisplay) {
                return false;
            }
            shouldDisplay = getClient().getSettings().getConfirmSettings().isSuppressed();
        }
        if (flags == null) {
            if (!shouldDisplay) {
                return true;
            }
            shouldDisplay = false;
        }
        return shouldDisplay;
    }

    @Override
    public CellLabel getCellLabel() {
        // The cell label carries CONFIRM_WARNING_FIELD, not the CONFIRM_WARNING tag passed to the
        // constructor.
        return CellLabels.CONFIRM.withTag(Tags.CONFIRM_WARNING_FIELD);
    }

    public static boolean isWarningEnabled() {
        return Messages.CONFIRM_WARNING.isSet();
    }

    public static boolean isEnabledForOrder() {
        StringUtils[] flags = Flags.get();
        boolean isLowOrder = getClient().getSettings().getConfirmSettings().isSuppressed();
        // Returns true when confirmations are not suppressed, the same test shouldDisplay applies
        // after the base check.
        if (flags == null) {
            isLowOrder = !isLowOrder;
        }
        return isLowOrder;
    }
}
