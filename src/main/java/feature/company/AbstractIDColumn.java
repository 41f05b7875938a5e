package feature.company;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import feature.company.events.data.CompanyEvent;
import feature.company.events.data.EventRecord;

import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.SortContext;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.TableView;
import jtable.basic.TextRenderer;

import trader.common.tag.Tag;

/**
 * A column of the company events table. Each column gets an id of its own; it names its header
 * tag, default width, the value a row sorts by and the comparator it sorts with. Cells render the
 * row's value as text unless the column renders them itself.
 */
abstract class AbstractIDColumn implements IColumn<Object, CellContext<Object>>, ComparatorFactory<CompanyEvent> {

	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

	private final int id = NEXT_ID.getAndIncrement();

	public abstract int getDefaultWidth();

	/** The tag the header text comes from; null for a column without a title. */
	protected abstract Tag getHeaderTag();

	/** The value of the record that the column shows and sorts by. */
	protected abstract Comparable<?> getValue(EventRecord record);

	public abstract Comparator<CompanyEvent> getComparator(SortContext sc);

	@Override
	public int getColumnId() {
		return id;
	}

	@Override
	public String getHeaderText() {
		Tag tag = getHeaderTag();
		return tag == null ? "" : tag.getText();
	}

	@Override
	public int getPreferredWidth() {
		return getDefaultWidth();
	}

	@Override
	public Comparator<CompanyEvent> comparatorFor(SortContext<CompanyEvent> context) {
		return getComparator(context);
	}

	/** The column as the sort factory of the model: it sorts the model's rows by this column. */
	public ComparatorFactory<CompanyEvent> forModel(final SortContext model) {
		return context -> getComparator(context != null ? context : model);
	}

	/** The record's value for sorting; null for rows that are not event records. */
	Comparable<?> valueOf(Object row) {
		return row instanceof EventRecord ? getValue((EventRecord) row) : null;
	}

	public TableCellRenderer getCellRenderer(CellContext cellContext) {
		return TextRenderer.DEFAULT;
	}

	@Override
	public TableCellRenderer getRenderer(CellContext<Object> context) {
		return getCellRenderer(context);
	}

	/** Fills the rendered cell for the row; a label shows the row's value as text. */
	public void configureRenderer(CellContext context, Object row, Component rendererComp, boolean hasFocus, boolean selected) {
		if (rendererComp instanceof JLabel) {
			Comparable<?> value = valueOf(row);
			((JLabel) rendererComp).setText(value == null ? "" : value.toString());
		}
	}

	@Override
	public void setRendererValue(CellContext<Object> context, Object row, Component cell, boolean selected, boolean focus) {
		configureRenderer(context, row, cell, focus, selected);
	}

	/** The tooltip of the cell under the mouse; none unless the column gives one. */
	public String getCellToolTip(CellContext cellContext, Object value, MouseEvent e) {
		return null;
	}

	@Override
	public String getToolTip(CellContext<Object> context, Object row, MouseEvent e) {
		return getCellToolTip(context, row, e);
	}

	/** The mouse moves over a cell of the column; columns with active parts change the cursor. */
	public void onMouseHover(TableView table, CellContext cellContext, Object value, MouseEvent mouseEvent) {
		table.setCursor(java.awt.Cursor.getDefaultCursor());
	}

	/** The mouse left the cell. */
	public void onMouseExit(TableView table, CellContext cellContext, Object value, MouseEvent mouseEvent) {
		table.setCursor(java.awt.Cursor.getDefaultCursor());
	}

	@Override
	public void onMouseMoved(CellContext<Object> context, Object row, MouseEvent e) {
		if (context.getTable() instanceof TableView) {
			onMouseHover((TableView) context.getTable(), context, row, e);
		}
	}

	@Override
	public void onMouseExited(TableView<Object> table, CellContext<Object> context, Object row, MouseEvent e) {
		onMouseExit(table, context, row, e);
	}

	@Override
	public String toString() {
		return getHeaderText();
	}
}
