package com.ib.chart.timesales.columns;

import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.pricehistory.columns.AbstractPriceHistoryColumn$DateColumn;
import trader.common.Icons;

/** The date column's header shows the horizontal flip icon until it is flipped, then the vertical one. */
class ToggleIconColumnTest {

    private static Icon headerIcon(AbstractPriceHistoryColumn$DateColumn column) throws Exception {
        Icon[] icon = new Icon[1];
        SwingUtilities.invokeAndWait(() -> {
            JTable table = new JTable(1, 1);
            icon[0] = ((JLabel) column.getHeaderRenderer().getTableCellRendererComponent(table, "Date", false, false, -1, 0)).getIcon();
        });
        return icon[0];
    }

    @Test
    void flippingTheDateColumnSwapsTheHeaderIcon() throws Exception {
        AbstractPriceHistoryColumn$DateColumn column = new AbstractPriceHistoryColumn$DateColumn();
        assertSame(Icons.FLIP_HORIZONTAL_16_16.getIcon(), headerIcon(column));
        column.refreshRenderer();
        assertSame(Icons.FLIP_VERTICAL_16_16.getIcon(), headerIcon(column));
        column.setFlipped(true);
        assertSame(Icons.FLIP_HORIZONTAL_16_16.getIcon(), headerIcon(column));
        column.setFlipped(true);
        assertSame(Icons.FLIP_HORIZONTAL_16_16.getIcon(), headerIcon(column), "already flipped");
    }
}
