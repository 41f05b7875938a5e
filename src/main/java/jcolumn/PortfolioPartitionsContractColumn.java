/*
 * Contract description column that handles partition tables itself and passes all other tables to
 * ContractSingleDescColumn. extractValue turns partition nodes, labelled model group rows and
 * underlying total rows into style decorations. renderLabel turns those decorations into text
 * through the table's partition renderer, indented by computeIndentWidth, and
 * computePreferredWidth uses the same indent rule. Clicks are tried against journal icons first,
 * then the clearing link, performance icons and expand/collapse toggles. The column is required
 * only in partition or performance layouts.
 */
package jcolumn;

import feature.partitions.ui.PortfolioPartitionRenderer;
import feature.performance.portfolio.PerformanceContractRenderer;

import feature.advisorsetup.AdvisorSetupLink;

import feature.clearing.AllocationMatcher;
import feature.clearing.ClearingCellRenderer;
import feature.clearing.ClearingSelectionTable;

import feature.journal.ui.JournalIconHandler;

import feature.partitions.PartitionsFeature;
import feature.partitions.ui.AbstractPartitionRow;
import feature.partitions.ui.DescribedPartitionRow;
import feature.partitions.ui.HighlightedPartitionRow;
import feature.partitions.ui.ModelEntryRow;
import feature.partitions.ui.ModelGroupRow;
import feature.partitions.ui.PartitionNode;
import feature.partitions.ui.PartitionRowState;
import feature.partitions.ui.PartitionTableModel;
import feature.partitions.ui.PartitionTotalRow;
import feature.partitions.ui.SelectablePartitionRow;

import portfolio.asset.AssetPositionRow;
import portfolio.asset.AssetRowStyleProvider;
import portfolio.asset.UnderlyingTotalRow;

import jalrotor.def.AccountSpec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.TableRow;

import jcolumn.style.DecorationMeasurer;
import jcolumn.style.DecorationStyle;
import jcolumn.style.StyleDecoratedRenderer;
import jcolumn.style.StyleDecoration;

import jtable.basic.CellContext;
import jtable.row.BaseRowTable;

public class PortfolioPartitionsContractColumn extends ContractSingleDescColumn {

    public PortfolioPartitionsContractColumn() {
        super(4202, 1006);

        setWidth(165);
    }

    @Override
    public int[] getHiddenIndices() {
        return new int[]{99};
    }

    @Override
    public void onMouseClick(CellContext context, Object item, MouseEvent event) {
    	TableRow record = (TableRow) item;

    	// A journal icon click comes first; when the handler consumes it, no other click handling
    	// runs.
    	if (record.hasJournalEntry() && JournalIconHandler.getInstance().handleClick(record, event)) {
    		return;
    	}

    	if (context instanceof PartitionTableModel) {
    		// The matcher is looked up by the row's account spec; ClearingCellRenderer decides
    		// whether this event hits the clearing link, which then opens advisor setup.
    		AllocationMatcher matcher = getContext().getAccountManager().getAllocationMatchers().find(record.getAccountSpec());
    		boolean isClickable = ClearingCellRenderer.isClickable(matcher, event);
    		if (isClickable) {
    			AdvisorSetupLink.open(matcher, event);
    		} else if (record.hasPerformanceIcon() && record instanceof PartitionNode && ((PartitionTableModel) context).getPartitionRenderer().inIconBounds((PartitionNode) record, event))
    			((PartitionTableModel) context).onIconClick(record);
    		else if (!PartitionRowState.isToggleable(record)) {
    			// Rows that cannot be toggled pass the event to the superclass's mouseMoved
    			// handling.
    			super.mouseMoved(context, item, event);
    		} else if (((PartitionTableModel) context).getPartitionRenderer().inIconBounds((PartitionNode) record, event)) {
    			if (((PartitionNode) record).getState().isExpanded()) {
    				((PartitionNode) record).getController().collapse((PartitionTableModel) context, record);
    			} else {
    				((PartitionNode) record).getController().expand((PartitionTableModel) context, record);
    			}
    		} else {
    			super.mouseMoved(context, item, event);
    		}
    	} else {
    		super.mouseMoved(context, item, event);
    	}

    }

    @Override
    public boolean isRequired() {
        // With no layout yet the column is not required.
        return layout != null && (layout.isPartitionLayout() || layout.isPerformanceLayout());
    }
   
	@Override
	public String getHeaderTextFor(JComponent header) {
		return PartitionsFeature.getInstance().isEnabled() ? getHeaderText() : super.getHeaderTextFor(header);
	}

	@Override
    public void initialize(ClientContext context, Layout layout, int columnNumber) {
        // The fixed id 4202 used in the constructor is passed up in place of the given
        // columnNumber.
        super.initialize(context, layout, 4202);
    }

    @Override
    public String getToolTipText(CellContext context, Object item, MouseEvent event) {
        if (!(context instanceof PartitionTableModel)) {
            return super.getToolTipText(context, item, event);
        }
    	PortfolioPartitionRenderer partitionRenderer = ((PartitionTableModel) context).getPartitionRenderer();
        // The cell renderer is cast to StyleDecoratedRenderer; the PerformanceContractRenderer
        // check below depends on it.
        StyleDecoratedRenderer renderer = (StyleDecoratedRenderer) getCellRenderer();
        if (item instanceof PartitionNode) {
            PartitionNode node = (PartitionNode) item;
            Rectangle bounds = partitionRenderer.getCellRect(node, event);
            AccountSpec accountSpec = node.getPartition().getOwner().getAccountSpec();
            AllocationMatcher alloc = getContext().getAccountManager().getAllocationMatchers().find(accountSpec);
            boolean isClickable = ClearingCellRenderer.isClickable(alloc, event);
            boolean isClearingRequest = renderer instanceof PerformanceContractRenderer;

            // Checks run in order. A clearing link gets the clearing tooltip. A pointer at or left
            // of the cell rectangle's x gets none. With a PerformanceContractRenderer, the
            // partition renderer's tooltip comes first, then a model entry's own tooltip or a
            // group row's label. Everything else, including non-node items, uses the superclass
            // tooltip.
            if (isClickable) {
                return ClearingSelectionTable.buildTooltip(null, null, true, alloc.getAllocationType()); 
            } else if (bounds.x >= event.getX()) {
                return null;
            } else if (isClearingRequest) {
                String tooltip = partitionRenderer.getTooltip(event);
                if (tooltip != null) {
                    return tooltip;
                } else if (node instanceof ModelEntryRow) {
                    return ((ModelEntryRow) node).getTooltipFor(this);
                } else if (node instanceof ModelGroupRow && ((ModelGroupRow) node).hasLabel()) {
                    return ((ModelGroupRow) node).getLabel();
                }
            }
        }
        return super.getToolTipText(context, item, event);
    }

    @Override
	public Object extractValue(TableRow row) {
        if (row instanceof UnderlyingTotalRow) {
            return new AssetRowStyleProvider(row.getContract(), true).createDecorations();
        } else if (row instanceof PartitionNode) {
            // Only contract-level nodes with a real contract get a label built from the table's
            // period, the contract and the row; other nodes continue to the group-label check and
            // then the superclass.
            if (((PartitionNode) row).getController().isContractLevel()) {
            	if(!isBlankContract(row.getContract()))
            		return new PartitionContractLabel(((PartitionTableModel) row.getTable()).getPeriod(), row.getContract(), row).toDecorations();
            }
        }
        // A model group row with a label is shown as that label in a single normal-style
        // decoration.
        if (row instanceof ModelGroupRow && ((ModelGroupRow) row).hasLabel()) {
            return new AccountSpecs(((ModelGroupRow) row).getLabel(), DecorationStyle.NORMAL).toDecoration();
        }
        return super.extractValue(row);
    }

    /** A contract-level node without a real contract, such as a placeholder for a cash balance. */
    private static boolean isBlankContract(Contract2 contract) {
        // Null and empty contracts both count as blank.
        return Contract2.isNull(contract) || Contract2.isEmpty(contract);
    }

    @Override
	public Object getRawValue(TableRow row) {
    	// Matches extractValue: labelled group rows give their label as the raw value.
    	return row instanceof ModelGroupRow && ((ModelGroupRow) row).hasLabel() ? ((ModelGroupRow) row).getLabel() : super.getRawValue(row);
    }

    @Override
	protected void renderLabel(Component component, boolean selected, TableRow row, Object value) {
    	BaseRowTable table = row.getTable();
        if (table instanceof PartitionTableModel) {
            if (row instanceof PartitionNode) {
                PartitionNode node = (PartitionNode) row;

                // Contract-level, group-level and HeaderPanel nodes are drawn by the partition
                // renderer with an indent; other nodes use the superclass. The return skips the
                // fallback call at the end in both cases.
                if (node.getController().isContractLevel() || node.getController().isGroupLevel() || row instanceof HeaderPanel) {
                    int indentWidth = computeIndentWidth((PartitionTableModel) table, row, component);
                    renderPartitionLabel(component, selected, row, value, table, indentWidth);
                } else {
                    super.renderLabel(component, selected, row, value);
                }
                return;
            } else if (row instanceof AssetPositionRow) {
                // Asset position rows use the partition rendering with no indent.
                renderPartitionLabel(component, selected, row, value, table, 0);
                return;
            }
        }
        super.renderLabel(component, selected, row, value);
    }

    private void renderPartitionLabel(Component component, boolean selected, TableRow row, Object value, BaseRowTable table, int indentWidth) {
        renderCell(row, selected, component);
        // The value must be the StyleDecoration array that extractValue produced for these row
        // types.
        StyleDecoration[] decorations = (StyleDecoration[]) value;
        int width = getWidth();
        // Highlighted rows get a white foreground before the text is set.
        if (shouldHighlight(row)) {
            ((JLabel) component).setForeground(Color.WHITE);
        }
        // The partition renderer builds the text from the column width, the decorations and the
        // indent.
        String description = ((PartitionTableModel) table).getPartitionRenderer().getStringValue(width, decorations, indentWidth);
        // The unicode-minus adjustment applies only to DescribedPartitionRow rows.
        if (ContractSingleDescColumn.useUnicodeMinus) {
            if (row instanceof DescribedPartitionRow) {
                description = adjustDescription((DescribedPartitionRow) row, description);
            }
        }
        if (component instanceof JLabel) {
            JLabel label = (JLabel) component;
            label.setText(description != null ? description : null);
            label.setHorizontalAlignment(getAlignment());
        }
        // Icons are painted for every row except partition and underlying totals; the component is
        // then cast to CellRenderer.
        if (shouldPaintIcon(row)) {
            IconRenderer.render(layout, row, (CellRenderer) component);
        }
    }

    @Override
	public boolean canSelect(CellContext context, Object item) {
        // Selectable partition rows can always be selected; other rows follow the superclass rule.
        return item instanceof SelectablePartitionRow || super.canSelect(context, item);
    }

    @Override
	public void updateTextField(CellContext context, Object item, Component component, boolean selected) {
        super.updateTextField(context, item, component, selected);
    }

    @Override
	public TableCellRenderer getRendererFor(CellContext context) {
    	// Partition tables render with their own partition renderer; other contexts use the plain
    	// cell renderer.
    	return context instanceof PartitionTableModel ? ((PartitionTableModel) context).getPartitionRenderer() :   super.getCellRenderer();
    }

    private static boolean shouldPaintIcon(TableRow row) {
        return !(row instanceof PartitionTotalRow) && !(row instanceof UnderlyingTotalRow);
    }

    // Mosaic view always highlights; otherwise only highlighted rows in a multi-level table with highlighting enabled.
    private static boolean shouldHighlight(TableRow row) {
        BaseRowTable table = row.getTable();

        // The cast does not check the type; on the render path, renderPartitionLabel is reached
        // only when the table is a PartitionTableModel.
        PartitionTableModel partitionModel = (PartitionTableModel) table;

        if (partitionModel.getViewType() == PortfolioPartitionRenderer.ViewType.MOSAIC) {
            return true;
        }
        partitionModel = (PartitionTableModel) table;

        // Outside mosaic view, a table with one level or fewer never highlights, even for
        // highlighted rows.
        if (partitionModel.getLevelCount() <= 1) {
            return false;
        }

        if (!((PartitionTableModel) table).isHighlightEnabled()) {
            return false;
        }
        if (!(row instanceof HighlightedPartitionRow)) {
            return false;
        }

        return true;
    }

    private static int computeIndentWidth(PartitionTableModel table, TableRow row, Component component) {
        // The result starts from the node's indent-and-icon width. It adds the IconRenderer width
        // when icons are painted on a CellRenderer, and the performance icon width whenever that
        // icon is present. A secondary icon adds that width again plus 15. Example: base 20, icons
        // 16, performance 12, secondary icon gives 20+16+12+12+15 = 75.
        int indentWidth = table.getPartitionRenderer().getIndentAndIconWidth((PartitionNode) row);
        if (shouldPaintIcon(row)) {
            if (component instanceof CellRenderer) {
                indentWidth += IconRenderer.totalWidth(row, (CellRenderer) component);
            }
            if (row.hasPerformanceIcon()) {
                indentWidth += PerformanceContractRenderer.requiredIconWidth(component, table, row);
            }
        } else if (row.hasPerformanceIcon()) {
            indentWidth += PerformanceContractRenderer.requiredIconWidth(component, table, row);
        }
        if (row.hasSecondaryIcon()) {
            indentWidth += PerformanceContractRenderer.requiredIconWidth(component, table, row) + 15;
        }
        return indentWidth;
    }

    // Widest label among the abstract partition rows, including indent and icons.
    public int computePreferredWidth(PartitionTableModel table, int columnIndex) {
        // Returns -1 when the table has no AbstractPartitionRow rows.
        int maxWidth = -1;
        for (Object item : table.getRows()) {
            TableRow tableRow = (TableRow) item;
            if (!(tableRow instanceof AbstractPartitionRow)) {
                continue;
            }

            // The component is built from the cell's current value and selection state, so the
            // measurement uses the same component setup as drawing.
            PortfolioPartitionRenderer partitionRenderer = (PortfolioPartitionRenderer) tableRow.rendererFor(table, this);
            JComponent component = (JComponent) partitionRenderer.getStyleDecoratedComponent(
                    table.getTableComponent(), table.getTableComponent().getValueAt(tableRow.getRowIndex(), columnIndex),
                    table.getTableComponent().isCellSelected(tableRow.getRowIndex(), columnIndex), false, tableRow.getRowIndex(), columnIndex);
            // Only the row's plain label is measured, as one normal-style decoration, not the
            // decorations actually drawn.
            StyleDecoration label = new AccountSpecs(((AbstractPartitionRow) tableRow).getLabel(), DecorationStyle.NORMAL).toDecoration();
            // Width is label width plus indent minus 10; for example, a 100-pixel label with a
            // 75-pixel indent gives 165.
            int width = DecorationMeasurer.measure(label, component, false, 0).getWidth() +
                    computeIndentWidth(table, tableRow,  component) - 10;
            if (width > maxWidth)
                maxWidth = width;
        }
        return maxWidth;
    }

}
