package jtoolbar;

import javax.swing.JPopupMenu;

/**
 * The drop-down menu of a toolbar menu button; the button gets its normal look back when the menu
 * closes.
 */
class ToolbarPopupMenu extends JPopupMenu {
    private final DropDownButton button;

    ToolbarPopupMenu(DropDownButton button) {
        this.button = button;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (!visible) {
            ToolbarButton.showNormal(button.getButton());
        }
    }
}
