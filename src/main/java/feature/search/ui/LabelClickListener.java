/*
 * Makes a JLabel act as a link. On hover the window cursor becomes a hand and the label is
 * underlined, and leaving restores both. A mouse release inside the label's bounds fires the given
 * ActionListener with the command "Clicked". A release outside the bounds, such as after dragging
 * off the label, fires nothing.
 */
package feature.search.ui;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Listens for label clicks.
 */
final class LabelClickListener extends MouseAdapter {

    private final JLabel label;
    /**
     * The cursor the window had when the pointer entered. It is null until the first mouseEntered,
     * and mouseExited leaves the cursor alone until then.
     */
    private Cursor savedCursor;
    private final ActionListener listener;
    final SearchResultsPanel owner;

    private LabelClickListener(final SearchResultsPanel owner, final JLabel label, final ActionListener listener) {
        this.owner = owner;
        this.label = label;
        this.listener = listener;
    }

    @Override
    public void mouseEntered(final MouseEvent e) {
        final Window ancestor = SwingUtilities.getWindowAncestor(label);
        savedCursor = ancestor.getCursor();
        ancestor.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // The selected and bottom borders both take one pixel at the bottom, so swapping them on
        // hover changes only the colour and not the label's height.
        label.setBorder(SearchResultsPanel.getSelectedBorder());
    }

    @Override
    public void mouseExited(final MouseEvent mouseEvent) {
        if (savedCursor != null) {
            SwingUtilities.getWindowAncestor(label).setCursor(savedCursor);
        }
        label.setBorder(SearchResultsPanel.getBottomBorder());
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        final Point point = e.getPoint();

        // x must be in 0..width-1 and y in 0..height-1. With a width of 80, a release at x=79
        // fires and x=80 does not.
        if ((point.x < 0) || (point.y < 0) || (point.x >= label.getWidth())
                || (point.y >= label.getHeight())) {
            return;
        }
        listener.actionPerformed(new ActionEvent(e.getSource(), e.getID(), "Clicked"));
    }

    LabelClickListener(final SearchResultsPanel owner, final JLabel label, final ActionListener listener, final ActivateItemAction access) {
        this(owner, label, listener);
    }
}
