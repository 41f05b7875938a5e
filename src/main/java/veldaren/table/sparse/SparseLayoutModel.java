package veldaren.table.sparse;

import java.awt.LayoutManager;

/** How a sparse table cell lays out the parts it shows. */
public interface SparseLayoutModel extends LayoutManager {
}
