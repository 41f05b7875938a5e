package jcolumn;

/**
 * A sidecar column that shows a group of values; its primary kind is the group's first value,
 * its secondary kind the second. The column group menu switches between them.
 */
public interface ColumnGroupColumn extends BaseColumn {
}
