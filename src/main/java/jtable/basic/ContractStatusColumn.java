package jtable.basic;

import java.awt.Insets;

/** A table that indents the content of some cells, e.g. rows drawn below a parent row. */
public interface ContractStatusColumn {

    /** Space kept free around the cell's content; null for none. */
    Insets getCellInsets(int row, int column);
}
