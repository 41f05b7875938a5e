package jalrorio;

import java.util.List;

import jsecdef.ColumnIdEnum;
import trader.common.tag.Tag;

/**
 * A filter row for a column of the contract definition table, labelled with the column's title.
 */
public class FilterColumn extends OptionRow {
    private final ColumnIdEnum column;

    public FilterColumn(ColumnIdEnum column, List<?> choices) {
        super(column.colId(), new Tag(column.titleTag()).getText(), choices);
        this.column = column;
    }

    public ColumnIdEnum getColumnId() {
        return column;
    }
}
