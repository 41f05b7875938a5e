package jtable.expandable;

/**
 * A table model whose rows can be expanded and collapsed; its expansion states can be set for all
 * rows at once, e.g. when a plain table shows every row expanded.
 */
public interface ExpandableRowModel {

    /** The expansion states of the model's rows. */
    ExpandableTableSupport getExpansionModel();
}
