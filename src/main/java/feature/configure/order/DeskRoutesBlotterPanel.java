package feature.configure.order;

import belvalio.OrderDefault;

import trader.common.ValidationException;

/**
 * The desk routes blotter pane: the count option splits orders into a number of orders, the leg option
 * gives the blotter its own values. The choice and the count are kept with the preset.
 */
class DeskRoutesBlotterPanel extends ComboTextPanel {

    final BlotterPanel outer;

    DeskRoutesBlotterPanel(BlotterPanel outer, BlotterPanel owner, String title, OrderDefaultsPanel2 leg1, OrderDefaultsPanel2 leg2,
            jalrotor.models.Callback<Void> runInput) {
        super(owner, title, leg1, leg2, runInput);
        this.outer = outer;
    }

    /** The number of desk routes entered under the count option; 1 when it is not a number. */
    public int getSelectedDesks() {
        try {
            return parseValue(false);
        } catch (ValidationException e) {
            return 1;
        }
    }

    /** The option chosen, followed by the count under the count option when withCount is set. */
    public String getDeskText(boolean withCount) {
        String option = options[Math.max(0, selectedIndex())];
        return withCount && isFirstSelected() ? option + " " + getSelectedDesks() : option;
    }

    @Override
    public void applyOrder(OrderDefault order) {
        removeListeners();
        selectIndex(order.getDeskMode() == 1 ? 1 : 0);
        setValueText(order.getDeskCount());
        setFieldVisible(!isFirstSelected());
        addListeners();
    }

    @Override
    public boolean isChanged(OrderDefault order) {
        if (selectedIndex() != order.getDeskMode()) {
            return true;
        }
        try {
            return isFirstSelected() && parseValue(true) != order.getDeskCount();
        } catch (ValidationException e) {
            return true;
        }
    }

    /** Stores the choice and the count; true when the blotter's own values are to be saved too. */
    @Override
    public boolean validateOrder(OrderDefault order) throws ValidationException {
        if (isFirstSelected()) {
            order.setDeskCount(parseValue(true));
        }
        order.setDeskMode(selectedIndex());
        return !isFirstSelected();
    }
}
