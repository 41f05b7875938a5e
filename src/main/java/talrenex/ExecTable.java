package talrenex;

import javax.swing.RowFilter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/** The trades table of an executions view; its rows can be filtered by a text. */
public class ExecTable extends ExecutionSummaryTable {
	private static final long serialVersionUID = 1L;

	private final TableRowSorter<TableModel> sorter;

	public ExecTable(TradeSummaryModel model) {
		super(model);
		this.sorter = new TableRowSorter<>(getModel());
		setRowSorter(this.sorter);
	}

	/** Shows only the rows with a cell containing the text, in any case; all rows for an empty text. */
	public void applyFilter(String text) {
		if (text == null || text.trim().isEmpty()) {
			this.sorter.setRowFilter(null);
			return;
		}
		String wanted = text.trim().toLowerCase();
		this.sorter.setRowFilter(new RowFilter<TableModel, Integer>() {
			@Override
			public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
				for (int i = 0; i < entry.getValueCount(); i++) {
					if (entry.getStringValue(i).toLowerCase().contains(wanted))
						return true;
				}
				return false;
			}
		});
	}
}
