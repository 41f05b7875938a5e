package feature.bot.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One row of a bot table: its kind and its cells, left to right.
 */
public class TableRow {
    private final BotContentTable$RowType type;
    private final List<TableCell> cells = new ArrayList<>();
    private ClearingHandler attribute;

    public TableRow(BotContentTable$RowType type) {
        this.type = type;
    }

    public BotContentTable$RowType getType() {
        return type;
    }

    /** The attribute the row's JSON carries; null for none. */
    public ClearingHandler getAttribute() {
        return attribute;
    }

    public void setAttribute(ClearingHandler attribute) {
        this.attribute = attribute;
    }

    public void addCell(TableCell cell) {
        cells.add(cell);
    }

    public List<TableCell> getCells() {
        return Collections.unmodifiableList(cells);
    }

    /** The cell in the given column, or null when the row is shorter. */
    public TableCell getCell(int column) {
        return column < cells.size() ? cells.get(column) : null;
    }

    public int size() {
        return cells.size();
    }
}
