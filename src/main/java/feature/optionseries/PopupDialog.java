package feature.optionseries;

import java.awt.Window;

import jutils.BaseDialog;

import twslaunch.trader.common.BaseUICommon;

/**
 * The window the quick order bar shows its strategy popup in, over the strategy builder. A
 * TOOLTIP_ONLY popup is a popup window that follows its owner.
 */
class PopupDialog extends BaseDialog {
    private static final long serialVersionUID = 1L;

    final OptionStrategySelectionPanel panel;

    PopupDialog(OptionStrategySelectionPanel panel, Window owner, boolean modal, BaseUICommon.WindowType type) {
        super(owner, modal);
        this.panel = panel;
        if (type == BaseUICommon.WindowType.TOOLTIP_ONLY) {
            setType(Window.Type.POPUP);
        }
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }
}
