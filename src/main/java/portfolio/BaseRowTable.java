package portfolio;

import jtable.row.RowContainer;

/** A portfolio page holding rows: whether it groups them and which rows it takes. */
interface BaseRowTable extends RowContainer {

    /** Whether the rows are shown in groups. */
    boolean isGroupingEnabled();

    /** Whether the page takes the row. */
    boolean accepts(Object o);
}
