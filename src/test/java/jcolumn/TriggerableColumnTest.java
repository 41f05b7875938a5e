/*
 * Takes the trigger column with id 955 from the ticker catalog and drives it with rows that
 * implement TriggerableColumnHandler. Each Row adds its name to the test's triggered list when
 * onTriggered runs. A call from any other column instance gets a suffix, so the list shows which
 * rows ran and through which column. Plain OrderRows, which are not handlers, check the column's
 * behaviour for rows without one.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.OrderRow;

/** The trigger column of the ticker catalog: clicking a row that accepts it runs the row's action, and such rows show its icon. */
class TriggerableColumnTest {

    /**
     * If the catalog entry is not a TriggerableColumn, this cast throws when the instance is
     * created, so every test fails.
     */
    private final TriggerableColumn column = (TriggerableColumn) TickerColumns.INSTANCE.findById(955);
    /**
     * JUnit makes a new instance per test method by default, so the list starts empty in each
     * test.
     */
    private final List<String> triggered = new ArrayList<>();
    /**
     * One shared icon lets assertSame check that the renderer sets exactly the handler's icon.
     */
    private static final Icon ICON = new ImageIcon(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB));

    /** A row that accepts the trigger column or not. */
    private final class Row extends OrderRow implements TriggerableColumnHandler {
        private final String name;
        private final boolean accepts;

        Row(String name, boolean accepts) {
            this.name = name;
            this.accepts = accepts;
        }

        /**
         * Only this flag separates an accepting row from a declining one; both return the same
         * icon.
         */
        @Override public boolean isTriggerable(TriggerableColumn c) { return accepts; }
        @Override public Icon getTriggerIcon(TriggerableColumn c) { return ICON; }
        /**
         * The suffix appears only when the caller is a different column, so a bare "alert" proves
         * the catalog column itself triggered.
         */
        @Override public void onTriggered(TriggerableColumn c) { triggered.add(name + (c == column ? "" : " other column")); }
    }

    @Test
    void clickingRunsTheActionOfARowThatAcceptsTheColumnOnly() {
        // Every argument except the row is null, so the click path tested here reads only the row.
        column.onMouseClicked(null, null, new Row("alert", true), null);
        column.onMouseClicked(null, null, new Row("declines", false), null);
        column.onMouseClicked(null, null, new OrderRow(), null);
        assertEquals(List.of("alert"), triggered);
    }

    @Test
    void movingTheMouseOverARowRunsNoAction() {
        column.onMouseMoved(null, new Row("alert", true), null);
        assertEquals(List.of(), triggered);
    }

    @Test
    void onlyRowsThatAcceptTheColumnShowItsIcon() throws Exception {
        JLabel accepted = new JLabel();
        JLabel declined = new JLabel();
        JLabel plain = new JLabel();
        // invokeAndWait blocks until the renderings finish on the event thread, so the assertions
        // after it see the icons they set.
        SwingUtilities.invokeAndWait(() -> {
            column.renderValue(null, new Row("alert", true), accepted, true, true);
            column.renderValue(null, new Row("declines", false), declined, false, false);
            column.renderValue(null, new OrderRow(), plain, false, false);
        });
        assertSame(ICON, accepted.getIcon());
        assertNull(declined.getIcon());
        assertNull(plain.getIcon());
    }
}
