package feature.optionseries;

import pelbetec.HotkeyPopupMenu;

/**
 * The menu of strategies the quick order bar offers. It takes the focus when shown, so the bar
 * hears when it loses it and closes the strategy popup.
 */
class StrategyPopupMenu extends HotkeyPopupMenu {
    private static final long serialVersionUID = 1L;

    final OptionStrategySelectionPanel owner;

    StrategyPopupMenu(OptionStrategySelectionPanel owner) {
        this.owner = owner;
        setFocusable(true);
        setLabel(trader.common.tag.Tags.SELECT_STRATEGY.getText());
    }
}
