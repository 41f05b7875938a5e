package jcolumn.composite;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jcolumn.Column;

/** A composite column remembers which row the mouse is pressed on. */
class CompositeColumnTest {

    @Test
    void remembersThePressedRowByIdentity() {
        CompositeColumn column = new CompositeColumn((Column) null);
        Object row = new Object();
        column.handleMouse(null, true, row, null);
        assertTrue(column.isPressedFor(row));
        assertFalse(column.isPressedFor(new Object()), "another row");

        column.handleMouse(null, false, row, null);
        assertFalse(column.isPressedFor(row), "released");
    }

    @Test
    void eventsFromOutsideATableHitNoColumn() {
        CompositeColumn column = new CompositeColumn((Column) null);
        Object row = new Object();
        MouseEvent elsewhere = new MouseEvent(new JLabel(), MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false);
        assertNull(column.findColumn(elsewhere));
        column.handleMouse(null, true, row, elsewhere);
        assertTrue(column.isPressedFor(row));
        assertFalse(column.isTargetOf(row, elsewhere), "no label column was hit");
    }
}
