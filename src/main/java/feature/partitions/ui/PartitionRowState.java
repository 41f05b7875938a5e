/*
 * Base display state for a row in the partition table: icon, color, depth, visibility, enablement,
 * lock, highlight, expansion flag and sibling index, plus the expand and collapse actions that
 * subclasses extend. Inline rows toggle through the table view. Other rows are expanded or
 * collapsed in the model's TreeRowList, after which the model refreshes its rows and fires a full
 * data change. Collapsing also clears overlines and collapses expanded descendants in the view.
 * apply and restore must be called in pairs, since restore reads the flag that apply stores.
 */
package feature.partitions.ui;

import java.awt.Color;

import jclient.OrderRow;
import jclient.TableRow;

import jtable.basic.TableView;
import jtable.row.RowNode;
import jtable.row.TreeRowList;

import jutils.StringUtils;
import jutils.health.HealthCheck;

import feature.inline.InlineRow;
import feature.mdbuttons.OverlineFactory;

public class PartitionRowState {
    private IconFactory.IconType iconType = IconFactory.IconType.NONE;
    private Color color;
    /**
     * Stored depth; subclasses that compute depth from the tree override getDepth and do not read
     * this.
     */
    private int depth;
    private boolean visible;
    /**
     * Set only by a constructor, since there is no setter; the one-argument constructor leaves it
     * false.
     */
    private boolean enabled;
    private boolean locked;
    private boolean highlighted;
    private boolean expanded;
    private int index;
    
    public IconFactory.IconType getIconType() {
        return this.iconType;
    }
    
    public Color getColor() {
        return this.color;
    }
    
    public int getDepth() {
        return this.depth;
    }
    
    public boolean getVisible() {
        return this.visible;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public boolean getLocked() {
        return this.locked;
    }
    
    public boolean getHighlighted() {
        return this.highlighted;
    }
    
    public void setIconType(IconFactory.IconType newIcon) {
        this.iconType = newIcon;
    }

    public void setColor(Color newColor) {
        this.color = newColor;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }       
    
    public void setVisible(boolean newVisible) {
        this.visible = newVisible;
    }
    
    public void setLocked(boolean newLock) {
        this.locked = newLock;
    }
    
    public void setHighlighted(boolean newHighlight) {
        this.highlighted = newHighlight;
    }

    /** Shown, enabled and not locked. */
    public boolean isActive() {
        return this.visible && this.enabled && !this.locked;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** Position of the row among its siblings. */
    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** A row that shows one contract: a position leaf. */
    public boolean isContractLevel() {
        return this instanceof DepthPartitionState;
    }

    /** A row that groups others: an account, a model or a model section. */
    public boolean isGroupLevel() {
        return this instanceof AccountPartitionState || this instanceof ContractPartitionState
            || this instanceof SectionPartitionState;
    }

    /** Whether clicking the row's icon expands or collapses it: an enabled partition row that can. */
    public static boolean isToggleable(TableRow row) {
        // The row must be both a partition node and an order row; a row that is only one of them
        // is not toggleable.
        if (!(row instanceof PartitionNode) || !(row instanceof OrderRow)) {
            return false;
        }
        PartitionRowState state = ((PartitionNode) row).getState();
        OrderRow orderRow = (OrderRow) row;
        // A null state blocks toggling. An expanded row stays toggleable even when it can no
        // longer expand, so it can still be collapsed.
        return state != null && state.getEnabled() && (orderRow.isExpandable() || orderRow.isExpanded());
    }
    
    public  PartitionRowState(boolean newVisible, boolean newEnabled ) {
        this.visible = newVisible;
        this.enabled = newEnabled;
    }

    public PartitionRowState(boolean newVisible ) {
        this(newVisible, false);
    }

    private boolean isInlineRow(OrderRow row) {
        // An inline row counts only while it is active.
        final boolean result = row instanceof InlineRow && ((InlineRow)row).isActive();

        return result;
    }

    /** As expand, for a row known as a table row: only order rows expand. */
    public void expand(PartitionTableModel model, jclient.TableRow row) {
        if (row instanceof OrderRow) {
            expand(model, (OrderRow) row);
        }
    }

    /** As collapse, for a row known as a table row: only order rows collapse. */
    public void collapse(PartitionTableModel model, jclient.TableRow row) {
        if (row instanceof OrderRow) {
            collapse(model, (OrderRow) row);
        }
    }

    public void expand(PartitionTableModel model, OrderRow row) {
        if (isInlineRow(row)) {
            // For inline rows, both expand and collapse flip the view's current expansion, so
            // calling expand on an expanded inline row closes it.
            final boolean wasExpanded = model.getTableView().isExpanded(row);
            model.getTableView().setExpanded(row, !wasExpanded, HealthCheck.isEnabled());
        } else if (model.getRowList() instanceof TreeRowList ) {
            final TreeRowList treeList = model.getRowList();
            // Tree expansion changes the row list, so rows are refreshed before listeners are told
            // that the whole table changed.
            treeList.setExpanded(row, true);
            model.refreshRows();
            model.fireTableDataChanged(); 
        } else {
            // Any other row list type is only warned about and left unchanged.
            StringUtils.warn("Unexpected type:" + model.getRowList());
        }
    }
    
 	public void collapse(PartitionTableModel model, OrderRow row) {
        if (isInlineRow(row)) {
            final boolean wasExpanded = model.getTableView().isExpanded(row);
            // Same flip as in expand, so collapsing a closed inline row opens it.
            model.getTableView().setExpanded(row, !wasExpanded, HealthCheck.isEnabled());
        } else if (model.getRowList() instanceof TreeRowList ) {
            final TreeRowList treeList = model.getRowList();
            // Overlines on the component are cleared before the tree collapses.
            OverlineFactory.clear(model.getComponent());
            treeList.setExpanded(row, false);
			// Expanded descendants are collapsed in the table view as well, before the rows are
			// refreshed.
			removeChildren(model, row.getNode());
			model.refreshRows();
            model.fireTableDataChanged();
        } else {
            StringUtils.warn("Unexpected type:" + model.getRowList());
		}   		
    }

		// collapses every expanded row below the given node
		private void removeChildren(PartitionTableModel model, RowNode mNode) {
			// Recursion ends at a null node or one that is not expanded.
			if (mNode == null || !mNode.isExpanded()) {
				return;
			}

			final TableView nstable = model.getTableView();
			for (final RowNode child : mNode.getChildren()) {
				// A child without a row is skipped together with its whole subtree.
				if (child.getRow() != null) {
					if (nstable.isExpanded(child.getRow())) {
						// Descendants are collapsed with the last flag false, unlike the
						// health-check flag passed for inline rows.
						nstable.setExpanded(child.getRow(), false, false);
					}
					removeChildren(model, child);
				}
			}
		}
		

    /** Whether the row was collapsed before apply opened it; null while nothing is applied. */
    private Boolean collapsedBeforeApply;

    /**
     * Opens the row for a calculation over its children; restore puts it back as it was.
     */
    public void apply(PartitionTableModel model, OrderRow row) {
        boolean collapsed = !model.getRows().isExpanded(row);
        // The prior state is recorded even when nothing is opened, so restore can tell whether to
        // close the row again.
        collapsedBeforeApply = collapsed;
        // Only a collapsed row that has child rows is opened; an already expanded row records
        // false and stays as it is.
        if (collapsed && model.getRows().hasChildRows(row)) {
            model.getRows().setExpanded(row, true);
        }
    }

    /** Closes the row again when apply opened it. */
    public void restore(PartitionTableModel model, OrderRow row) {
        if (Boolean.TRUE.equals(collapsedBeforeApply)) {
            model.getRows().setExpanded(row, false);
        }
        // Clearing the flag makes a second restore without a new apply do nothing.
        collapsedBeforeApply = null;
    }

    public static boolean isContainer(OrderRow row) {
        // A container row counts only when its definition also reports itself as a container.
        return row instanceof ContainerRow && ((ContainerRow)row).getDefinition().isContainer();
    }

}
