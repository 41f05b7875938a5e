package feature.configure.data_holders;

import veldaren.NumericTextField;

/**
 * Size input of the sell side of the calculator row: a whole, non-negative size. A new size makes
 * the shown sell total stale, so the total is cleared when the size changes.
 */
class OrderRow extends NumericTextField {
    private static final long serialVersionUID = 1L;

    final OrderPriceSizePanel owner;

    OrderRow(OrderPriceSizePanel owner) {
        super(0, Integer.MAX_VALUE, 11);
        this.owner = owner;
        addValueListener(evt -> {
            if (OrderPriceSizePanel.getSellTotalField(this.owner) != null) {
                OrderPriceSizePanel.getSellTotalField(this.owner).setText(jutils.StringUtils.EMPTY);
            }
        });
    }
}
