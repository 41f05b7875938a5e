package feature.fx.matrix;

import feature.fx.cell.FxCell;
import feature.fx.cell.QuoteSource;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ExchangeProtocol;
import jclient.InstrumentState;

import jfix.ColumnFilter;
import jfix.RequestBase;

import jsecdef.DerivativeCacheEntry;
import jsecdef.SecdefResponse;

import jutils.StringUtils;

/**
 * The currency matrix: one row and one column per configured currency, each cell showing the rate
 * of the row's currency in the column's currency. Each pair is looked up as a cash contract on the
 * FX exchange, directly or as its inverse. Columns can be reordered by dragging their cells.
 */
public class FxMatrixTable extends JTable {
	/** The exchange the currency pairs trade on. */
	static final String FX_EXCHANGE = "IDEALPRO";

	private final MatrixModel model = new MatrixModel();
	private final Set<String> excluded = new HashSet<>();
	private List<String> currencies = new ArrayList<>();
	private FxCell[][] cells = new FxCell[0][0];
	private volatile boolean ready;
	/** The currency column a drag started on; -1 while no drag runs. */
	private int dragColumn = -1;

	public FxMatrixTable() {
		setModel(model);
		setDefaultRenderer(Object.class, new CellRenderer());
		setRowSelectionAllowed(false);
		getTableHeader().setReorderingAllowed(false);
		addMouseMotionListener(new DragMotionAdapter(this));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				int column = columnAtPoint(e.getPoint());
				dragColumn = column > 0 ? column : -1;
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				dragColumn = -1;
			}
		});
	}

	static ClientContext getClient() {
		return ClientContext.getInstance();
	}

	/** Whether contracts with the key are kept out of the matrix. */
	static boolean isExcluded(FxMatrixTable matrix, String key) {
		return matrix.excluded.contains(key);
	}

	/** Keeps contracts with the key out of the matrix, e.g. after the user removed their column. */
	public void exclude(String key) {
		excluded.add(key);
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	/** The currencies of the rows and columns, in order. */
	public List<String> getCurrencies() {
		return Collections.unmodifiableList(currencies);
	}

	/** Shows the configuration's currencies; the matrix is ready again once it has loaded. */
	public void applyConfig(FxMatrixConfig config) {
		setReady(false);
		SwingUtilities.invokeLater(new ConfigLoadRunnable(this, config));
	}

	/** Builds a cell for every pair of the configured currencies and looks each pair up. */
	static void loadConfig(FxMatrixTable matrix, FxMatrixConfig config) {
		List<String> names = config.getCurrencies();
		matrix.currencies = new ArrayList<>(names);
		matrix.cells = new FxCell[names.size()][names.size()];
		for (int row = 0; row < names.size(); row++) {
			for (int column = 0; column < names.size(); column++) {
				if (row != column) {
					FxCell cell = new FxCell(names.get(row), names.get(column));
					matrix.cells[row][column] = cell;
					lookupPair(matrix, cell);
				}
			}
		}
		matrix.model.fireTableStructureChanged();
	}

	/**
	 * Asks the server for the cash contracts of the cell's base currency on the FX exchange; the
	 * pair itself fills the cell, or else its inverse fills it inverted.
	 */
	private static void lookupPair(FxMatrixTable matrix, FxCell cell) {
		RequestBase request = RequestBase.create(cell.getBaseCurrency(), FX_EXCHANGE, ColumnFilter.CASH);
		getClient().symbolUtils().sendRequest(request, response -> onPairs(matrix, cell, response));
	}

	private static void onPairs(FxMatrixTable matrix, FxCell cell, SecdefResponse response) {
		if (response.getEntries() != null) {
			for (DerivativeCacheEntry entry : response.getEntries()) {
				if (cell.getBaseCurrency().equals(entry.getSymbol()) && cell.getQuoteCurrency().equals(entry.getCurrency())) {
					getClient().getContractManager().requestContract(entry.getConid(), FX_EXCHANGE, ExchangeProtocol.DEFAULT,
							new CurrencyPairCallback(matrix, cell, cell.getBaseCurrency(), cell.getQuoteCurrency()));
					return;
				}
			}
		}
		// No direct pair: the inverse pair is listed under the quote currency.
		RequestBase inverse = RequestBase.create(cell.getQuoteCurrency(), FX_EXCHANGE, ColumnFilter.CASH);
		getClient().symbolUtils().sendRequest(inverse, reply -> onInversePairs(matrix, cell, reply));
	}

	private static void onInversePairs(FxMatrixTable matrix, FxCell cell, SecdefResponse response) {
		if (response.getEntries() != null) {
			for (DerivativeCacheEntry entry : response.getEntries()) {
				if (cell.getQuoteCurrency().equals(entry.getSymbol()) && cell.getBaseCurrency().equals(entry.getCurrency())) {
					getClient().getContractManager().requestContract(entry.getConid(), FX_EXCHANGE, ExchangeProtocol.DEFAULT,
							new InverseContractCallback(new CurrencyPairCallback(matrix, cell, cell.getBaseCurrency(),
									cell.getQuoteCurrency())));
					return;
				}
			}
		}
		StringUtils.logWarning("FX Matrix found no contract for " + cell);
	}

	/** Sets where the cell's prices come from and repaints it. */
	static void setCellContract(FxMatrixTable matrix, FxCell cell, QuoteSource source, Contract2 contract, InstrumentState quote) {
		cell.set(source, contract, quote, false);
		matrix.repaintCell(cell);
	}

	/** Fills the cell from the inverse pair's contract; its prices are shown as 1/price. */
	static void setCellInverse(FxMatrixTable matrix, FxCell cell, Contract2 inverse) {
		cell.set(QuoteSource.DERIVED, inverse, inverse.getQuote(), true);
		matrix.repaintCell(cell);
	}

	private void repaintCell(FxCell cell) {
		SwingUtilities.invokeLater(model::fireTableDataChanged);
	}

	/** Moves the dragged column on the event thread. */
	static void handleDrag(FxMatrixTable matrix, MouseEvent e) {
		SwingUtilities.invokeLater(new MouseDragRunnable(matrix, e));
	}

	/**
	 * Moves the currency whose column the drag started on to the column under the point; its row
	 * moves with it, so the matrix stays symmetric.
	 */
	static void dragTo(FxMatrixTable matrix, Point point) {
		int target = matrix.columnAtPoint(point);
		int from = matrix.dragColumn;
		if (from <= 0 || target <= 0 || target == from) {
			return;
		}
		int fromIndex = from - 1;
		int toIndex = target - 1;
		List<String> order = new ArrayList<>(matrix.currencies);
		order.add(toIndex, order.remove(fromIndex));
		FxCell[][] moved = new FxCell[order.size()][order.size()];
		for (int row = 0; row < order.size(); row++) {
			for (int column = 0; column < order.size(); column++) {
				moved[row][column] = matrix.cells[matrix.currencies.indexOf(order.get(row))][matrix.currencies.indexOf(order.get(column))];
			}
		}
		matrix.currencies = order;
		matrix.cells = moved;
		matrix.dragColumn = target;
		matrix.model.fireTableStructureChanged();
	}

	/** The rows and columns of the matrix; column 0 holds the row's currency. */
	private final class MatrixModel extends AbstractTableModel {
		@Override
		public int getRowCount() {
			return currencies.size();
		}

		@Override
		public int getColumnCount() {
			return currencies.size() + 1;
		}

		@Override
		public String getColumnName(int column) {
			return column == 0 ? "" : currencies.get(column - 1);
		}

		@Override
		public Object getValueAt(int row, int column) {
			return column == 0 ? currencies.get(row) : cells[row][column - 1];
		}
	}

	/** Shows a cell's rate: the last price, inverted for an inverse pair; blank while unknown. */
	private static final class CellRenderer extends DefaultTableCellRenderer {
		private final DecimalFormat format = new DecimalFormat("0.00000");

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused,
				int row, int column) {
			Object shown = value;
			if (value instanceof FxCell) {
				FxCell cell = (FxCell) value;
				InstrumentState quote = cell.getQuote();
				double price = quote == null ? Double.NaN : quote.getLastPrice();
				if (price > 0 && price != Double.MAX_VALUE) {
					shown = format.format(cell.isInverted() ? 1 / price : price);
				} else {
					shown = "";
				}
			} else if (value == null) {
				shown = "-";
			}
			return super.getTableCellRendererComponent(table, shown, selected, focused, row, column);
		}
	}
}
