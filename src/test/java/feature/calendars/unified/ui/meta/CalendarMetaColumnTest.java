/*
 * Checks that CalendarEventUtils.buildMetaColumns turns an event's field list into table columns.
 * Fields viewed only on the chart and group fields are dropped, a blank width falls back to a
 * default, and alignment follows each field. A left column after a right-aligned one renders with
 * a leading space. Layout building and cell rendering run on the Swing event thread inside
 * invokeAndWait, their results come out through AtomicReferences, and the asserts run afterwards
 * on the test thread. The small-info icon in UIManager is swapped for a blank image before each
 * test and put back after it.
 */
package feature.calendars.unified.ui.meta;

import static org.junit.jupiter.api.Assertions.*;

import feature.calendars.shared.messages.CalendarEventMessage;
import feature.calendars.shared.meta.CalendarMetaColumns;
import feature.calendars.shared.meta.CalendarMetaEvent;
import feature.calendars.shared.meta.CalendarMetaField;
import feature.calendars.unified.CalendarEvent;
import feature.calendars.ui.CalendarCellRenderer;
import feature.calendars.unified.CalendarEventUtils;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jclient.Contract2;
import jtable.basic.ColumnLayout2;

import org.json.h;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import twslaunch.trader.common.IconSource;
import veldaren.wintab.grid.WintabViewMode;

/** The calendar table's columns built from the event's field list: which show, their widths and alignment, and the gap after a right-aligned column. */
class CalendarMetaColumnTest {

    /**
     * Whatever UIManager held under the small-info key before the test, so restore can put it back
     * and later tests see it unchanged.
     */
    private Object infoIcon;

    @BeforeEach
    void icons() {
        infoIcon = UIManager.get("icon.smallInfo");
        ImageIcon icon = new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
        // An IconSource lambda that hands back the same transparent 1×1 image on every call.
        UIManager.put("icon.smallInfo", (IconSource) () -> icon);
    }

    @AfterEach
    void restore() {
        UIManager.put("icon.smallInfo", infoIcon);
    }

    private static CalendarMetaField field(String key, String type, String alignment, String width, String view) {
        // Only key, type, alignment, width and view differ between fields; the key fills both of
        // the first two slots, and every other argument is the same for all fields.
        return new CalendarMetaField(key, key, "", type, alignment, width, "", true, false, false, view, true, false, "", false);
    }

    @Test
    void tableColumnsFollowTheFieldListAndLeaveAGapAfterARightAlignedColumn() throws Exception {
        CalendarMetaColumns fields = new CalendarMetaColumns();
        fields.add(field("symbol", "string", "left", "90", ""));
        fields.add(field("amount", "string", "right", "", "table"));
        fields.add(field("note", "string", "left", "120", ""));
        fields.add(field("chartOnly", "string", "left", "50", "chart"));
        fields.add(field("grp", "group", "left", "50", ""));
        CalendarMetaEvent event = new CalendarMetaEvent("dividends", "Dividends", "", fields, null);
        // The message carries values for symbol, amount and note, which the row's cells read back.
        CalendarEventMessage message = new CalendarEventMessage(0, new h(Map.of("date", "20250314", "symbol", "IBM", "amount", "1.65", "note", "regular")));
        CalendarMetaRow row = new CalendarMetaRow(new CalendarEvent(new Contract2(1, "IBM", null, "SMART", "USD"), List.of(), message, null, null), WintabViewMode.FULL);

        AtomicReference<String> noteText = new AtomicReference<>();
        AtomicReference<String> amountText = new AtomicReference<>();
        AtomicReference<ColumnLayout2> built = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            ColumnLayout2 layout = CalendarEventUtils.buildMetaColumns(event, WintabViewMode.FULL, false);
            built.set(layout);
            CalendarMetaColumn<CalendarMetaRow> amount = column(layout, 1);
            CalendarMetaColumn<CalendarMetaRow> note = column(layout, 2);
            // One renderer serves both cells: note is rendered and its text saved before amount
            // overwrites it, so the two reads must stay in this order.
            CalendarCellRenderer renderer = (CalendarCellRenderer) note.getCellRenderer(null);
            note.renderCell(null, row, renderer, false, false);
            noteText.set(renderer.getText());
            amount.renderCell(null, row, renderer, false, false);
            amountText.set(renderer.getText());
        });
        ColumnLayout2 layout = built.get();
        assertEquals(3, layout.size(), "chart-only and group fields get no table column");
        assertEquals("symbol", column(layout, 0).getMetaData().getName());
        assertEquals(90, column(layout, 0).getWidth());
        assertEquals(80, column(layout, 1).getWidth(), "a field without a width gets the default");
        assertEquals(SwingConstants.RIGHT, column(layout, 1).getAlignment());
        assertEquals(SwingConstants.LEFT, column(layout, 2).getAlignment());
        assertEquals("1.65", amountText.get());
        // Index 2 follows the right-aligned amount at index 1, so the rendered text gains a
        // leading space while getCellValue below still gives the bare value.
        assertEquals(" regular", noteText.get(), "a left column after a right one starts with a gap");
        assertEquals("regular", column(layout, 2).getCellValue(row));
    }

    @SuppressWarnings("unchecked")
    private static CalendarMetaColumn<CalendarMetaRow> column(ColumnLayout2 layout, int index) {
        return (CalendarMetaColumn<CalendarMetaRow>) layout.get(index);
    }
}
