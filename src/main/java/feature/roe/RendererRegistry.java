package feature.roe;

/**
 * Future definitions arrived: the definition fields are filled and an expiry is picked when none
 * is chosen yet.
 */
class RendererRegistry implements Runnable {
    final DefinitionListener owner;

    RendererRegistry(DefinitionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.applyDefinition(OrderPanel.getDefinitionModel(owner.panel).getDefinition());
        owner.refreshExpiry();
        OrderPanel.updateValidity(owner.panel);
    }
}
