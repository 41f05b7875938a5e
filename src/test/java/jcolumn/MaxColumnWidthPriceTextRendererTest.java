package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import jtable.basic.ColumnLayout2;

/** The price renderer of the tape's split columns: it keeps the widest width seen per column and stays inside its parent. */
class MaxColumnWidthPriceTextRendererTest {

    @Test
    void eachColumnKeepsTheWidestWidthUntilItIsDestroyed() {
        MaxColumnWidthPriceTextRenderer r = new MaxColumnWidthPriceTextRenderer();
        FigiColumn bid = new FigiColumn();
        OpenInterestColumn ask = new OpenInterestColumn();
        r.currentColumn(bid);
        assertEquals(40, r.getColumnMaxWidth(40));
        assertEquals(40, r.getColumnMaxWidth(25)); // a shorter price keeps the room
        assertEquals(55, r.getColumnMaxWidth(55));
        r.currentColumn(ask);
        assertEquals(30, r.getColumnMaxWidth(30)); // a column of its own
        r.currentColumn(bid);
        assertEquals(55, r.getColumnMaxWidth(10));

        r.destroyColumn(bid);
        assertEquals(10, r.getColumnMaxWidth(10));

        ColumnLayout2 layout = new ColumnLayout2();
        layout.add(bid);
        layout.add(ask);
        r.destroyColumns(layout);
        assertEquals(12, r.getColumnMaxWidth(12));
        r.currentColumn(ask);
        assertEquals(14, r.getColumnMaxWidth(14)); // every column of the layout starts afresh
    }

    @Test
    void boundsAreClippedToTheParentOnlyWhenAsked() {
        JPanel parent = new JPanel(null);
        parent.setSize(100, 20);
        MaxColumnWidthPriceTextRenderer r = new MaxColumnWidthPriceTextRenderer();
        parent.add(r);
        r.setBounds(90, 0, 30, 20);
        assertEquals(30, r.getWidth());

        r.checkParentBounds(true);
        r.setBounds(90, 0, 30, 20);
        assertEquals(10, r.getWidth());
        r.setBounds(120, 0, 30, 20);
        assertEquals(0, r.getWidth());
        r.setBounds(10, 0, 30, 20);
        assertEquals(30, r.getWidth());
    }
}
