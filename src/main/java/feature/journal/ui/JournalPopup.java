package feature.journal.ui;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jclient.Contract2;
import jclient.TableRow;

/**
 * The popup that shows the journal notes of a contract under its table cell. It opens from the
 * journal icon of a row and closes when the mouse is released.
 */
public final class JournalPopup {
    private static final JournalPopup INSTANCE = new JournalPopup();

    private final JLabel content = new JLabel();
    private volatile Function<Contract2, String> noteSource = Contract2::getDescription;
    private Popup popup;
    private Contract2 shown;

    private JournalPopup() {
        content.setOpaque(true);
        content.setBackground(UIManager.getColor("ToolTip.background"));
        content.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(UIManager.getColor("ToolTip.foreground")),
                BorderFactory.createEmptyBorder(4, 6, 4, 6)));
    }

    public static JournalPopup getInstance() {
        return INSTANCE;
    }

    /** Sets where the note text of a contract comes from; the journal installs its notes here. */
    public void setNoteSource(Function<Contract2, String> source) {
        this.noteSource = source;
    }

    public boolean isShowing() {
        return popup != null;
    }

    /** True while the popup shows the row's contract, so the mouse event belongs to it. */
    public boolean handleClick(TableRow row, MouseEvent e) {
        Contract2 contract = row != null ? row.getContract() : null;
        return popup != null && contract != null && shown != null && shown.getKey().equals(contract.getKey());
    }

    /** Opens the popup for the contract under the cell; only a click on the journal icon opens it. */
    public void showAt(Contract2 contract, Rectangle cell, Point point, MouseEvent e, boolean overIcon) {
        close();
        if (!overIcon || contract == null || e == null || e.getComponent() == null) {
            return;
        }
        Component owner = e.getComponent();
        String text = noteSource.apply(contract);
        content.setText("<html>" + (text == null ? "" : text.replace("\n", "<br>")) + "</html>");
        Point at = cell != null ? new Point(cell.x, cell.y + cell.height) : new Point(point);
        SwingUtilities.convertPointToScreen(at, owner);
        popup = PopupFactory.getSharedInstance().getPopup(owner, content, at.x, at.y);
        popup.show();
        shown = contract;
    }

    /** Moves the popup along with a press on the same contract, or opens it for another one. */
    public void updateAt(Contract2 contract, Rectangle cell, Point point, MouseEvent e, boolean overIcon) {
        boolean same = shown != null && contract != null && shown.getKey().equals(contract.getKey());
        if (same || overIcon) {
            showAt(contract, cell, point, e, same || overIcon);
        }
    }

    public void close() {
        if (popup != null) {
            popup.hide();
            popup = null;
        }
        shown = null;
    }
}
