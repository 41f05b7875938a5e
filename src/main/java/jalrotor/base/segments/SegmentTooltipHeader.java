package jalrotor.base.segments;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import jalrotor.base.AccountPageBase;

import jtable.basic.CustomTableHeader;

import jtable.expandable.ExpandableModel;

/**
 * Header of a segment table: over a column it shows the tooltip the model gives that column,
 * mapped through the strategy, and only for events of the page's dialog.
 */
class SegmentTooltipHeader extends CustomTableHeader {
	final SegmentTableStrategy owner;

	SegmentTooltipHeader(SegmentTableStrategy owner, TableColumnModel model) {
		super(model);
		this.owner = owner;
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		if (!AccountPageBase.isDialogEvent(event)) return null;
		JTable table = getTable();
		int viewIndex = columnAtPoint(event.getPoint());
		String tooltip = null;
		if (owner != null && viewIndex >= 0 && table != null && table.getModel() instanceof ExpandableModel) {
			tooltip = ((ExpandableModel) table.getModel()).getColumnToolTip(owner.convertColumnIndexToModel(viewIndex));
		}
		return tooltip != null ? tooltip : super.getToolTipText(event);
	}
}
