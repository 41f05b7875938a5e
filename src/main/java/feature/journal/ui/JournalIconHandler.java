package feature.journal.ui;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import jclient.TableRow;

/** Opens the journal popup when the journal icon of a row is clicked. */
public final class JournalIconHandler {
    private static final JournalIconHandler INSTANCE = new JournalIconHandler();

    private JournalIconHandler() {
    }

    public static JournalIconHandler getInstance() {
        return INSTANCE;
    }

    /** Shows the row's journal notes at the click; true when the click was taken. */
    public boolean handleClick(TableRow row, MouseEvent e) {
        if (row == null || !row.hasJournalEntry() || e == null || e.getComponent() == null) {
            return false;
        }
        Point point = e.getPoint();
        JournalPopup.getInstance().showAt(row.getContract(), new Rectangle(point.x, point.y, 0, 0), point, e, true);
        return JournalPopup.getInstance().isShowing();
    }
}
