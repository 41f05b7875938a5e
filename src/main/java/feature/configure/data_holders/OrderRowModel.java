package feature.configure.data_holders;

import veldaren.NumericTextField;

/**
 * Size input of the buy side of the calculator row: a whole, non-negative size. A new size makes
 * the shown buy total stale, so the total is cleared when the size changes.
 */
class OrderRowModel extends NumericTextField {
    private static final long serialVersionUID = 1L;

    final OrderPriceSizePanel owner;

    OrderRowModel(OrderPriceSizePanel owner) {
        super(0, Integer.MAX_VALUE, 11);
        this.owner = owner;
        addValueListener(evt -> {
            if (OrderPriceSizePanel.getBuyTotalField(this.owner) != null) {
                OrderPriceSizePanel.getBuyTotalField(this.owner).setText(jutils.StringUtils.EMPTY);
            }
        });
    }
}
