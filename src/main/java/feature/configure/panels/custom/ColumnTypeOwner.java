package feature.configure.panels.custom;

/**
 * The panel a column type editor belongs to; editors keep it to reach the panel that owns the
 * columns they edit.
 */
interface ColumnTypeOwner {
}
