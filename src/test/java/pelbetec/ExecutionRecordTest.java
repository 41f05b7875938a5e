package pelbetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class ExecutionRecordTest {

    @Test
    void menuItemsGetTheirMenuPathAndLaterItemsToo() {
        JMenuBar bar = new JMenuBar();
        JMenu trade = new JMenu("Trade");
        JMenuItem buy = new JMenuItem("Buy");
        JMenu more = new JMenu("More");
        JMenuItem roll = new JMenuItem("Roll");
        trade.add(buy);
        trade.add(more);
        more.add(roll);
        bar.add(trade);

        ExecutionRecord.record(bar, null);
        assertEquals("Trade", ExecutionRecord.pathOf(trade));
        assertEquals("Trade > Buy", ExecutionRecord.pathOf(buy));
        assertEquals("Trade > More > Roll", ExecutionRecord.pathOf(roll));

        JMenuItem sell = new JMenuItem("Sell");
        trade.add(sell);
        assertEquals("Trade > Sell", ExecutionRecord.pathOf(sell));
        assertNull(ExecutionRecord.pathOf(new JMenuItem("Loose")));
    }
}
