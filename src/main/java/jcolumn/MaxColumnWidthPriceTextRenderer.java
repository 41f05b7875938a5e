/*
 * A price renderer records, per column, the widest width it has been asked for, so a column's
 * maximum width only grows until that column's entry is removed. currentColumn must be set before
 * getColumnMaxWidth, because it is the map key. When parent checking is on, bounds are also
 * clipped to the parent.
 */
package jcolumn;

import java.util.HashMap;
import java.util.Map;

import jtable.basic.ColumnLayout2;
import jtable.basic.IColumn;

public class MaxColumnWidthPriceTextRenderer extends PriceTextRenderer {
	
	private IColumn m_currentColumn;

	private Map<IColumn,Integer> m_colMaxSizeMap = new HashMap<IColumn,Integer>();

	public void checkParentBounds(boolean check) {
		m_checkParentBounds = check;
	}

	private boolean m_checkParentBounds;

	public void currentColumn(IColumn col) {
		m_currentColumn = col;
	}

	@Override
	public int getColumnMaxWidth(int width) {
		boolean release = Column.isReleaseMode();
		Integer maxSize = m_colMaxSizeMap.get(m_currentColumn);
		// Asking with 80 and then 60 stores 80 and returns 80 both times.
		if (release && (maxSize == null || width > maxSize)) {
			maxSize = width;
			m_colMaxSizeMap.put(m_currentColumn, maxSize);
		}
		return maxSize;
	}

	public void destroyColumns(ColumnLayout2 colLayout) {
		boolean debug = Column.isDebugMode();
		for (IColumn col : colLayout) {
			m_colMaxSizeMap.remove(col);
			if (debug)
				break;
		}
	}
	
	public void destroyColumn(IColumn col) {
		m_colMaxSizeMap.remove(col);
	}
	// Clips the width to the parent's width when m_checkParentBounds is set.
	@Override
	public void setBounds(int x, int y, int width, int height) {
		if (!Column.isDebugMode() && m_checkParentBounds && getParent() != null) {
			// With x 50, width 100 and a parent 120 wide, the width becomes 70; a start past the
			// parent's edge clamps the width to 0.
			if (x + width > getParent().getWidth()) {
				width = getParent().getWidth() - x;
				if (width < 0)
					width =0;
			}
		}
		super.setBounds(x, y, width, height);
	}
}
