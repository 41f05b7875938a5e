package jalrotor.trades;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicPopupMenuUI;

/**
 * Look of the day popup: the standard popup with a thin line border in the list's selection
 * color, the same for every look and feel.
 */
class ComboPopupUI extends BasicPopupMenuUI {
    private final TradeComboPopup<?, ?> owner;

    ComboPopupUI(TradeComboPopup<?, ?> owner) {
        this.owner = owner;
    }

    @Override
    public void installDefaults() {
        super.installDefaults();
        java.awt.Color line = UIManager.getColor("List.selectionBackground");
        owner.setBorder(BorderFactory.createLineBorder(line != null ? line : java.awt.Color.GRAY));
        owner.setOpaque(true);
    }
}
