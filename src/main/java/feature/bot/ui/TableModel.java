package feature.bot.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rows of a bot table. A read-only table takes no more rows.
 */
public class TableModel {
    private final BotContentTable$TableType type;
    private final List<TableRow> rows = new ArrayList<>();
    private boolean readOnly;
    private String header;
    private boolean uppercaseHeader;

    public TableModel(BotContentTable$TableType type) {
        this.type = type;
    }

    public BotContentTable$TableType getType() {
        return type;
    }

    public void addRow(TableRow row) {
        if (readOnly) {
            throw new IllegalStateException("The table is read-only");
        }
        rows.add(row);
    }

    public List<TableRow> getRows() {
        return Collections.unmodifiableList(rows);
    }

    /** The title the table is shown under; null for none. */
    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /** Whether the titles of the header rows are shown in capitals. */
    public boolean isUppercaseHeader() {
        return uppercaseHeader;
    }

    public void setUppercaseHeader(boolean uppercaseHeader) {
        this.uppercaseHeader = uppercaseHeader;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /** The number of columns: the length of the longest row. */
    public int getColumnCount() {
        int count = 0;
        for (TableRow row : rows) {
            count = Math.max(count, row.size());
        }
        return count;
    }

    /** The columns, titled from the first header row when there is one. */
    public List<TableColumn> getColumns() {
        TableRow header = null;
        for (TableRow row : rows) {
            if (row.getType() == BotContentTable$RowType.HEADER_ROW) {
                header = row;
                break;
            }
        }
        int count = getColumnCount();
        List<TableColumn> columns = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            TableCell cell = header == null ? null : header.getCell(i);
            columns.add(new TableColumn(i, cell == null ? null : cell.getText()));
        }
        return columns;
    }

    /**
     * A new table whose rows are the columns of this one. Each new row is a header row when the
     * cells it collects all come from header rows; short rows leave empty cells.
     */
    public TableModel transpose() {
        TableModel result = new TableModel(type);
        int count = getColumnCount();
        for (int column = 0; column < count; column++) {
            boolean allHeaders = !rows.isEmpty();
            List<TableCell> cells = new ArrayList<>(rows.size());
            for (TableRow row : rows) {
                TableCell cell = row.getCell(column);
                cells.add(cell == null ? new TableCell(BotContentTable$ValueType.TEXT, "") : cell.copy());
                allHeaders &= row.getType() == BotContentTable$RowType.HEADER_ROW;
            }
            TableRow newRow = new TableRow(allHeaders ? BotContentTable$RowType.HEADER_ROW : BotContentTable$RowType.REGULAR_ROW);
            cells.forEach(newRow::addCell);
            result.addRow(newRow);
        }
        return result;
    }
}
