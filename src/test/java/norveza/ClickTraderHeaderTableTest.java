package norveza;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jtable.basic.ColumnLayout2;
import jtable.basic.CustomTableHeader;
import jtable.basic.IColumn;
import norveza.columns.ClickTraderAdvOrderColumn;

/** The ladder's header shows the tooltip of the order column under the pointer. */
class ClickTraderHeaderTableTest {

    private static MouseEvent at(ClickTraderTable t, int x) {
        return new MouseEvent(t.getTableHeader(), MouseEvent.MOUSE_MOVED, 0L, 0, x, 5, 0, false);
    }

    private static ClickTraderTable ladder(ClickTraderAdvOrderColumn buy, ClickTraderAdvOrderColumn sell) {
        ColumnLayout2 layout = new ColumnLayout2();
        layout.addColumns(new IColumn[] { buy, sell });
        ClickTraderTable t = new ClickTraderTable(new ClickTraderContext2(new PaneState(null, null, null, null, null), layout));
        t.setSize(200, 100);
        t.getColumnModel().getColumn(0).setWidth(100);
        t.getColumnModel().getColumn(1).setWidth(100);
        t.getTableHeader().setSize(200, 20);
        return t;
    }

    @Test
    void theHeaderNamesTheOrderColumnUnderThePointerAndMarksAnInactiveOne() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ClickTraderAdvOrderColumn buy = new ClickTraderAdvOrderColumn('1', "Buy");
            ClickTraderAdvOrderColumn sell = new ClickTraderAdvOrderColumn('2', "Sell");
            sell.setInactive(true);
            ClickTraderTable t = ladder(buy, sell);
            assertInstanceOf(ClickTraderHeaderTable.class, t.getTableHeader());

            assertEquals(buy.getToolTip((MouseEvent) null), t.getTableHeader().getToolTipText(at(t, 20)));
            assertEquals(sell.getToolTip((MouseEvent) null), t.getTableHeader().getToolTipText(at(t, 150)));
            assertNotEquals(sell.getHeaderText(), t.getTableHeader().getToolTipText(at(t, 150)));
        });
    }

    @Test
    void noTooltipPastTheColumnsOrWhileTooltipsAreOff() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ClickTraderTable t = ladder(new ClickTraderAdvOrderColumn('1', "Buy"), new ClickTraderAdvOrderColumn('2', "Sell"));
            assertNull(t.getTableHeader().getToolTipText(at(t, 400)));
            CustomTableHeader.tooltipsEnabled = false;
            try {
                assertNull(t.getTableHeader().getToolTipText(at(t, 20)));
            } finally {
                CustomTableHeader.tooltipsEnabled = true;
            }
        });
    }
}
