package scanner.sidecar.gradient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.IntFunction;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import jclient.TableRow;

import jutils.ColorPalette;

/**
 * A popup shown while the mouse rests over a row of a table, on a background shaded from the
 * popup color to a darker tone. Subclasses decide for which rows it opens, build its content and
 * may place it; a pinned popup stays open when the mouse leaves the row.
 */
public abstract class GradientPopup {

    /** How long the mouse rests on a row before the popup opens, in milliseconds. */
    private static final int SHOW_DELAY = 500;

    private final Timer showTimer;
    private JWindow window;
    private TableRow target;
    private TableRow pendingRow;
    private MouseEvent pendingEvent;

    protected GradientPopup() {
        showTimer = new Timer(SHOW_DELAY, e -> showPending());
        showTimer.setRepeats(false);
    }

    /** Whether the popup opens for the row. */
    protected abstract boolean isEnabledFor(TableRow row);

    /** Whether the popup stays open when the mouse leaves its row. */
    protected abstract boolean isPinned();

    /** Builds what the popup shows for the current target. */
    protected abstract JPanel createContent();

    /** The row the popup is shown for; null while it is closed. */
    public TableRow getTarget() {
        return target;
    }

    public boolean isShowing() {
        return window != null && window.isVisible();
    }

    /** Where the popup opens, in screen coordinates: at the mouse by default. */
    protected Point getPopupLocation(MouseEvent event) {
        Point p = new Point(event.getPoint());
        SwingUtilities.convertPointToScreen(p, event.getComponent());
        return p;
    }

    /**
     * Opens the popup over the table's rows; rowAt gives the row at a view index, or null for none.
     */
    public void install(final JTable table, final IntFunction<TableRow> rowAt) {
        MouseAdapter listener = new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                int index = table.rowAtPoint(e.getPoint());
                onHover(index < 0 ? null : rowAt.apply(index), e);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                onHover(null, e);
            }
        };
        table.addMouseListener(listener);
        table.addMouseMotionListener(listener);
    }

    /** The mouse rests over the row (null: over no row); the popup follows after the delay. */
    public void onHover(TableRow row, MouseEvent event) {
        if (row != null && row == target && isShowing()) {
            return;
        }
        showTimer.stop();
        if (row == null || !isEnabledFor(row)) {
            pendingRow = null;
            if (!isPinned()) {
                hide();
            }
            return;
        }
        pendingRow = row;
        pendingEvent = event;
        showTimer.restart();
    }

    /** The row the popup opens for when the mouse has rested long enough. */
    public void setRow(TableRow row) {
        pendingRow = row;
    }

    /** The mouse event the popup opens at when the mouse has rested long enough. */
    public void setMouseEvent(MouseEvent event) {
        pendingEvent = event;
    }

    /** Opens the popup at once for the row setRow gave; nothing happens while none is set. */
    public void show(MouseEvent event) {
        if (pendingRow != null && event != null) {
            show(pendingRow, event);
        }
    }

    /** Opens the popup for the row at once. */
    public void show(TableRow row, MouseEvent event) {
        hide();
        target = row;
        Window owner = SwingUtilities.getWindowAncestor(event.getComponent());
        window = new JWindow(owner);
        JPanel background = new ShadedPanel();
        background.setLayout(new BorderLayout());
        background.setBorder(BorderFactory.createLineBorder(ColorPalette.POPUP_BACKGROUND.darker()));
        JPanel content = createContent();
        content.setOpaque(false);
        background.add(content, BorderLayout.CENTER);
        window.setContentPane(background);
        window.pack();
        window.setLocation(getPopupLocation(event));
        window.setVisible(true);
    }

    /** Closes the popup. */
    public void hide() {
        showTimer.stop();
        if (window != null) {
            window.setVisible(false);
            window.dispose();
            window = null;
        }
        target = null;
    }

    private void showPending() {
        TableRow row = pendingRow;
        MouseEvent event = pendingEvent;
        pendingRow = null;
        pendingEvent = null;
        if (row != null && event != null && event.getComponent().isShowing() && isEnabledFor(row)) {
            show(row, event);
        }
    }

    /** The background of the popup, shaded from top to bottom. */
    private static final class ShadedPanel extends JPanel {
        @Override
        protected void paintComponent(Graphics g) {
            Color top = ColorPalette.POPUP_BACKGROUND;
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setPaint(new GradientPaint(0, 0, top, 0, getHeight(), top.darker()));
            g2.fillRect(0, 0, getWidth(), getHeight());
            g2.dispose();
        }
    }
}
