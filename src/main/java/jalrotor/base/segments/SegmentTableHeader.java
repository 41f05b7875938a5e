/*
 * Header for the segmented table that paints through SegmentTableHeaderUI and shows per-column
 * tooltips taken from the owner strategy's expandable model.
 */
package jalrotor.base.segments;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.table.TableColumnModel;

import jalrotor.base.AccountPageBase;

import jtable.basic.CustomTableHeader;

class SegmentTableHeader extends CustomTableHeader
{
	final AbstractSegmentTableStrategy owner;
	
	SegmentTableHeader(AbstractSegmentTableStrategy owner,
			TableColumnModel model)
	{
		super(model);
		this.owner = owner;
	}
	
	@Override
	public void updateUI()
	{
		setUI(new SegmentTableHeaderUI(this));
	}
	
	@Override
	public String getToolTipText(MouseEvent event)
	{
		// Only events that AccountPageBase.isDialogEvent accepts get a tooltip. columnAtPoint
		// gives -1 outside any column, which skips the model lookup, and a null model tooltip
		// falls back to the default header tooltip.
		if(!AccountPageBase.isDialogEvent(event)) return null;
		int viewIndex = columnAtPoint(event.getPoint());
		String segment
				= viewIndex >= 0 ?
						AbstractSegmentTableStrategy
						.expandableModelOf(owner)
						.getColumnToolTip(owner.convertColumnIndexToModel(viewIndex)) : null;
		return segment != null ?
						segment : super.getToolTipText(event);
	}
	

	@Override
	public void setPreferredSize(Dimension newSize)
	{
		// Size changes from outside are ignored.
	}
}
