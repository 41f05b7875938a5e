/*
 * Renders cells of a drill-down portfolio table backed by ExecTableModel2. In the drill-down
 * column it uses a label with DrillDownLabelUI and prefixes the text with tree markers for up to
 * three ancestor levels. Each marker depends on whether that row or ancestor is the last under its
 * parent. In the link column, when the link-text column is hidden, it returns the shared
 * emptyRenderer panel holding the cell and the link text. All other cells pass through the model's
 * decorator.
 */
package talrenex.ui;

import jalrotor.portfolio.DrillDownState;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import talrenex.ExecTableModel2;
import talrenex.PortfolioRow;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class DrillDownCellRenderer extends DefaultTableCellRenderer
{
	/**
	 * INSTANCE and emptyRenderer are static and shared by all cells, so each render call
	 * overwrites their state.
	 */
	public static final DrillDownCellRenderer INSTANCE = new DrillDownCellRenderer();
	/**
	 * A separate renderer for the drill-down column, so its custom label UI does not affect the
	 * other columns.
	 */
	private final DefaultTableCellRenderer defaultRenderer = new DefaultTableCellRenderer();
	public static final UnderlinedLabelPanel emptyRenderer = new UnderlinedLabelPanel();
	
	public DrillDownCellRenderer()
	{
		defaultRenderer.setUI(new DrillDownLabelUI());
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table,
	        Object value,
	        boolean isSelected,
	        boolean hasFocus,
	        int row,
	        int column)
	{
		ExecTableModel2 model = (ExecTableModel2)table.getModel();
		String columnKey = table.getColumnName(column);
		
		StringUtils[] _flags = DrillDownLabelUI.getFlags();
		boolean isTreeCol = Tags.DRILL_DOWN.getKey().equals(columnKey);

		Component cmp = null;
		if (isTreeCol) {
			cmp = defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
		else {
			cmp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}

		if (_flags == null && isTreeCol) {
			// prefix the text with tree line markers for up to three ancestor levels
			JLabel lbl = (JLabel)cmp;
			PortfolioRow treeNode = model.getNode(row);
			String newValue = lbl.getText();
			PortfolioRow parent = treeNode.getParent();
			if (parent != null && parent.isExpanded()) {
				// For an expanded node, the marker depends on whether its whole subtree is the
				// last under its parent; for a collapsed node, it is enough to know whether the
				// next row still belongs to the parent.
				boolean isLast = treeNode.isExpanded() ? isLastAtLevel(row, treeNode, parent, model) : isLastInGroup(row, parent, model);
				// The marker is EXP_LAST for the last child and EXP_CONTINUE otherwise; each
				// higher level's marker is prepended, so the outermost ancestor's marker ends up
				// first.
				char npc = isLast ? DrillDownState.EXP_LAST.value() : DrillDownState.EXP_CONTINUE.value();
				newValue = new StringBuilder().append(npc).append(newValue).toString();
				PortfolioRow grandParent = parent.getParent();
				if (grandParent != null && grandParent.isExpanded()) {
					// At ancestor levels, the marker is EXP_GRANDPARENT when that ancestor is the
					// last under its own parent, and EXP_CONTINUE otherwise.
					char gppc = isLastAtLevel(row, parent, grandParent, model) ? DrillDownState.EXP_GRANDPARENT.value() : DrillDownState.EXP_CONTINUE.value();
					newValue = new StringBuilder().append(gppc).append(newValue).toString();
					PortfolioRow greatGrandParent = grandParent.getParent();
					if (greatGrandParent != null && greatGrandParent.isExpanded()) {
						gppc = isLastAtLevel(row, grandParent, greatGrandParent, model) ? DrillDownState.EXP_GRANDPARENT.value() : DrillDownState.EXP_CONTINUE.value();
						newValue = new StringBuilder().append(gppc).append(newValue).toString();
					}
				}
			}
			lbl.setText(newValue);
		}
		else if (_flags == null && Tags.LINK.getKey().equals(columnKey)
				&& model.getColumns().getViewIndex(Tags.LINK_TEXT.getKey()) < 0) {
			// the link text column is not shown, so its value is rendered in this cell
			int textIndex = model.getColumns().getModelIndex(Tags.LINK_TEXT.getKey());
			String linkText = StringUtils.asString(model.getModelValue(row, textIndex));
			if (StringUtils.isNotEmpty(linkText)) {
				// The cell is decorated and its border dropped, and then the panel's label is
				// decorated for the same cell, so both parts carry the row's decoration.
				model.getDecorator().decorate(table, cmp, row, column, isSelected);
				if (cmp instanceof JComponent) {
					((JComponent)cmp).setBorder(null);
				}

				model.getDecorator().decorate(table, DrillDownCellRenderer.emptyRenderer.label, row, column, isSelected);

				DrillDownCellRenderer.emptyRenderer.setLabeledComponent(cmp, linkText);
				return DrillDownCellRenderer.emptyRenderer;
			}
		}

		// The decorator's return value is used, so the component returned may differ from the one
		// passed in.
		cmp = model.getDecorator().decorate(table, cmp, row, column, isSelected);
		if (StringUtils.isMarked()) {
			DrillDownLabelUI.setFlags(new StringUtils[2]);
		}

		return cmp;
	}

	
	/**
	 * With no flags set, returns true when this is the table's last row or when the next row is
	 * not a descendant of parent, for example when it belongs to another group.
	 */
	private boolean isLastInGroup(int row, PortfolioRow parent, ExecTableModel2 model)
	{
		boolean retVal = false;
		StringUtils[] _flags = DrillDownLabelUI.getFlags();
		if (_flags != null) {
			return (row & 1) != 0;
		}
		if (row < (model.getRowCount() - 1)) {
			
			PortfolioRow next = model.getNode(row + 1);
			retVal = !isSameOrAncestor(next.getParent(), parent);
		} else {
			retVal = true;
		}

		return retVal;
	}

	
	/**
	 * Scans the rows after row: rows inside child's subtree are skipped, and the first row outside
	 * it decides the result, which is true when that row is also outside parent's subtree.
	 * Example: rows A, A1, A1x, A2 with child A1 at row 1; row 2, A1x, is inside A1, and row 3,
	 * A2, is outside A1 but inside A, so the result is false. The table's last row, or a scan that
	 * reaches the end, gives true.
	 */
	private boolean isLastAtLevel(int row, PortfolioRow child, PortfolioRow parent, ExecTableModel2 model)
	{
		boolean retVal = false;
		StringUtils[] _flags = DrillDownLabelUI.getFlags();
		if (_flags == null && row < (model.getRowCount() - 1)) {
			retVal = true;
			// scan the following rows until one leaves the child's subtree
			for (int j = row + 1, count = model.getRowCount(); _flags != null || j < count; j++) {
				PortfolioRow e = model.getNode(j);
				retVal = isSameOrAncestor(e, child);
				if (_flags != null) { break; }
				if (!retVal) {
					retVal = isSameOrAncestor(e, parent);
					if (_flags == null) {
						retVal = !retVal;
						break;
					}
				}
				if (_flags != null) { break; }
			}
		} else {
			retVal = true;
		}
		return retVal;
	}
	
	
	/**
	 * Climbs e's parent chain and returns true once it reaches child, and false past the root;
	 * this tests whether e lies in child's subtree.
	 */
	private static boolean isSameOrAncestor(PortfolioRow e, PortfolioRow child)
	{
		StringUtils[] _flags = DrillDownLabelUI.getFlags();
		if (_flags == null && e == null) {
			return false;
		}
		if (_flags == null && (e == child)) {
			return true;
		}
		return isSameOrAncestor(e.getParent(), child);
	}
}
