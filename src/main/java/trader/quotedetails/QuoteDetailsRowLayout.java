/*
 * Lays out one row of a performance column inside a sparse table cell renderer. A vertical layout
 * goes through the label column and a horizontal one through a price panel. layoutRow builds the
 * row's components and stores them, together with the renderer's top and bottom panels, in fields.
 * cellIndexAt and getPreferredWidth read those fields later. INSTANCE is a single shared object,
 * so these fields always hold what the most recent layoutRow call left.
 */
package trader.quotedetails;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import jcolumn.Column;
import jcolumn.ColumnTags;
import jcolumn.Layout;
import jcolumn.quotedetails.AbstractQuoteDetailsPerformanceColumn;
import jcolumn.quotedetails.BaseLabelColumn;
import jcolumn.quotedetails.PricesGroupColumn;
import jcolumn.quotedetails.QuoteColumnPanel;
import jcolumn.quotedetails.RowLayout;

import jtable.basic.CellContext;

import veldaren.table.sparse.LayoutOrientation;
import veldaren.table.sparse.SparseCellRenderer;
import veldaren.table.sparse.SparseDataModel;
import veldaren.table.sparse.SparseTable;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

public class QuoteDetailsRowLayout implements RowLayout {
	public static final QuoteDetailsRowLayout INSTANCE = new QuoteDetailsRowLayout();

	/**
	 * SPAN_LIMIT and LEFT_SPAN go to setSpan. LEFT_SPAN and RIGHT_SPAN (2 and 1) are also reused
	 * in layoutRow as list sizes and insert positions.
	 */
	private static final int SPAN_LIMIT = 3;
	private static final int LEFT_SPAN = 2;
	private static final int RIGHT_SPAN = 1;
	/**
	 * These are static, so every row shares the same two strut instances, and their fonts are
	 * overwritten each time a row is padded.
	 */
	private static final Component[] SPACERS = new Component[] {
		Box.createHorizontalStrut(0),
		Box.createHorizontalStrut(0)
	};

	/**
	 * Vertical rows are laid out through this label column and horizontal rows through
	 * priceLayout; both are reused across rows.
	 */
	private BaseLabelColumn columnLayout = new LimitedTextDocument(this);
	private QuoteColumnPanel priceLayout = new QuoteColumnPanel();
	/**
	 * Holds the built components of the last row laid out; cellIndexAt returns indexes into this
	 * list.
	 */
	private List<Component> cells;
	private Component[] components;
	/**
	 * Set from the renderer when the last row was visible and null when it was hidden; cellIndexAt
	 * subtracts the heights of these panels.
	 */
	private JPanel topPanel;
	private JPanel bottomPanel;

	@Override
	public BaseLabelColumn getLabelColumn() {
		return columnLayout;
	}

	public void layoutRow(CellContext ctx, RowData data, Component renderer, boolean isSelected, boolean isHover, AbstractQuoteDetailsPerformanceColumn column) {
		Layout layout = column.getLayout();
		// A column without a layout is treated as horizontal.
		LayoutOrientation layoutOrientation = (layout == null) ? LayoutOrientation.HORIZONTAL : layout.getOrientation();
		boolean isVerticalOrientation = layoutOrientation.vertical();

		SparseCellRenderer cellRenderer = (SparseCellRenderer) renderer;
		// The row gets its header span unless the column to its left is an EP column (see
		// isRowVisible).
		if (isRowVisible(data.getModel(), column)) {
			if (isVerticalOrientation) {
				cellRenderer.setSpacer(ComponentUtils.emptyBorder());
			}
			cellRenderer.setSpan(Tags.PERFORMANCE_HEADER.getText(), LEFT_SPAN, SPAN_LIMIT);
			topPanel = cellRenderer.getTopPanel();
			bottomPanel = cellRenderer.getBottomPanel();
		} else {
			cellRenderer.clear();
			// Nulling the panels stops cellIndexAt from subtracting the heights of an earlier
			// row's panels.
			topPanel = bottomPanel = null;
		}

		cells = PricesGroupColumn.buildComponents(ctx, data, column.getColumns(), renderer, isSelected, isHover);
		for (Component cell : cells) {
			if (cell instanceof JLabel) {
				((JLabel) cell).setHorizontalAlignment(SwingConstants.RIGHT);
			}
		}
		// Working on a copy keeps the padding and merging below out of cells, so the indexes from
		// cellIndexAt still match the built components.
		List<Component> allComponents = new ArrayList<>(cells);
		// These created cells are kept in a field for getPreferredWidth and merged into the row in
		// either branch.
		components = createCells(column, data);
		if (isVerticalOrientation && (!allComponents.isEmpty())) {
			// The first cell's font is copied onto the struts. [c0] becomes [strut, c0] and [c0,
			// c1] becomes [strut, c0, strut, c1]; lists of any other size pass through unchanged.
			Font font = allComponents.get(0).getFont();
			// pad short rows with invisible struts so the labels stay aligned
			if (allComponents.size() == RIGHT_SPAN) {
				Component l = SPACERS[0];
				l.setFont(font);
				allComponents.add(0, l);
			} else if (allComponents.size() == LEFT_SPAN) {
				Component l = SPACERS[0];
				Component r = SPACERS[RIGHT_SPAN];
				l.setFont(font);
				r.setFont(font);
				allComponents.add(0, l);
				// Position 2 is just after the left strut and the first cell.
				allComponents.add(LEFT_SPAN, r);
			}
			columnLayout.layoutLabels(allComponents, components);
			cellRenderer.setRowLayout(columnLayout);
			column.configure(ctx, cellRenderer, this);
			cellRenderer.setSpacer(ComponentUtils.emptyBorder());
		} else {
			// With cells c0, c1 and created cells k0, k1 the result is [k0, c0, k1, c1]. k1 is
			// inserted only when the list already has more than two entries and there are at least
			// two created cells; with a single cell the result is [k0, c0].
			if ((allComponents.size() > 0) && (components.length > 0)) {
				allComponents.add(0, components[0]);
			}
			if ((allComponents.size() > LEFT_SPAN) && (components.length > RIGHT_SPAN)) {
				allComponents.add(LEFT_SPAN, components[RIGHT_SPAN]);
			}
			priceLayout.layoutComponents(allComponents, true, true);
			cellRenderer.setPriceLayout(priceLayout);
		}
	}

	/**
	 * The first column (index 0) is always visible. Any other column is visible only if the column
	 * to its left exists and StringUtils.match does not match its id against ColumnTags.EP.
	 */
	private static boolean isRowVisible(SparseDataModel model, AbstractQuoteDetailsPerformanceColumn column) {
		int idx = model.columnIndex(column);
		if (idx == 0) {
			return true;
		}
		int colCount = model.columnCount(column);
		Column leftColumn = model.columnAt(idx - 1, colCount);
		return (leftColumn != null) && !StringUtils.match(ColumnTags.EP, leftColumn.getColumnId());
	}

	/**
	 * Creates one cell per sub-column, in getColumns order, casting each element to Column.
	 */
	private static Component[] createCells(AbstractQuoteDetailsPerformanceColumn column, RowData data) {
		List<Component> result = new ArrayList<>(column.getColumns().size());
		for (Object c : column.getColumns()) {
			result.add(column.createCell((Column) c, data));
		}
		return result.toArray(new Component[result.size()]);
	}

	/**
	 * Returns the index in cells of the cell under the mouse. It returns -1 when the source is not
	 * a SparseTable, when no row has been laid out, or when no cell contains the point. The point
	 * is moved into cell coordinates and then shifted up by any panel heights. For example, y = 50
	 * in a cell at r.y = 40 with a 6-pixel top panel is tested as y = 4.
	 */
	public int cellIndexAt(MouseEvent e) {
		Object src = e.getSource();
		if (!(src instanceof SparseTable) || (cells == null)) {
			return -1;
		}
		Point p = e.getPoint();
		Rectangle r = ((SparseTable) src).cellBounds(e.getPoint(), true);
		p.translate(-r.x, -r.y);
		if (topPanel != null) {
			p.translate(0, -topPanel.getBounds().height);
		}
		if (bottomPanel != null) {
			p.translate(0, -bottomPanel.getBounds().height);
		}
		for (int i = 0; i < cells.size(); i++) {
			Rectangle b = cells.get(i).getBounds();
			if (b.contains(p)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getPreferredWidth() {
		int result = 0;
		if (components != null) {
			// Gives the widest preferred width among the created cells. The reduce starts at 0, so
			// the result is 0 before the first layout or when a row has no columns.
			result = Arrays.stream(components).map(Component::getPreferredSize).mapToInt(d -> d.width).reduce(result, Math::max);
		}
		return result;
	}
}
