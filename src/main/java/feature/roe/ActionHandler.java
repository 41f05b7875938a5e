package feature.roe;

/**
 * Future definitions were asked for: the expiries offered so far are dropped until the new ones
 * arrive, and the selection is incomplete meanwhile.
 */
class ActionHandler implements Runnable {
    final DefinitionListener owner;

    ActionHandler(DefinitionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        WatermarkComboBox<String> expiryBox = OrderPanel.getExpiryBox(owner.panel);
        // The listener is detached so that emptying the box is not taken for a choice.
        expiryBox.removeActionListener(OrderPanel.getExpiryListener(owner.panel));
        expiryBox.clearItems();
        expiryBox.addActionListener(OrderPanel.getExpiryListener(owner.panel));
        OrderPanel.setSelectionValid(owner.panel, false);
        OrderPanel.updateValidity(owner.panel);
    }
}
