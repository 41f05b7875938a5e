package feature.slbrates.columns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import cybezo.settings.HtmlEditor;

import feature.slbrates.SlbRatesRow;

import jtable.jtsrow.TableRow;

import jutils.SymbolUtils;

import trader.common.tag.Tags;

/** The columns of the securities-lending rates window and what their cells show. */
class SlbRatesColumnFactoryTest {

    private static String render(Object column, SlbRatesRow row) {
        JLabel label = new JLabel("old");
        ((jtable.basic.NonEditableColumn<SlbRatesRow, ?>) column).renderCell(null, row, label, false, false);
        assertEquals(JLabel.CENTER, label.getHorizontalAlignment());
        return label.getText();
    }

    @Test
    void rebateColumnLeftOutUnlessEnabled() {
        jtable.basic.ColumnLayout2 layout = new SlbRatesColumnFactory().getVisibleColumns();
        assertEquals(2, layout.size());
        assertTrue(layout.get(0) instanceof DateTimeColumn);
        assertTrue(layout.get(1) instanceof FeeRatesColumn);
        assertEquals(HtmlEditor.DATE_TIME.getId(), ((DateTimeColumn) layout.get(0)).getColumnId());
    }

    @Test
    void cellsShowTimeAndRatesOrPlaceholder() {
        long time = 1_700_000_000_000L;
        SlbRatesRow row = new SlbRatesRow(time, "2.5", "0.0125");
        SlbRatesRow empty = new SlbRatesRow(time, "", "");
        assertEquals(SymbolUtils.formatDateTime(new Date(time)), render(new DateTimeColumn(HtmlEditor.DATE_TIME), row));
        assertEquals("2.5", render(new FeeRatesColumn(), row));
        assertEquals("1.25", render(new RebateRatesColumn(), row));
        assertEquals(Tags.PLACEHOLDER.getText(), render(new FeeRatesColumn(), empty));
        assertEquals(Tags.PLACEHOLDER.getText(), render(new RebateRatesColumn(), empty));
        assertTrue(new RebateRatesColumn().isApplicableTo((TableRow) null));
    }
}
