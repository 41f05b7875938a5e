package jsecdef;

import java.util.LinkedHashSet;

/**
 * The column ids of a layout in layout order, each once.
 */
public class ColumnIdSet extends LinkedHashSet<ColumnIdEnum> {

    private static final long serialVersionUID = 1L;
}
