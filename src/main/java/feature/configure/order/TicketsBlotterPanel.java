package feature.configure.order;

import belvalio.OrderDefault;

import trader.common.ValidationException;

/**
 * The tickets blotter pane: the count option splits orders into a number of orders, the leg option
 * gives the blotter its own values. The choice and the count are kept with the preset.
 */
class TicketsBlotterPanel extends ComboTextPanel {

    final BlotterPanel outer;

    TicketsBlotterPanel(BlotterPanel outer, BlotterPanel owner, String title, OrderDefaultsPanel2 leg1, OrderDefaultsPanel2 leg2,
            jalrotor.models.Callback<Void> runInput) {
        super(owner, title, leg1, leg2, runInput);
        this.outer = outer;
    }

    @Override
    public void applyOrder(OrderDefault order) {
        removeListeners();
        selectIndex(order.getTicketMode() == 1 ? 1 : 0);
        setValueText(order.getTicketCount());
        setFieldVisible(!isFirstSelected());
        addListeners();
    }

    @Override
    public boolean isChanged(OrderDefault order) {
        if (selectedIndex() != order.getTicketMode()) {
            return true;
        }
        try {
            return isFirstSelected() && parseValue(true) != order.getTicketCount();
        } catch (ValidationException e) {
            return true;
        }
    }

    /** Stores the choice and the count; true when the blotter's own values are to be saved too. */
    @Override
    public boolean validateOrder(OrderDefault order) throws ValidationException {
        if (isFirstSelected()) {
            order.setTicketCount(parseValue(true));
        }
        order.setTicketMode(selectedIndex());
        return !isFirstSelected();
    }
}
