package veldaren;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JList;

/**
 * Key navigation of a combo's value list while the combo has the focus: the arrow and page keys
 * move the selection, Enter takes the selected value and Escape closes the list.
 */
class ActionHelper extends KeyAdapter {

    private final ComboPopupList<?> popup;

    ActionHelper(ComboPopupList<?> popup) {
        this.popup = popup;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (!popup.isDialogVisible()) {
            return;
        }
        JList<?> list = popup.getList();
        int size = list.getModel().getSize();
        int index = list.getSelectedIndex();
        int page = Math.max(1, list.getVisibleRowCount() - 1);
        switch (e.getKeyCode()) {
            case KeyEvent.VK_UP:
                select(list, index - 1, size);
                break;
            case KeyEvent.VK_DOWN:
                select(list, index + 1, size);
                break;
            case KeyEvent.VK_PAGE_UP:
                select(list, index - page, size);
                break;
            case KeyEvent.VK_PAGE_DOWN:
                select(list, index + page, size);
                break;
            case KeyEvent.VK_ENTER:
                commit();
                break;
            case KeyEvent.VK_ESCAPE:
                popup.onCanceled();
                break;
            default:
                return;
        }
        e.consume();
    }

    private static void select(JList<?> list, int index, int size) {
        if (size == 0) {
            return;
        }
        int i = Math.max(0, Math.min(size - 1, index));
        list.setSelectedIndex(i);
        list.ensureIndexIsVisible(i);
    }

    /** Hands the selected value to the combo and closes the list. */
    private <V> void commit() {
        @SuppressWarnings("unchecked")
        ComboPopupList<V> p = (ComboPopupList<V>) popup;
        V value = p.getSelectedValue();
        if (value != null && p.getValueSink() != null) {
            p.markChanged();
            p.setSavedIndex(p.getList().getSelectedIndex());
            p.getValueSink().value(value);
        }
        p.onCanceled();
    }
}
