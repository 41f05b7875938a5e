package feature.company;

import java.awt.event.MouseEvent;

import jtable.basic.CustomTableHeader;

/**
 * Header of the company events table: its tooltip is the full title of the column under the
 * mouse, as narrow columns cut it short.
 */
class EventTableHeader extends CustomTableHeader {
	private final CompanyEventTable table;

	EventTableHeader(CompanyEventTable table) {
		super(table.getColumnModel());
		this.table = table;
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		int column = columnAtPoint(e.getPoint());
		if (column < 0 || table.getModel() == null) {
			return null;
		}
		String title = table.getColumnName(column);
		return title == null || title.isEmpty() ? null : title;
	}
}
