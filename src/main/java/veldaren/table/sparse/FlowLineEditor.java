package veldaren.table.sparse;

import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Order;
import jcolumn.PlusIconStyle;
import jutils.Listener;
import trader.permticket.flowline.FlowLineOrderEditorFlavour;

/**
 * The row being edited in a flow line order entry: its order, the flavour of entry it serves and
 * the table that renders it. Listeners hear of every order set on it.
 */
public class FlowLineEditor extends SparseRow implements FlavourAwareRow {

	private final SparseDataModel model;
	private final OrderEntryTable settings;
	private final PlusIconStyle highlightStyle;
	private final FlowLineRenderer renderer = new FlowLineRenderer();
	private final CopyOnWriteArrayList<Listener<Order>> listeners = new CopyOnWriteArrayList<>();
	private FlowLineOrderEditorFlavour flavour;
	private boolean editing = true;

	public FlowLineEditor(SparseDataModel model, OrderEntryTable settings, PlusIconStyle highlightStyle) {
		this.model = model;
		this.settings = settings;
		this.highlightStyle = highlightStyle;
		setMark(Mark.FLOW_LINE, true);
	}

	/** The renderer painting this row's cells. */
	public FlowLineRenderer getRenderer() {
		return renderer;
	}

	public SparseDataModel getModel() {
		return model;
	}

	public PlusIconStyle getHighlightStyle() {
		return highlightStyle;
	}

	public FlowLineOrderEditorFlavour getFlavour() {
		return flavour;
	}

	public void setFlavour(FlowLineOrderEditorFlavour flavour) {
		this.flavour = flavour;
	}

	/** Shows the order and tells the listeners. */
	@Override
	public void setOrder(Order order) {
		super.setOrder(order);
		settings.setRowData(this);
		for (Listener<Order> listener : listeners) {
			listener.onChange(order);
		}
	}

	/** Repaints the cells with the order's current values. */
	public void refresh() {
		model.fireTableDataChanged();
	}

	public boolean isEditing() {
		return editing;
	}

	public void enableEditing() {
		editing = true;
		settings.setEditable(true);
	}

	public void disableEditing() {
		editing = false;
		settings.setEditable(false);
	}

	public void addListener(Listener<Order> listener) {
		listeners.addIfAbsent(listener);
	}

	public void removeListener(Listener<Order> listener) {
		listeners.remove(listener);
	}

	/** Drops the listeners and stops being the edited row. */
	public void destroy() {
		listeners.clear();
		if (settings.getEditor() == this) {
			settings.setEditor(null);
		}
	}
}
