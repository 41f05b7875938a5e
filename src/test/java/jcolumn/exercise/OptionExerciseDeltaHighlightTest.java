/*
 * Tests give a layout a highlight colour, initialise the delta column with that layout, and render
 * rows into a white label. Only an order flagged HIGHLIGHTED takes the layout's colour; an
 * unflagged order and a row without an order leave the background white. The colour reaches the
 * column only through the layout passed to init.
 */
package jcolumn.exercise;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jcolumn.Layout;
import jfix.ColumnFilter;

/** The exercise delta cell of a highlighted order takes the layout's highlight colour; other orders and empty rows keep theirs. */
class OptionExerciseDeltaHighlightTest {

    /**
     * Renders a row into a fresh label and returns the background left on it.
     */
    private static Color background(OptionExerciseDeltaColumn column, OrderRow row) {
        JLabel cell = new JLabel();
        // White is set first, so a background the column leaves alone reads back as white.
        cell.setBackground(Color.white);
        column.configureRenderer(null, row, cell, false, false);
        return cell.getBackground();
    }

    @Test
    void onlyAHighlightedOrderTakesTheHighlightColour() {
        Layout layout = new Layout();
        // The colour is set on this layout through Layout's static setter, before the column is
        // initialised with it.
        Layout.setHighlightColor(layout, Color.yellow);
        OptionExerciseDeltaColumn column = new OptionExerciseDeltaColumn();
        column.init(ClientContext.getInstance(), layout, 587);

        // The two contracts share a symbol but have different ids, so only the flag tells the
        // orders apart.
        OrderRow highlighted = new OrderRow(new Order(new Contract2(57_101, "EXD", ColumnFilter.OPT, "SMART", "USD"), "U100"));
        highlighted.getOrder().setFlag(Order.Flag.HIGHLIGHTED, true);
        OrderRow plain = new OrderRow(new Order(new Contract2(57_102, "EXD", ColumnFilter.OPT, "SMART", "USD"), "U100"));
        assertEquals(Color.yellow, background(column, highlighted));
        assertEquals(Color.white, background(column, plain));
        assertEquals(Color.white, background(column, new OrderRow()), "no order");
    }
}
