package com.ib.chart.charting.quote;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import jclient.OrderRow;
import jcolumn.Column;
import jcolumn.ColumnSpec;
import jcolumn.Columns;
import jcolumn.DummyColumn;

/** The chart's quote line: bid/ask/last joined as size@price, and how each cell gets its prefix and colors. */
class SizeRendererTest {

    private static final int BID = 4;
    private static final int BID_SIZE = 3;

    private final Graphics2D g = new BufferedImage(400, 20, BufferedImage.TYPE_INT_RGB).createGraphics();
    private final OrderRow row = new OrderRow();

    private static Column column(int id, String header, Object value) {
        Column c = new DummyColumn(id, 50, ColumnSpec.SEPARATOR) {
            @Override
            public Object getValue(OrderRow r) {
                return value;
            }
        };
        c.setHeaderText(header);
        return c;
    }

    private static Columns columns(Column... cs) {
        Columns columns = new Columns();
        for (Column c : cs) {
            columns.add(c);
        }
        return columns;
    }

    private String draw(QuoteColumnRenderer renderer, Columns columns, int col) {
        StringBuilder tip = new StringBuilder();
        renderer.renderCell(columns, col, row, g, 0, 15, 400, tip);
        return tip.toString();
    }

    @Test
    void bidPriceCellShowsSizeAtPriceAndTheSizeCellStaysEmpty() {
        SizeRenderer renderer = new SizeRenderer();
        Columns quote = columns(column(BID, "Bid", "1.25"), column(BID_SIZE, "Bid Size", "300"));
        assertEquals("Bid: 300@1.25", draw(renderer, quote, 0));
        assertEquals("", draw(renderer, quote, 1), "the size is already drawn with the price");
    }

    @Test
    void incompletePairIsDrawnColumnByColumnWithTheirOwnPrefixes() {
        SizeRenderer renderer = new SizeRenderer();
        Column price = column(BID, "Bid", "1.25");
        Column size = column(BID_SIZE, "Bid Size", "300");

        Columns noSizeText = columns(price, column(BID_SIZE, "Bid Size", null));
        assertEquals("Bid: 1.25", draw(renderer, noSizeText, 0));
        assertEquals("", draw(renderer, noSizeText, 1), "a size without a value draws nothing");

        Columns sizeOnly = columns(size);
        assertEquals("Bid Size: 300", draw(renderer, sizeOnly, 0));
        assertEquals("BSz: ", renderer.withPrefix(size, "300"), "a lone size column uses its fixed prefix");
        assertEquals("BID: ", renderer.withPrefix(price, "1.25"));
        assertEquals("", draw(renderer, columns(price), 5), "a column index past the end draws nothing");
    }

    @Test
    void prefixFollowsTheSchemeAndColorsArePassedOnlyWhenTheyDiffer() {
        Column bidSize = column(BID_SIZE, "  bid Size", "300");
        QuoteColumnRenderer r = new QuoteColumnRenderer();
        assertEquals("  BID SIZE: ", r.withPrefix(bidSize, "300"));
        assertEquals("B: ", r.setPrefixScheme(ColumnRenderer$PrefixScheme.SINGLE_CHAR).withPrefix(bidSize, "300"));
        assertEquals("", r.withPrefix(column(BID_SIZE, "", "300"), "300"), "no header, no prefix");
        assertEquals("Sz ", r.setFixedPrefix("Sz ").withPrefix(bidSize, "300"));

        bidSize.setForeground(Color.WHITE);
        bidSize.setBackground(Color.WHITE);
        assertNull(r.getColors(bidSize, row));
        bidSize.setBackground(Color.BLUE);
        assertArrayEquals(new Color[] {Color.WHITE, Color.BLUE}, r.getColors(bidSize, row));
        assertNull(r.setColorScheme(ColumnRenderer$ColorScheme.NONE).getColors(bidSize, row));
    }
}
