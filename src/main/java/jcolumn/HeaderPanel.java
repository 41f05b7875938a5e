package jcolumn;

/** A row heading a panel of the partitions table; its label is indented like the partition rows. */
public interface HeaderPanel {
}
