package jtable.inline;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

import jclient.CustomTable;

import jtable.jtsrow.Row;

/**
 * Shows components under the expanded rows of a table: each expanded row is made taller by the
 * height of its component, which is laid over the extra space. Row changes are queued and applied
 * in batches on the event thread; the row animations record in the animations map whether a row
 * is expanding (true) or collapsing (false).
 */
public class InlineHelper {

	/** Finds where a row is shown. */
	public interface RowModel {
		/** The view index of the row, -1 when it is not shown. */
		int viewIndexOf(Row row);
	}

	private final CustomTable table;
	@SuppressWarnings("rawtypes")
	private final InlineRowManager rowManager;
	private final Map<Row, Boolean> animations = new HashMap<>();
	private final Map<Row, JComponent> components = new HashMap<>();
	private final ChangeQueue changes = new ChangeQueue(this);
	private final RowModel rowModel;

	public InlineHelper(CustomTable table, InlineRowManager<? extends Row> rowManager) {
		this.table = table;
		this.rowManager = rowManager;
		this.rowModel = row -> {
			int modelRow = table.getRowModel().indexOf(row);
			return modelRow < 0 ? -1 : table.getPosition(modelRow);
		};
	}

	public RowModel getRowModel() {
		return rowModel;
	}

	/** Queues the component of the row to be shown at the view row. */
	public void rowChanged(int viewRow, Row row, JComponent component) {
		changes.post(new InlineRowChange(viewRow, row, component));
	}

	/** Creates the component of the expanded row and shows it under the row. */
	@SuppressWarnings("unchecked")
	public void installRowComponent(int viewRow, Row row) {
		JComponent component = components.get(row);
		if (component == null) {
			component = rowManager.createRenderer(table.getCellContext(), row);
			if (component == null) {
				return;
			}
			components.put(row, component);
			table.add(component);
		}
		applyRowChange(this, viewRow, row, component, false);
		table.resizeAndRepaint();
	}

	/** Removes the component of the row and gives the row its base height back. */
	@SuppressWarnings("unchecked")
	public void removeRowComponent(Row row) {
		JComponent component = components.remove(row);
		if (component == null) {
			return;
		}
		table.remove(component);
		rowManager.disposeComponent(component);
		int viewRow = rowModel.viewIndexOf(row);
		if (viewRow >= 0) {
			table.setRowHeight(viewRow, getBaseRowHeight(this, row));
		}
		table.resizeAndRepaint();
	}

	static CustomTable getTable(InlineHelper helper) {
		return helper.table;
	}

	@SuppressWarnings("rawtypes")
	static InlineRowManager getRowManager(InlineHelper helper) {
		return helper.rowManager;
	}

	static Map<Row, Boolean> getAnimations(InlineHelper helper) {
		return helper.animations;
	}

	/** The height of the row without its component. */
	static int getBaseRowHeight(InlineHelper helper, Row row) {
		return helper.table.getRowHeight();
	}

	/**
	 * Sizes the view row for the component of the row and lays the component over the extra
	 * space. True when the row height changed, so the table must be repainted.
	 */
	@SuppressWarnings("unchecked")
	static boolean applyRowChange(InlineHelper helper, int viewRow, Row row, JComponent component, boolean animate) {
		if (viewRow < 0 || viewRow >= helper.table.getRowCount()) {
			if (component != null) {
				component.setVisible(false);
			}
			return false;
		}
		int base = getBaseRowHeight(helper, row);
		boolean expanded = component != null && helper.rowManager.isExpanded(row);
		// A row still animating keeps the height the animation gave it.
		if (!animate && helper.animations.containsKey(row)) {
			return false;
		}
		int height = expanded ? base + component.getPreferredSize().height : base;
		if (component != null) {
			component.setVisible(expanded);
			if (expanded) {
				Rectangle rect = helper.table.getCellRect(viewRow, 0, true);
				component.setBounds(0, rect.y + base, helper.table.getWidth(), height - base);
			}
		}
		if (helper.table.getRowHeight(viewRow) == height) {
			return false;
		}
		helper.table.setRowHeight(viewRow, height);
		return true;
	}

	/** Lays the components out again after rows changed their heights. */
	static void refreshLayout(InlineHelper helper) {
		for (Map.Entry<Row, JComponent> entry : new HashMap<>(helper.components).entrySet()) {
			applyRowChange(helper, helper.rowModel.viewIndexOf(entry.getKey()), entry.getKey(), entry.getValue(), false);
		}
		helper.table.revalidate();
		helper.table.resizeAndRepaint();
	}
}
