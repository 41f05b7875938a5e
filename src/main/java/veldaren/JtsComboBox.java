/*
 * A typed combo box whose popup is widened before it opens so the widest entry fits, and whose
 * font can be passed on to its editor and popup list again. Both reach the popup through the UI's
 * first accessible child and act on it only when that child is a ComboPopup.
 */
package veldaren;

import java.awt.Dimension;

import javax.swing.ComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

/**
 * The toolkit's typed combo box; its popup opens at least as wide as the widest entry.
 */
public class JtsComboBox<T> extends KeyHandler<T> {

    public JtsComboBox() {
        super();
    }

    public JtsComboBox(T[] items) {
        super(items);
    }

    public JtsComboBox(ComboBoxModel<T> model) {
        super(model);
    }

    /** Passes the combo's font on to its editor and list again, e.g. after a font change. */
    public void refreshFont() {
        java.awt.Font font = getFont();
        if (getEditor() != null && getEditor().getEditorComponent() != null) {
            getEditor().getEditorComponent().setFont(font);
        }
        Object child = getUI().getAccessibleChild(this, 0);
        if (child instanceof ComboPopup) {
            ((ComboPopup) child).getList().setFont(font);
        }
        revalidate();
        repaint();
    }

    @Override
    public void firePopupMenuWillBecomeVisible() {
        Object child = getUI().getAccessibleChild(this, 0);
        if (child instanceof ComboPopup) {
            ComboPopup popup = (ComboPopup) child;
            JScrollPane scroller = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, popup.getList());
            int width = popup.getList().getPreferredSize().width;
            // A scroll bar appears only when there are more items than visible rows, so only then
            // is its width added: a list 180 wide with a 15-wide bar needs 195.
            if (scroller != null && getItemCount() > getMaximumRowCount()) {
                width += scroller.getVerticalScrollBar().getPreferredSize().width;
            }
            // The popup is only ever widened, never made narrower than the combo, and its height
            // is kept.
            if (scroller != null && width > getWidth()) {
                Dimension size = scroller.getPreferredSize();
                scroller.setPreferredSize(new Dimension(width, size.height));
                scroller.setMaximumSize(new Dimension(width, size.height));
            }
        }
        super.firePopupMenuWillBecomeVisible();
    }
}
