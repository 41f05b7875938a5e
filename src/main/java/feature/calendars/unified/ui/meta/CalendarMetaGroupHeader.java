/*
 * Table header that holds calendar column groups and draws them with a header UI chosen by the
 * view mode. Add the groups first, then call applyColumnGroups so each group takes its columns
 * from this header's column model.
 */
package feature.calendars.unified.ui.meta;

import javax.swing.table.TableColumnModel;

import veldaren.ColumnHeader;
import veldaren.GroupableTableHeaderUI;
import veldaren.wintab.WintabColorSchemaStyle;
import veldaren.wintab.grid.WintabViewMode;

public class CalendarMetaGroupHeader extends ColumnHeader<CalendarColumnGroup>
{
    private final WintabViewMode viewMode;
    public CalendarMetaGroupHeader(TableColumnModel cm, WintabViewMode viewMode) {
        super(cm, WintabColorSchemaStyle.DEFAULT);
        this.viewMode = viewMode;
    }

    /**
     * Fills the groups already added; a group added after this call gets no columns unless it is
     * called again.
     */
    public void applyColumnGroups() {
        TableColumnModel model = getColumnModel();
        for(CalendarColumnGroup group : groups) {
            group.addGroupColumns(model);
        }
    }

    @Override
    protected GroupableTableHeaderUI createUI(WintabColorSchemaStyle colorSchemaStyle) {
        return new CalendarMetaTableHeader$CalendarMetaHeaderUI(viewMode);
    }
}
