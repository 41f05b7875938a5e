package feature.roe;

/**
 * Option definitions arrived: the trading class and multiplier are taken from the definition and
 * the option fields are shown as the settings offer them.
 */
class HtmlEditor implements Runnable {
    final DefinitionListener owner;

    HtmlEditor(DefinitionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.applyDefinition(OrderPanel.getDefinitionModel(owner.panel).getDefinition());
        OrderPanel.updateFields(owner.panel);
    }
}
