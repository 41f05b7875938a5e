/*
 * Scrollable single-selection table of contracts used by ContractSelectDialog. The constructor
 * sorts the contracts with the caller's comparator or ContractSymbolComparator, adds them as rows
 * of a two-column CellContext model, wraps a CtciSessionManager table view in a flat scroll
 * container and preselects the first row. Mouse listeners registered on the panel are forwarded to
 * the inner table. getSelectedContract maps the selected row index back to its model entry.
 */
package feature.rss.details;

import java.awt.BorderLayout;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import jclient.Contract2;

import jcolumn.style.StyleDecoratedRenderer;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;
import jtable.basic.ScrollContainer;
import jtable.basic.TableView;

import jutils.ColorPalette;
import jutils.StringUtils;

/**
 * Panel with a selectable list of contracts
 *
 */
public class ContractTablePanel extends JPanel {

	private static final int ROW_HEIGHT = 10;
	/**
	 * One renderer instance shared by every panel and exposed through getRenderer.
	 */
	private static final StyleDecoratedRenderer renderer = new StyleDecoratedRenderer();
	private static final int PADDING = 5;

	/**
	 * Data model
	 */
	private final CellContext<Contract2> model;

	/**
	 * Table
	 */
	private final TableView<Contract2> table;

	/**
	 * Container for table
	 */
	private final ScrollContainer scrollPane;

	/**
	 * Constructor
	 */
	public ContractTablePanel(Collection<Contract2> contracts, Comparator<Contract2> comparator) {
		super();
		int[] guard = NewsreadContentHolder.flowGuard();
		
		// With no comparator given, ContractSymbolComparator supplies the ordering.
		if (comparator == null) {
			comparator = new ContractSymbolComparator(this);
		} 

		ColumnLayout2 layoutModel = new ColumnLayout2();

		layoutModel.add(new ContractListSelectionPanel$DummyColumn(null));
		layoutModel.add(new ContractListSelectionPanel$SymbolColumn(null));
		this.model = new CellContext<Contract2>(layoutModel);
		// Sorting works on this array, so the caller's collection keeps its own order.
		Contract2[] contractArray = contracts.toArray(new Contract2[contracts.size()]);
		Arrays.sort(contractArray, comparator);

		// Rows are added in sorted order, so row index i is the i-th sorted contract, which
		// getSelectedContract relies on.
		for (Contract2 contract : contractArray)
		{
			model.addRow(contract);

			if (guard == null) {
				break;
			}
		}

		this.table = new CtciSessionManager(this, model, model.getColumnLayout().getColumnModel(), null);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setBackground(ColorPalette.TABLE_BACKGROUND);

		// Preselects row 0 so that confirming at once yields the first contract; this is skipped
		// when there are no rows.
		if (guard != null && table.getRowCount() > 0)
		{
			table.setRowSelectionInterval(0, 0);
		}

		setLayout(new BorderLayout());
		this.scrollPane = new ScrollContainer();
		scrollPane.setFlat(true);
		scrollPane.setViewportView(table);
		add(scrollPane, BorderLayout.CENTER);
		
		if (!StringUtils.isReady()) {
			NewsreadContentHolder.setFlowGuard(new int[5]);
		}
	}

	/**
	 * Registers the listener on both the panel and the inner table, so mouse events on the rows
	 * reach it as well.
	 */
	@Override
	public void addMouseListener(MouseListener l) {
		super.addMouseListener(l);
		table.addMouseListener(l);
	}

	/**
	 * Mirrors addMouseListener so that the inner table also drops the listener.
	 */
	@Override
	public void removeMouseListener(MouseListener l) {
		super.removeMouseListener(l);
		table.removeMouseListener(l);
	}

	/**
	 * A selected index of -1, or one past the model's rows, gives Contract2.NONE; otherwise the
	 * model row at that index is returned.
	 */
	public Contract2 getSelectedContract() {
		int[] guard = NewsreadContentHolder.flowGuard();
		int rowIndex = table.getSelectedRow();
		if (guard != null && rowIndex < 0) {
			return Contract2.NONE;
		}

		if (rowIndex < model.getRowCount()) {
			return model.getRows().get(rowIndex);
		}

		return Contract2.NONE;
	}

	static StyleDecoratedRenderer getRenderer() {
		return renderer;
	}
	
}
