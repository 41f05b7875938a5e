/*
 * Routes client events to the card panel by their numeric type. The types are checked
 * independently, so a type that matches none of them does nothing. Matching types either refresh
 * card state, show the md_permissions card, or set the toolbar item's enabled state.
 */
package feature.company.fundamentals.logic;

/**
 * Reacts to client events by updating the fundamentals card panel.
 */
class ToolbarStateListener implements NewsListener {
    final FundamentalsCardPanel cardPanel;

    ToolbarStateListener(FundamentalsCardPanel cardPanel) {
        this.cardPanel = cardPanel;
    }

    @Override
    public void onEvent(NewsEvent event) {
        if (event.getType() == 1) {
            cardPanel.onEcChanged();
        }
        if (event.getType() == 30) {
            // The toolbar item is enabled exactly when the owner's session state is not read-only.
            FundamentalsCardPanel.getToolbarItem(cardPanel).setEnabled(
                    !FundamentalsCardPanel.getOwner(cardPanel).getSession().getState().isReadOnly());
        }
        if (event.getType() == 81) {
            FundamentalsCardPanel.showCard(cardPanel, "md_permissions");
        }
        if (event.getType() == 80) {
            FundamentalsCardPanel.updateCardOf(cardPanel);
        }
        if (event.getType() == 42) {
            FundamentalsCardPanel.updateBackgroundsOf(cardPanel);
        }
    }
}
