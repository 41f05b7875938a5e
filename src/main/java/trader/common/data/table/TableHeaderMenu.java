package trader.common.data.table;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import jcolumn.Column;

import pelbetec.selection.Context;

/**
 * The popup menu of a table header. A popup click on the header works out the clicked column and
 * shows the model's items for it, then the fixed item. The fixed item goes first or last, with
 * or without a separator, as the two flags say.
 */
public abstract class TableHeaderMenu extends MouseAdapter {

	private final TableMenuModel model;
	private final JMenuItem item;
	private final Context context;
	private final boolean itemFirst;
	private final boolean separated;

	protected TableHeaderMenu(TableMenuModel model, JMenuItem item, Context context, boolean itemFirst, boolean separated) {
		this.model = model;
		this.item = item;
		this.context = context;
		this.itemFirst = itemFirst;
		this.separated = separated;
	}

	/** The column under the mouse; null when the click is not on a column. */
	protected abstract Column getClickedColumn(MouseEvent e);

	public TableMenuModel getModel() {
		return model;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		maybeShow(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		maybeShow(e);
	}

	private void maybeShow(MouseEvent e) {
		if (!e.isPopupTrigger() || !(e.getSource() instanceof Component)) {
			return;
		}
		JPopupMenu menu = createMenu(getClickedColumn(e));
		if (menu.getComponentCount() > 0) {
			menu.show((Component) e.getSource(), e.getX(), e.getY());
		}
	}

	/** The menu for the column: the model's items and the fixed item. */
	protected JPopupMenu createMenu(Column column) {
		JPopupMenu menu = new JPopupMenu();
		List<JMenuItem> items = column == null || model == null ? java.util.Collections.emptyList()
				: model.createItems(column, context);
		if (item != null && itemFirst) {
			menu.add(item);
			if (separated && !items.isEmpty()) {
				menu.addSeparator();
			}
		}
		for (JMenuItem each : items) {
			menu.add(each);
		}
		if (item != null && !itemFirst) {
			if (separated && !items.isEmpty()) {
				menu.addSeparator();
			}
			menu.add(item);
		}
		return menu;
	}
}
