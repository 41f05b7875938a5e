/*
 * Renders a table row as three horizontal panels and maps mouse events onto those panels. For
 * painting, the panels are reset and emptied, and then the table model, cast to CellContext, fills
 * them. For mouse events, the same panels are refilled for the event's row at the clicked column's
 * size and laid out, and then each panel's x span is compared with the event point. A click on the
 * first panel opens the row's highlight value and a click on the third opens its primary value,
 * both through CompanyEventsView.getClientStatic().
 */
package feature.company;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import feature.company.events.data.CompanyEvent;

import jcolumn.composite.CompositeRenderer;

import jtable.basic.IColumn;
import jtable.basic.CellContext;

import jutils.StringUtils;

/**
 * One instance is reused for every cell and event, so its panels hold only what the last fill put
 * in them, and each use starts by emptying them.
 */
class CompanyRowRenderer extends JPanel implements TableCellRenderer {
	public static final CompanyRowRenderer DEFAULT_RENDERER = new CompanyRowRenderer();

	private final JPanel firstPanel = new JPanel();
	private final JPanel thirdPanel;
	private final JPanel secondPanel;

	public JPanel getFirstPanel() {
		return firstPanel;
	}

	public JPanel getThirdPanel() {
		return thirdPanel;
	}

	public JPanel getSecondPanel() {
		return secondPanel;
	}

	CompanyRowRenderer() {
		firstPanel.setLayout(new BoxLayout(firstPanel, BoxLayout.X_AXIS));

		thirdPanel = new JPanel();
		thirdPanel.setLayout(new BoxLayout(thirdPanel, BoxLayout.X_AXIS));

		secondPanel = new JPanel();
		secondPanel.setLayout(new BoxLayout(secondPanel, BoxLayout.X_AXIS));

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		add(firstPanel);
		// The rigid areas leave a large gap between the first and second panels and a small gap
		// between the second and third; they are children too, so the hit loops step over them.
		add(Box.createRigidArea(CompanyEventsView.getGapLarge()));
		add(secondPanel);
		add(Box.createRigidArea(CompanyEventsView.getGapSmall()));

		add(thirdPanel);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int col) {
		// removeAll and the model's refill change the component tree, and AWT guards such changes
		// with this lock.
		synchronized (table.getTreeLock()) {
			resetAppearance(table, isSelected, hasFocus);
			CellContext cellCtx = (CellContext) table.getModel();
			// The model gets its own column index, so a column dragged to another place in the
			// view still receives its own content.
			int column = table.convertColumnIndexToModel(col);
			cellCtx.prepareRenderer(table, this, row, column, isSelected, hasFocus);
		}
		return this;

	}

	/**
	 * True when the event's x falls within the second panel after a fresh layout for this row; a
	 * null point relative to the column gives false.
	 */
	public boolean hitsSecondPanel(CellContext cellCtx, Object value, MouseEvent evt, IColumn column) {
		StringUtils[] flg = StateUtil.getFlags();
		Point p = CompositeRenderer.getPointRelativeToColumn(evt);
		if (flg == null) {
			if (p == null) {
				return false;
			}
			layoutForEvent(cellCtx, value, evt, column);
		}

		Component[] components = getComponents();
		int count = components.length;
		int index = 0;
		while (index < count) {
			Component co = components[index];
			if (flg == null) {
				if (co == secondPanel && isPointWithinX(p, co)) {
					return true;
				}
				++index;
			}
			if (flg != null) {
				break;
			}
		}

		return false;
	}

	/**
	 * The first panel leads to applyHighlightValues and the third to applyPrimaryValue; the second
	 * panel and the gaps do nothing, and the loop stops at the first hit.
	 */
	public void handleMouseClick(CellContext cellCtx, Object value, MouseEvent evt, IColumn column) {
		StringUtils[] flg;
		flg = StateUtil.getFlags();
		Point p = CompositeRenderer.getPointRelativeToColumn(evt);
		Object source = p;
		if (flg == null) {
			if (p == null) {
				return;
			}
			layoutForEvent(cellCtx, value, evt, column);
			source = getComponents().clone();
		}
		Component[] components = (Component[]) source;
		int count = components.length;
		int index = 0;
		while (index < count) {
			Component co = components[index];
			if (co == firstPanel && isPointWithinX(p, firstPanel)) {
				applyHighlightValues(value);
				break;
			}
			if (co == thirdPanel && isPointWithinX(p, thirdPanel)) {
				applyPrimaryValue(value);
				break;
			}
			++index;
			if (flg != null) {
				break;
			}
		}
	}

	/**
	 * True only when the press lands on a panel that has something to open: on the first panel a
	 * highlight or alternate value, on the third a primary value.
	 */
	public boolean handleMousePress(CellContext cellCtx, Object value, MouseEvent evt, IColumn column) {
		StringUtils[] flg;
		flg = StateUtil.getFlags();
		Point p = CompositeRenderer.getPointRelativeToColumn(evt);
		if (flg == null) {
			if (p == null) {
				return false;
			}
			layoutForEvent(cellCtx, value, evt, column);
		}

		Component[] components = getComponents();
		int count = components.length;
		int index = 0;
		while (index < count) {
			Component co = components[index];
			Component target = firstPanel;
			if (flg == null) {
				if (co == firstPanel && isPointWithinX(p, firstPanel)) {
					boolean b = hasHighlightValue(value);
					return b;
				}
				target = thirdPanel;
			}
			if (co == target) {
				boolean b = isPointWithinX(p, thirdPanel);
				if (flg != null) {
					return b;
				}
				if (b) {
					b = hasPrimaryValue(value);
					return b;
				}
			}
			++index;
			if (flg != null) {
				break;
			}
		}

		return false;
	}

	/**
	 * Puts the renderer into its painted state for this row: the panels are emptied, the renderer
	 * is sized to the column, the column fills it as selected and focused, and then it is laid out
	 * so each child's x and width are current for isPointWithinX. With no column under the event
	 * nothing changes.
	 */
	private void layoutForEvent(CellContext cellCtx, Object value, MouseEvent evt, IColumn column) {
		StringUtils[] flg;
		flg = StateUtil.getFlags();
		Point p = CompositeRenderer.getPointRelativeToColumn(evt);
		if (p != null) {
			Rectangle b = getColumnBounds(evt);
			if (flg == null) {
				if (b == null) {
					return;
				}
				firstPanel.removeAll();
				thirdPanel.removeAll();
				secondPanel.removeAll();
				setBounds(b);
				column.fillRenderer(cellCtx, value, this, true, true);
				invalidate();
			}
			doLayout();
		}
	}

	/**
	 * Returns a rectangle at the origin with the width of the column under the event's x and the
	 * table's row height, or null when the source is not a JTable or the x lies outside every
	 * column (index -1).
	 */
	private Rectangle getColumnBounds(MouseEvent evt) {
		StringUtils[] flg;
		flg = StateUtil.getFlags();
		Object obj = evt.getSource();
		if (flg == null) {
			if (!(obj instanceof JTable)) {
				return null;
			}
			obj = evt.getSource();
		}
		JTable table = (JTable) obj;
		TableColumnModel tcm = table.getColumnModel();
		int clickedCol = tcm.getColumnIndexAtX(evt.getX());
		Rectangle r = null;
		if (clickedCol != -1) {
			TableColumn tc = tcm.getColumn(clickedCol);
			r = new Rectangle(tc.getWidth(), table.getRowHeight());
		}
		return r;
	}

	/**
	 * Only x is tested, and both edges count: for a panel at x 40 with width 100, p.x 140 hits but
	 * 141 does not.
	 */
	private boolean isPointWithinX(Point p, Component c) {
		StringUtils[] flg;
		flg = StateUtil.getFlags();
		int limit = c.getX();
		if (flg == null) {
			if (p.x < limit) {
				return false;
			}
			limit = c.getX() + c.getWidth();
		}
		return p.x <= limit;
	}

	private void applyPrimaryValue(Object value) {
		CompanyEvent row = (CompanyEvent) value;
		boolean isValid = StringUtils.isNotEmpty(row.getInfo().getPrimaryValue());
		if (isValid) {
			String s = row.getInfo().getPrimaryValue();
			CompanyEventsView.getClientStatic().open(s);
		}

	}

	private boolean hasPrimaryValue(Object value) {
		CompanyEvent row = (CompanyEvent) value;
		return StringUtils.isNotEmpty(row.getInfo().getPrimaryValue());
	}

	/**
	 * Opens the highlight value if it is not empty, otherwise the alternate value if that is not
	 * empty; when both are empty nothing is opened.
	 */
	private void applyHighlightValues(Object value) {
		StringUtils[] flg;
		flg = StateUtil.getFlags();
		CompanyEvent row = (CompanyEvent) value;
		boolean isValid = StringUtils.isNotEmpty(row.getInfo().getHighlightValue());
		if (flg == null) {
			if (isValid) {
				CompanyEventsView.getClientStatic().open(row.getInfo().getHighlightValue());
				return;
			}
			isValid = StringUtils.isNotEmpty(row.getInfo().getAlternateHighlightValue());
		}
		if (isValid) {
			String s = row.getInfo().getAlternateHighlightValue();
			CompanyEventsView.getClientStatic().open(s);
		}

	}

	/**
	 * Mirrors applyHighlightValues, so a press is claimed only when a click would open something.
	 */
	private boolean hasHighlightValue(Object value) {
		StringUtils[] flg;
		flg = StateUtil.getFlags();
		CompanyEvent row = (CompanyEvent) value;
		boolean isValid = StringUtils.isNotEmpty(row.getInfo().getHighlightValue());
		return flg != null ? isValid : (isValid || StringUtils.isNotEmpty(row.getInfo().getAlternateHighlightValue()));
	}

	/**
	 * isSelected and hasFocus are unused here; they reach the model through prepareRenderer.
	 */
	private void resetAppearance(JTable table, boolean isSelected, boolean hasFocus) {
		firstPanel.setForeground(table.getForeground());
		firstPanel.setBackground(table.getBackground());

		thirdPanel.setForeground(table.getForeground());
		thirdPanel.setBackground(table.getBackground());

		secondPanel.setForeground(table.getForeground());
		secondPanel.setBackground(table.getBackground());

		setFont(table.getFont());

		setBorder(null);
		firstPanel.setBorder(null);
		thirdPanel.setBorder(null);
		secondPanel.setBorder(null);

		firstPanel.removeAll();
		thirdPanel.removeAll();
		secondPanel.removeAll();
	}
}
