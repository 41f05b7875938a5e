/*
 * Places a watermark, in the frame that contains a JTable, just below the table header. The
 * constructor finds the enclosing JFrame and creates the watermark with the WATERMARK tag text.
 * update aligns the watermark left and top, colours its text like the header, sets its vertical
 * offset and restores it, and dispose removes it.
 */
package talrenex;

import java.awt.Color;
import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import jclient.JWatermark;

import pelbetec.HotkeyAction;

import veldaren.plaf.JtsLFTableHeaderUI;

import trader.common.tag.Tags;

public class TableHeaderWatermark {
	private final JTable table;
	private final JWatermark watermark;
	
	public TableHeaderWatermark(JTable table) {
		this.table = table;
		JFrame parent = HotkeyAction.findAncestor(JFrame.class, this.table);
		watermark = trader.common.ui.WatermarkFactory.create(parent,
				Tags.WATERMARK.text(), 0, true);
	}
	
	public void update() {
		boolean faTest = OrderExecution.getInitState() != null;
		
		watermark.setAlignmentX(0);
		watermark.verticalTextPosition(SwingConstants.TOP);
		
		JTableHeader h = table.getTableHeader();
		// The look-and-feel header foreground client property is used when set; otherwise the
		// header's own foreground is the fallback.
		Color fg = (Color) h.getClientProperty(JtsLFTableHeaderUI.HEADER_FOREGROUND);
		
		if (!faTest && fg == null)
			fg = h.getForeground();
		watermark.textColor(fg);
		
		JRootPane rootPane = watermark.rootPane();
		// Starts at the header's origin; once converted into root pane coordinates, loc.y is the
		// header's top within the root pane.
		Point loc = new Point();
		
		if(!faTest) {
			// With no root pane, loc stays at (0,0) and the offset is just the header height.
			if(rootPane != null)
				loc = SwingUtilities.convertPoint(table.getTableHeader(), loc, rootPane);
		
			// The offset is the header's top plus its height; e.g. a header at y 40 that is 22
			// pixels high puts the watermark at 62.
			watermark.yOffset(loc.y + table.getTableHeader().getHeight());
			watermark.restore();
		}
	}
	
	public void dispose() {
		watermark.remove();
	}
}
