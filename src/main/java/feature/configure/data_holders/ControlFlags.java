package feature.configure.data_holders;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * Sell button of the calculator row: works out the total for the size entered on the sell side
 * with the panel's default price and quantity and shows it in the sell total field.
 */
class ControlFlags extends ActionBase {
    private static final long serialVersionUID = 1L;

    final OrderPriceSizePanel owner;

    ControlFlags(OrderPriceSizePanel owner, Tag tag) {
        super(tag);
        this.owner = owner;
    }

    @Override
    protected void perform(ActionEvent e) {
        String size = OrderPriceSizePanel.getSellSizeField(owner).getText();
        OrderPriceSizePanel.getSellTotalField(owner).setText(OrderPriceSizePanel.resolvePriceOf(owner, size));
    }
}
