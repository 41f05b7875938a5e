/*
 * Builds a quantity warning for one combo leg, with separate tags for sell and buy orders.
 * getLines builds the text parts from three sources: the leg's contract name, the order quantity,
 * and the default size found in the order defaults for that leg. getTitle formats the name and the
 * default size with QTY_WARNING_TEXT.
 */
package trader.order.warning;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderSource;

import jalrorio.ComboLeg;

import ixnorel.CellLabels;

import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.order.OrderActions;
import trader.order.proc.OrderTransmitter;
import trader.order.proc.OrderWarningBase;

public class OrderQtyWarning extends OrderWarningBase {
    public OrderQtyWarning(Order order, ComboLeg leg) {
        super(order, OrderActions.isSell(order.getSide()) ? Tags.QTY_WARNING_SELL : Tags.QTY_WARNING, CellLabels.ORDER_QTY, true, leg);
    }

    @Override
    public String getTitle() {
        String[] values = this.getLines(this, false);
        String text = values[0];
        // Sell lines are [name, default size] and buy lines are [name, quantity, default size], so
        // index 1 and index 2 both pick the default size. For example, a buy with a default size
        // of 100 gives the name and "100".
        String total = OrderActions.isSell(this.getOrder().getSide()) ? values[1] : values[2];
        return Tags.QTY_WARNING_TEXT.format(new String[]{text, total});
    }

    @Override
    public void onShow() {
        this.getOrder().registerWarning(OrderTransmitter.ORDER_QTY_WARNING);
    }

    @Override
    public String[] getLines(OrderSource data, boolean selected) {
        ComboLeg cl = data.getComboLeg();
        Order o = data.getOrder();
        StringUtils[] flags = Flags.get();
        // Defaults are matched on the leg's security type, exchange, currency and symbol; the size
        // is narrowed to int before it becomes text.
        OrderDefault defaultSetting = ClientContext.instance().getPreferences().getOrderDefaults().find(cl.getSecType(), cl.getExchange(), cl.getCurrency(), cl.getSymbol(), true);
        int size = OrderActions.isSell(o.getSide()) ? 1 : 0;
        if (flags == null) {
            if (size != 0) {
                return new String[]{cl.getContract().getDisplayName(), Integer.toString((int) defaultSetting.getDefaultSize())};
            }
            size = 3;
        }
        String[] order = new String[size];
        order[0] = cl.getContract().getDisplayName();
        order[1] = getQuantityText(o, selected);
        order[2] = Integer.toString((int) defaultSetting.getDefaultSize());
        return order;
    }
}
