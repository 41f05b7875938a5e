/*
 * Keeps the column layout of the spread builder's option leg table. It also holds a catalog of
 * available columns, built from a fixed list of ids. updateLayout must run first: it rebuilds the
 * catalog, fills an empty layout with defaults, removes duplicates, pins the description column at
 * index 0 and takes id 20 out of the catalog. After that, addColumn, addColumnAt and update() look
 * columns up by id in that catalog. When update() receives a Layout, it replaces the whole layout
 * with that layout's columns.
 */
package feature.spreadbuilder;

import feature.configure.panels.custom.monitored_panels.ColumnLayoutPanel$ColumnWrapper;
import feature.configure.panels.custom.monitored_panels.MonitoredColumn;
import feature.configure.plugins.custom.panel.CustomLayoutPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import jclient.AppContext;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.Layout;
import jcolumn.MoveRangeDocumentListener;

import jtable.basic.IColumn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.option.combo.OptionComboLayout;
import trader.option.combo.OptionLegColumn;

public class OptionSpreadComboLayout extends OptionComboLayout implements Observer {
	private static final Logger logger = LogManager.getLogger(OptionSpreadComboLayout.class);
	private String m_tool;
	/**
	 * The catalog of columns that can still be added. It is filled lazily by getAvailableColumns
	 * and rebuilt on each updateLayout.
	 */
	private transient Columns columns;

	/**
	 * These four toggles have no effect on this layout.
	 */
	@Override
	public void setGreeksShown(boolean b) {
	}

	@Override
	public void setTradingClassShown(boolean b) {
	}

	@Override
	public void setPricesShown(boolean b) {
	}

	@Override
	public void setOpenCloseShown(boolean b) {
	}

	@Override
	public String getLayoutName() {
		return m_tool;
	}

	@Override
	public boolean isShowingFrozen() {
		return true;
	}

	@Override
	public boolean shouldRefreshOnSet() {
		return true;
	}

	/**
	 * Example: the catalog starts with 18 ids, or 17 when 3D is off. The default layout has 13
	 * columns, so the sizes differ and the dedupe step runs even right after the defaults are set.
	 */
	public void updateLayout(AppContext context, String tool) {
		m_tool = tool;
		columns = createColumns();
		boolean option3d = context.isOption3dEnabled();
		if (!option3d) {
			// Column 6 is offered only when option 3D is enabled, both here and in the default
			// list below.
			columns.removeIf(OptionSpreadComboLayout::isSixthColumn);
		}
		if (isEmpty()) {
			addColumn(20);
			addColumn(14);
			addColumn(0);
			addColumn(1);
			addColumn(2);
			addColumn(3);
			addColumn(4);
			if (option3d) {
				addColumn(6);
			}
			addColumn(11);
			addColumn(16);
			addColumn(12);
			addColumn(13);
			addColumn(15);
		}
		// Column 20 is dropped here on purpose, and so is any column that is not a
		// MoveRangeDocumentListener. The step below puts the description column back at the front.
		if (size() != columns.size()) {
			// keep one column per id, dropping column 20
			Set<Integer> existing = new HashSet<>();
			List<IColumn> column_list = new ArrayList<>();
			for (IColumn column : this) {
				if (column instanceof MoveRangeDocumentListener
						&& existing.add(((MoveRangeDocumentListener) column).getColumnId())
						&& ((MoveRangeDocumentListener) column).getColumnId() != 20) {
					column_list.add(column);
				}
			}
			clear();
			column_list.forEach(this::appendColumn);
		}

		// Inserted at index 0 and made unmovable, so the description column stays first.
		if (getDescriptionColumn() == null) {
			addColumnAt(20, 0);
			getDescriptionColumn().setMovable(false);
		}
		// Once column 20 is in the layout, it is removed from the catalog so it cannot be offered
		// again. Any later addColumn(20) then logs "Key not found".
		columns.removeColumn(20);
	}

	/** The description column (id 20) the layout keeps first; null while the layout lacks it. */
	public OptionLegColumn<?> getDescriptionColumn() {
		// Looks up the COLLAPSE_ICON_COLUMN id and returns null when that column is missing or is
		// not an OptionLegColumn.
		IColumn<?, ?> column = getColumnById(COLLAPSE_ICON_COLUMN);
		return column instanceof OptionLegColumn ? (OptionLegColumn<?>) column : null;
	}

	public Columns getAvailableColumns() {
		if (columns == null) {
			columns = createColumns();
		}

		return columns;
	}
	
	/**
	 * Ignores any argument that is not a Layout. Each incoming column is resolved by id against
	 * the catalog, so ids missing from it are logged and skipped.
	 */
	@Override
	public void update(Observable o, Object arg) {
		if (arg instanceof Layout) {
			Layout layout = (Layout) arg;
			clear();
			layout.getColumns().forEach(this::addColumnOf);
			notifyLayoutChanged();
		}
	}
	
	protected void addColumn(int v_col_id) {
		addColumnAt(v_col_id, -1);
	}
	
	/**
	 * Only catalog entries with a matching id are cast to ColumnLayoutPanel$ColumnWrapper, so
	 * those entries must be wrappers. The wrapped column is used only if it is an IColumn. An
	 * index of -1 appends the column; any other value inserts it at that position.
	 */
	protected void addColumnAt(int v_col_id, int index) {
		IColumn column = getAvailableColumns().stream().filter(c -> matchesColumnId(v_col_id, c))
				.map(OptionSpreadComboLayout::toWrapper).map(OptionSpreadComboLayout::getWrappedColumn)
				.filter(OptionSpreadComboLayout::isIColumn).map(OptionSpreadComboLayout::toIColumn)
				.findAny().orElse(null);

		if (column != null) {
			if (index == -1) {
				add(column);
			} else {
				add(index, column);
			}
		} else {
			logger.info("Error: Key not found for ColId={}", v_col_id);
		}
	}

	private final Columns createColumns() {
		// Builds the catalog from 18 ids in this display order, using getLegColumn to create each
		// column.
		return CustomLayoutPanel.createColumns(
			Arrays.stream(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 12, 13, 14, 15, 11, 16, 17, 18, 19, 20}),
			this::getLegColumn);
	}

	private static IColumn toIColumn(MonitoredColumn column) {
		return (IColumn) column;
	}

	private static boolean isIColumn(MonitoredColumn column) {
		return column instanceof IColumn;
	}

	private static MonitoredColumn getWrappedColumn(ColumnLayoutPanel$ColumnWrapper wrapper) {
		return wrapper.getRefColumn();
	}

	private static ColumnLayoutPanel$ColumnWrapper toWrapper(Column column) {
		return (ColumnLayoutPanel$ColumnWrapper)column;
	}

	private static boolean matchesColumnId(int v_col_id, Column column) {
		return column.getColumnId() == v_col_id;
	}

	private void addColumnOf(Column column) {
		addColumn(column.getColumnId());
	}

	private void appendColumn(IColumn column) {
		add(column);
	}

	private static boolean isSixthColumn(Column column) {
		return column.getColumnId() == 6;
	}
}
