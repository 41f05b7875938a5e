package feature.inline;

/**
 * A table row that can open an inline panel below itself. While the panel is open (editing), the
 * row counts as expanded only if it has content to show.
 */
public interface InlineRow {

    /** Whether the row takes part at all; an inactive one behaves like any other row. */
    boolean isActive();

    /** Whether the row's inline panel is open. */
    boolean isEditing();

    /** Whether the row has anything to show below it. */
    boolean hasContent();

    /** The model the row shows; its inline panel is cached under it. */
    Object getModel();

    /** The table model the row belongs to. */
    javax.swing.table.TableModel getTableModel();

    /** The account and model whose summary the row's panel shows. */
    jalrotor.def.AccountSpec getModelInfo();

    /** The row's node in the table's row tree. */
    jtable.row.RowNode getNode();

    /** The row's display state, e.g. whether it is expanded. */
    feature.partitions.ui.PartitionRowState getState();

    /** Called once the row was expanded, to load what it shows below itself. */
    void onExpanded();
}
