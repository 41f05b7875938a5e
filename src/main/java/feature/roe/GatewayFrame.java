package feature.roe;

/**
 * A stock definition was asked for: the definition fields are blanked and the selection marked
 * incomplete until it arrives.
 */
class GatewayFrame implements Runnable {
    final DefinitionListener owner;

    GatewayFrame(DefinitionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        OrderPanel.clearDefinition(owner.panel);
        OrderPanel.setSelectionValid(owner.panel, false);
        OrderPanel.updateValidity(owner.panel);
    }
}
