/*
 * Placeholder warning with an empty title and no lines, tied to the WarningIds.DISABLED key. It
 * cannot be configured and ignores visibility changes. It has no onShow override, so it registers
 * nothing of its own with the order.
 */
package trader.order.warning;

import jclient.Order;
import jclient.OrderSource;

import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.order.proc.OrderWarningBase;
import trader.order.proc.WarningIds;

public final class DisabledWarning
extends OrderWarningBase {
    @Override
    public boolean isConfigurable() {
        return false;
    }

    @Override
    public String[] getRelatedKeys() {
        return new String[]{WarningIds.DISABLED};
    }

    @Override
    public String getTitle() {
        return StringUtils.EMPTY;
    }

    @Override
    public String[] getLines(OrderSource data, boolean limited) {
        return null;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    public DisabledWarning(Order order) {
        super(order, Tags.DISABLED_WARNING, null);
    }
}
