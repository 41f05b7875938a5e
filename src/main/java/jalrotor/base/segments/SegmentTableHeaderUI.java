package jalrotor.base.segments;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;

import jalrotor.base.AccountPage;

/**
 * Header UI of a segment table: the header is as high as the header of the fixed table beside it,
 * so the two headers line up.
 */
class SegmentTableHeaderUI extends BasicTableHeaderUI {
	final SegmentTableHeader header;

	SegmentTableHeaderUI(SegmentTableHeader header) {
		this.header = header;
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		Dimension size = super.getPreferredSize(c);
		// The owner is not set yet while the header's constructor installs this UI.
		AbstractSegmentTableStrategy owner = header.owner;
		AccountPage fixed = owner == null ? null : owner.getRenderedTable();
		JTableHeader other = fixed == null ? null : fixed.getTableHeader();
		// A header of the same kind is not asked back, so two tables naming each other cannot loop.
		if (other != null && other != header && other.getUI() != null
				&& !(other.getUI() instanceof SegmentTableHeaderUI)) {
			size.height = Math.max(size.height, other.getUI().getPreferredSize(other).height);
		}
		return size;
	}
}
