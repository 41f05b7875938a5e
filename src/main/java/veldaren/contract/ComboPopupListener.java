package veldaren.contract;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Keeps a contract editor out of the way of a menu that pops up over it: the editor's own list
 * closes when the menu opens, and the editor takes the focus back once the menu is gone.
 */
public class ComboPopupListener implements PopupMenuListener {
    private final ContractComboEditor editor;

    public ComboPopupListener(ContractComboEditor editor) {
        this.editor = editor;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        if (editor.isPopupVisible()) {
            editor.hidePopup();
        }
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        if (editor.isShowing()) {
            editor.requestFocusInWindow();
        }
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        popupMenuWillBecomeInvisible(e);
    }
}
