/*
 * Groups table models with the sorting they start with as a "table" widget; the list is copied
 * when the widget is built, so later changes to the caller's list do not reach it.
 */
package feature.bot.ui.template.natives;

import feature.bot.ui.TableModel;
import feature.bot.ui.TableSorting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One or more tables shown together, with the sorting they start with.
 */
public class TableWidget extends NativeWidget {
    private final List<TableModel> tables;
    private final TableSorting sorting;

    public TableWidget(List<TableModel> tables, TableSorting sorting) {
        super("table");
        // A null tables list makes this copy throw NullPointerException.
        this.tables = new ArrayList<>(tables);
        this.sorting = sorting;
    }

    public List<TableModel> getTables() {
        return Collections.unmodifiableList(tables);
    }

    public TableSorting getSorting() {
        return sorting;
    }
}
