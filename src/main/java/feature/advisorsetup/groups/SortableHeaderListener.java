/*
 * Turns a header label into a three-state sort toggle that also serves as the row comparator. A
 * click resets the linked peer, advances this column's order, redraws the arrow icon and installs
 * this listener on the model. The model then resorts its rows, and a sort-changed message is
 * posted. Subclasses supply compareRows, which receives the current order.
 */
package feature.advisorsetup.groups;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;

import feature.messages.Messages;

import trader.common.ContextKey;
import trader.common.Icons;

import twslaunch.trader.common.ColoredContextKey;

import veldaren.icons.BlankIcon;

/**
 * Mouse listener of a sortable column header label; also serves as the row comparator
 * handed to its {@link SortableTableModel}.
 */
abstract class SortableHeaderListener extends MouseAdapter implements Comparator<AllocationRow>{

	final JLabel label;
	final SortableTableModel<? extends AllocationRow> model;
	/** Current sort state of this column. */
	SortOrder sortOrder = SortOrder.UNSORTED;

	/** Listener of the other column; reset when this one is clicked. */
	SortableHeaderListener peer;

	SortableHeaderListener(JLabel item, SortableTableModel<? extends AllocationRow> model) {
		this.label = item;
		this.model = model;
		item.setHorizontalTextPosition(SwingConstants.LEFT);
		item.addMouseListener(this);
		// Sets the blank icon at once, since the order starts as UNSORTED.
		updateIcon();
	}

	@Override
	public int compare(AllocationRow row1, AllocationRow row2) {
		return compareRows(sortOrder, row1, row2);
	}

	abstract int compareRows(SortOrder order, AllocationRow row1, AllocationRow row2);

	void link(SortableHeaderListener other) {
		// Links both ways, so clicking either column clears the other's order and icon.
		other.peer = this; this.peer = other;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Reset before cycling, so only the clicked column can show an arrow.
		if (peer != null)
			peer.reset();
		cycleSortOrder();
		updateIcon();
		// The model resorts with this comparator at once; in the UNSORTED state compareRows is
		// still called, with that order.
		model.setComparator(this);
		Messages.SORT_CHANGED.post();
	}

	public void cycleSortOrder() {
		// UNSORTED -> ASCENDING -> DESCENDING -> UNSORTED
		switch (sortOrder) {
		case ASCENDING:
			sortOrder = SortOrder.DESCENDING;
			break;
		case DESCENDING:
			sortOrder = SortOrder.UNSORTED;
			break;
		default:
			sortOrder = SortOrder.ASCENDING;
		}
	}

	private void updateIcon() {
		int fontSize = label.getFont().getSize();
		final ContextKey c;
		switch (sortOrder) {
		case ASCENDING:
			c = Icons.SORT_ASCENDING;
			break;
		case DESCENDING:
			c = Icons.SORT_DESCENDING;
			break;
		default:
			c = null;
		}
		// Colored keys are tinted with the label's foreground color. With no key, a blank icon
		// sized to the font stands in.
		final Icon icon = c instanceof ColoredContextKey?
				((ColoredContextKey)c).getIcon(label.getForeground(), fontSize, fontSize):
					c==null?new BlankIcon(fontSize): c.getIcon(fontSize);
		label.setIcon(icon);
	}

	public void reset() {
		// Changes only this listener's state and icon; the model keeps its comparator until
		// another one is set.
		sortOrder = SortOrder.UNSORTED;
		updateIcon();
	}
}
