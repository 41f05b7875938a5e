package feature.configure.data_holders;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * Buy button of the calculator row: works out the total for the size entered on the buy side
 * with the panel's default price and quantity and shows it in the buy total field.
 */
class AlgoHintState extends ActionBase {
    private static final long serialVersionUID = 1L;

    final OrderPriceSizePanel owner;

    AlgoHintState(OrderPriceSizePanel owner, Tag tag) {
        super(tag);
        this.owner = owner;
    }

    @Override
    protected void perform(ActionEvent e) {
        String size = OrderPriceSizePanel.getBuySizeField(owner).getText();
        OrderPriceSizePanel.getBuyTotalField(owner).setText(OrderPriceSizePanel.resolvePriceOf(owner, size));
    }
}
