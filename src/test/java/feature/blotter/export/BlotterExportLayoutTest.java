package feature.blotter.export;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jcolumn.Layout;
import jtable.row.JtsTableLayout;
import jutils.Listener;
import org.junit.jupiter.api.Test;

/** The columns a blotter export writes: the defaults, the user's choice by column id, and a mirrored table layout. */
class BlotterExportLayoutTest {

    private static int[] allowed(SupportedColumns... columns) {
        return Arrays.stream(columns).filter(SupportedColumns::isAllowed).mapToInt(SupportedColumns::id).toArray();
    }

    @Test
    void exportStartsWithDefaultColumnsAndTakesTheUsersChoiceInItsOrder() {
        BlotterExportLayout layout = new BlotterExportLayout();
        layout.addAll(layout.getDefaultColumns());
        assertArrayEquals(allowed(SupportedColumns.values()), layout.getColumnIds());

        layout.setColumns(new int[] {6282, 424242, 3307, 3289});
        assertArrayEquals(new int[] {6282, 3307, 3289}, layout.getColumnIds(), "unknown id skipped, order kept");

        assertArrayEquals(new int[] {3289, 6282}, ids(layout.buildColumns(new int[] {3289, -1, 6282})));

        layout.setColumns(null);
        assertEquals(0, layout.getColumnIds().length);
    }

    @Test
    void mirrorsTheColumnsOfANotifiedLayoutAndTellsItsListeners() {
        BlotterExportLayout export = new BlotterExportLayout();
        export.setColumns(new int[] {3307});
        List<JtsTableLayout> heard = new ArrayList<>();
        export.addLayoutListener(new Listener<JtsTableLayout>() {
            public void onStateChanged(JtsTableLayout value) { heard.add(value); }
        });

        Layout table = new Layout("mine");
        table.getColumnList().add(export.getAllColumns().findById(6282));
        table.getColumnList().add(export.getAllColumns().findById(3289));
        export.update(null, table);
        assertArrayEquals(new int[] {6282, 3289}, export.getColumnIds());
        assertEquals(List.of(export), heard);

        export.update(null, "not a layout");
        assertArrayEquals(new int[] {6282, 3289}, export.getColumnIds());
        assertEquals(1, heard.size());
    }

    private static int[] ids(jcolumn.Columns columns) {
        return columns.stream().mapToInt(jcolumn.Column::getColumnId).toArray();
    }
}
