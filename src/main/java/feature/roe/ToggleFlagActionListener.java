package feature.roe;

/**
 * The region of the line changed: the line is shown again with the defaults of the new region.
 */
class ToggleFlagActionListener implements Runnable {
    final DefinitionListener owner;

    ToggleFlagActionListener(DefinitionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        OrderPanel.refreshGroups(owner.panel);
    }
}
