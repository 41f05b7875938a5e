/*
 * Shows one order row's fields as a two-column Swing table (a source column and an editable field
 * column) and keeps the hosting window sized to fit. The constructor builds the shared context,
 * editor and row filter, installs the model and renderers, then attaches the order observer,
 * listeners and key bindings. The static getVisibleColumns path decides which columns a row may
 * show. It prunes the default columns against the user's ids, the ids the layout already shows and
 * each column's applicability. refreshModel pushes the filtered columns into the model, shows or
 * hides the inline XML algo and hedging panels, and refits the window height; destroy undoes the
 * registrations.
 */
package qmor.orders;

import feature.hedging.inline.HedgingInline;
import feature.spreadbuilder.ui.SpreadActionTable;
import feature.xmlalgo.inline.XmlAlgoInline;

import norrivio.Attribute;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Observer;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.AttributeColumn;
import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.Layout;
import jcolumn.OrderColumn;
import jcolumn.OrderColumns;

import jfix.ColumnFilter;
import jfix.FixUtils;

import jtable.basic.PageColumnModel;
import jtable.row.BaseRowTable;

import veldaren.table.sparse.OrderEntryTable;
import veldaren.wintab.WintabColorSchemaStyle;

import jutils.StringUtils;
import jutils.thread.DeferredTask;

import qmor.ComponentUtils;

import trader.extendedentry.attached.AttachedOrderType;
import trader.permticket.flowline.FlowLineColumn;
import trader.permticket.flowline.FlowLineOrderEntryPanel;
import trader.rebalance.order.CashQuantityColumn;

import twslaunch.jutils.CollectionUtils;

/**
 * Table to display order details 
 */
@SuppressWarnings("serial")
public class OrderTable2 extends PageColumnModel {
	
	/**
	 * A 5-pixel left inset with no other padding, handed to the package's helper classes through
	 * getEmptyBorder.
	 */
	private static final Border emptyBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);

	private static final Font verdanaFont = Font.decode("Verdana-11");

	private static final Font cellFont = verdanaFont;

	private static final Font dialogFont = Font.decode("Dialog-11");
	
	public static final boolean enabled = true;
	
	/**
	 * Model indices of the two table columns; moveSelection edits SOURCE_COLUMN + 1, which is
	 * FIELD_COLUMN.
	 */
	static final int SOURCE_COLUMN = 0;
	
	static final int FIELD_COLUMN = 1;
	
	
	private static final Color whiteColor = Color.WHITE;
	
	private static final Color blackColor = Color.BLACK;

	
	private static final Color foregroundColor = blackColor;
	
	private static final Color defaultColor = null;

	private static final Color darkGrayColor = new Color(60, 60, 60); 
	
	private static final Color headerColor = darkGrayColor;
	
	/**
	 * Table background for every style except IBIS_BLACK, which gets plain black instead.
	 */
	public static final Color backgroundColor = new Color(215, 215, 215);

	/** Background of the inline panels shown under the table. */
	public static final Color PANEL_BACKGROUND = backgroundColor;

	private static final int columnWidth = 240;
	
	private static final int baseSpacing = 16;

	private static final int rowMargin = 2;

	private static final int innerPadding = 5;
	
	/**
	 * Ids a column must belong to (or to extraColumnIds) to survive in flow line entry mode;
	 * collectAttributeClasses also draws on it.
	 */
	private static final Set<Integer> fullColumnIds = new HashSet<>(Arrays.asList(
			3180, 3091, 3092, 3093, 3094,
			3299, 3642, 3190, 3520,
			3085, 3845, 3041, 6302,
			6300, 6301, 6303, 6304,
			3086, 3087, 6374, 6382,
			6376, 6377, 6378, 6379,
			6380, 3686
			));
	
	/**
	 * In normal mode a column whose id is here is kept even when the user did not choose it,
	 * provided the layout does not already show it and it applies.
	 */
	private static final Set<Integer> restrictedColumnIds = new HashSet<>(Arrays.asList(
			3180, 3240, 3308, 3220, 3130,
			3230, 3091, 3092, 3093,
			3094, 3299, 3845, 3041,
			6300, 6301, 6303, 6304
			));
	
	/**
	 * Ids accepted in both modes; 3085 is also in fullColumnIds, so it is counted once wherever
	 * the sets are merged.
	 */
	private static final Set<Integer> extraColumnIds = new HashSet<>(Arrays.asList(
			3540, 5920, 3570, 3085, 3281
			));
	
	/**
	 * Shared by the cell editor and the row filter, so all three see the same order row.
	 */
	private final OrderTableContext tableContext;
	
	private final RowCellEditor rowCellEditor;
	
	private final ColumnRowFilter rowFilter;
	
	private final Set<Column> columnSet;
	
	/**
	 * Guards destroy so a second call does nothing.
	 */
	private boolean destroyed = false;
	/**
	 * Non-null from the moment a panel show starts until its hide or destroy, even before the
	 * deferred installer has run.
	 */
	private XmlAlgoInline xmlAlgoInline;
	private HedgingInline hedgingInline;
	/**
	 * Set later by the deferred installer tasks through the static setters; the hide methods do
	 * nothing while these are null.
	 */
	private JComponent popupComponent;
	private JComponent hedgingComponent;

	private DeferredTask updater;

	private Observer observer;
	
	
	private static ClientContext getConfig() {
		return ClientContext.getInstance();
	}
	
	
	/**
	 * Valid only after initTable has installed an EventTypeMapping; any other model would fail the
	 * cast.
	 */
	private EventTypeMapping getOrderModel() {
		TableModel model = super.getModel();
		return (EventTypeMapping) model;
	}
	
	
	/**
	 * The order of steps matters. The updater and observer must exist before addListeners uses
	 * them, and tableContext must exist before the editor and filter that take it. columnSet must
	 * be set before initTable, whose refreshModel filters it.
	 */
	public OrderTable2(
			OrderRow prow, 
			WintabColorSchemaStyle style, 
			Set<Column> columns) {
		
		super(null, null);
		updater = new DeferredTableRefresh(OrderTable2.this, 10);
		observer = new ModelObserver(this);
		
		tableContext = new OrderTableContext(this, prow);
		rowCellEditor = new RowCellEditor(tableContext);
		rowFilter = new ColumnRowFilter(tableContext);
		
		this.columnSet = columns;
		
		initTable();
		setColorScheme(style);
		addListeners(prow);
		addKeyBindings();
	}
	
	
	
	/**
	 * The model starts empty and refreshModel fills in the columns; the renderers are installed
	 * after setModel because the columns are looked up by index in the column model.
	 */
	private void initTable() {
		EventTypeMapping model = new EventTypeMapping(tableContext, null);
		
		setModel(model);
		refreshModel();
		
		
		getColumnModel().
			getColumn(SOURCE_COLUMN).setCellRenderer(new JournalPanelListener(tableContext.getRenderContext()));
		
		TableColumn column = getColumnModel().getColumn(FIELD_COLUMN);
		column.setCellRenderer(new corpEventsKey());
		column.setCellEditor(rowCellEditor);
		
		// The first layout uses the fixed 240-pixel width; fitWindowToContent later lays out again
		// with the current column width and true as the last argument.
		OrderTableLayout.layoutColumns(
				this, columnWidth, innerPadding, 15, false);
	}


	/**
	 * Besides the background, it fixes an 18-pixel row height, single-row selection and focus
	 * handover, so a key typed in a cell goes to that cell's editor.
	 */
	private void setColorScheme(WintabColorSchemaStyle style) {
		if (style == WintabColorSchemaStyle.IBIS_BLACK) {
			setBackground(Color.BLACK);
		} else {
			setBackground(backgroundColor);
		}
		
		setRowHeight(18);
		setRowMargin(rowMargin);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setSurrendersFocusOnKeystroke(true);
	}


	/**
	 * The observer registered here is removed in destroy; the trigger queues the first deferred
	 * refresh.
	 */
	private void addListeners(OrderRow prow) {
		prow.getOrder().addOrderObserver(observer);
		
		refreshUpdater();
				
		getModel().addTableModelListener(new TableChangeListener(this));
		
		rowCellEditor.addCellEditorListener(new CellEditorWatcher(this));
		
		addMouseListener(new FieldCellClickListener(this));
	}
	

	private void addKeyBindings() {
		new TabKeyAction(this, this, KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
		new ShiftTabKeyAction(this, this, KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK));
		new EscapeKeyAction(this, this, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
	}
	
	
	/**
	 * Attribute classes of every attribute column reachable from the full and extra id sets and
	 * the three attached order types; the set removes duplicates.
	 */
	public static Set<Class<?>> collectAttributeClasses() {
		Set<Class<?>> attribClasses = new HashSet<>();
		addAttributeClasses(fullColumnIds, attribClasses);
		addAttributeClasses(extraColumnIds, attribClasses);
		addClassesFromIds(AttachedOrderType.FIRST.getColumnIds(), attribClasses);
		addClassesFromIds(AttachedOrderType.SECOND.getColumnIds(), attribClasses);
		addClassesFromIds(AttachedOrderType.THIRD.getColumnIds(), attribClasses);
		return attribClasses;
	}


	/**
	 * A null or empty id array adds nothing; otherwise the ids are boxed into a set for
	 * addAttributeClasses.
	 */
	private static void addClassesFromIds(int[] ids, Set<Class<?>> classes) {
		if (ids != null && ids.length > 0) {
			Set<Integer> idSet = new HashSet<>(ids.length);
			for (int id: ids) {
				idSet.add(id);
			}
			addAttributeClasses(idSet, classes);
		}
	}

	/**
	 * Ids with no matching column, columns that are not AttributeColumns, and null attributes all
	 * add nothing.
	 */
	private static void addAttributeClasses(
			Set<Integer> idSet, 
			Set<Class<?>> attributeClasses) {
		
		OrderColumns columns = OrderColumns.INSTANCE;
		for (Integer id: idSet) {
			Column column = columns.findById(id); 
			if (column instanceof AttributeColumn) {
				Attribute attribute = ((AttributeColumn) column).getAttribute();
				if (attribute != null) {
					attributeClasses.add(attribute.getClass());
				}
			}
		}
	}

	
	/** getVisibleColumns for the ids of the given columns; null entries are skipped. */
	public static Set<Column> getVisibleColumns(OrderRow prow, java.util.Collection<? extends Column> userColumns) {
		// Duplicate ids collapse here, so each column id is checked once.
		Set<Integer> ids = new HashSet<>();
		for (Column column : userColumns) {
			if (column != null) {
				ids.add(column.getColumnId());
			}
		}
		return getVisibleColumns(prow, ids);
	}

	/**
	 * Works on a copy of the default columns. A row without a layout gets every default column
	 * unfiltered; otherwise columns are pruned by shouldKeepColumn, and a lone surviving 3299
	 * column faces extra checks.
	 */
	public static Set<Column> getVisibleColumns(OrderRow prow, final Set<Integer> userColumnIds) {
		Order order = prow.getOrder();
		
		Set<Column> keptColumns = new HashSet<>(DefaultColumns.getColumns());
		if (prow.getLayout() == null) {
			return keptColumns;
		}
		Layout layout = prow.getLayout();
		Columns allColumns = layout.getColumns();
		
		boolean flowlineEntry = false;
		// Only an OrderEntryTable owner can switch to flow line mode and to the flow line panel's
		// own column layout.
		final BaseRowTable rowTable = prow.getTable();
		if (rowTable instanceof OrderEntryTable) {
			OrderEntryTable table = (OrderEntryTable) prow.getTable();

			if (table.getOwnerComponent() != null
					&& SwingUtilities.getAncestorOfClass(FlowLineOrderEntryPanel.class, table.getOwnerComponent()) != null) {
				// a flow line entry panel brings its own column layout
				allColumns = ((FlowLineOrderEntryPanel) SwingUtilities.getAncestorOfClass(FlowLineOrderEntryPanel.class, table.getOwnerComponent())).getColumnLayout().getColumns();
				flowlineEntry = true;
			}

			boolean spreadEntry = table instanceof SpreadActionTable;
		}
		
		// ids of all columns already shown by the layout
		Set<Integer> layoutColumnIds = new HashSet<>();
		// Columns that report null or no ids for this row add nothing to the layout set.
		Collection<Integer> colIds = null;
		for (Column column: allColumns) {
			colIds = column.getColumnIds(prow);
			
			if (colIds != null && ! colIds.isEmpty()) {
				layoutColumnIds.addAll(colIds);
			}
		}
		
		// The column with id 5920 is added only in flow line mode, for an order and contract that
		// are not excluded, and only when CashQuantityColumn is enabled. It is in extraColumnIds,
		// so it then passes only the applicability check below.
		if (!Order.isExcluded(order) 
				&& !Contract2.isExcluded(order.getContract()) && flowlineEntry) {
			boolean enabled = CashQuantityColumn.isEnabled(getConfig());
			if (enabled) {
				Column fieldColumn = OrderColumns.INSTANCE.findById(5920);
				if (fieldColumn != null) {
					keptColumns.add(fieldColumn);
				}
			}
		}
		
		// Removal goes through the iterator so pruning during the loop does not throw
		// ConcurrentModificationException.
		for (Iterator<Column> it = keptColumns.iterator(); it.hasNext(); ) {
			Column column = it.next();
			final boolean keep = 
					shouldKeepColumn(prow, order, userColumnIds, layoutColumnIds,
							column, keptColumns, flowlineEntry);
			if (!keep) {
				it.remove();
			}
		}
		
		// If the only survivor is the 3299 column, the result becomes empty when its value is
		// empty or the order is restricted. It is also emptied for a FUND filter with "FUNDSERV"
		// or a FOREX filter with "IDEALPRO". For example, a FOREX order whose value is "IDEALPRO"
		// gets no columns at all.
		if (keptColumns.size() == 1) {
			Column singleColumn = keptColumns.iterator().next();
			if (singleColumn.getColumnId() == 3299) {
				OrderColumn orderColumn = (OrderColumn) singleColumn;
				String fundServ = (String) orderColumn.getSortValue(prow);

				boolean keepFundServ = true;
				if (FixUtils.isEmpty(fundServ)) {
					keepFundServ = false;
				} else if (order.getColumnFilter() == ColumnFilter.FUND && "FUNDSERV".equals(fundServ)) {
					keepFundServ = false;
				} else if (order.getColumnFilter() == ColumnFilter.FOREX && "IDEALPRO".equals(fundServ)) {
					keepFundServ = false;
				} else if (order.isRestricted()) {
					keepFundServ = false;
				}
				
				if (! keepFundServ) {
					keptColumns.clear();
				}
			}
		}
		
		return keptColumns;
	}
	
	
	/**
	 * Linear scan by id; returns null when no column matches.
	 */
	private static Column findColumnById(
			Set<Column> columns, int columnId) {
		
		for (Iterator<Column> iterator = columns.iterator(); 
				iterator.hasNext(); ) {
			
			Column column = iterator.next();
			if (column.getColumnId() == columnId) {
				return column;
			} 
		}
		return null;
	}

	
	/**
	 * keptColumns is the set still being pruned, so it holds every column not removed so far. In
	 * normal mode, a column must be chosen by the user or listed in the restricted or extra ids,
	 * must not already be in the layout, and must apply to the row. In flow line mode it must not
	 * be a FlowLineColumn, must be in the full or extra ids, and must apply.
	 */
	private static boolean shouldKeepColumn(
			OrderRow prow, 
			Order order,
			final Set<Integer> userColumnIds, 
			Set<Integer> layoutColumnIds, 
			Column column, 
			Set<Column> keptColumns,
			boolean flowlineEntry
			) 
	{
		boolean keep = true;
		
		final int columnId = column.getColumnId();
		
		if (! flowlineEntry) {
			if (! userColumnIds.contains(columnId)
					&& ! restrictedColumnIds.contains(columnId)
					&& ! extraColumnIds.contains(columnId)) {
				keep = false;
			} else if (layoutColumnIds.contains(columnId)) {
				// already shown by the layout
				keep = false;
			} else {
				keep = isColumnApplicable(prow, column);
			}
		} else {
			if (column instanceof FlowLineColumn) {
				keep = false;
			} else if (! fullColumnIds.contains(columnId) && ! extraColumnIds.contains(columnId)) {
				keep = false;
			} else {
				keep = isColumnApplicable(prow, column);
			}
			
			// Column 3520 survives only when column 3190 is absent from the kept set or does not
			// apply. If 3190 applies, 3520 is dropped even when 3520 itself applies.
			if (columnId == 3520) {
				Column targetStrategyColumn = findColumnById(keptColumns, 3190);
				if (keep) {
					// shown only when the column with id 3190 does not apply
					keep = isColumnApplicable(prow, column)
							&& (targetStrategyColumn == null 
							|| ! isColumnApplicable(prow, targetStrategyColumn));
				}
			}
		}
		
		return keep;
	}

	
	/**
	 * Columns that are not OrderColumns never apply. A null parameter type is treated as EXCLUDE,
	 * and enum constants not listed below apply unconditionally.
	 */
	private static boolean isColumnApplicable(
			OrderRow prow, 
			Column column) {
		if (column instanceof OrderColumn) {
			OrderColumn orderColumn = (OrderColumn) column;
			AdditionalParameterType parameterType = orderColumn.getAdditionalParameterType(prow);
			if (parameterType == null) {
				parameterType = AdditionalParameterType.EXCLUDE;
			}
			
			switch (parameterType) {
			case FILTERED:
				// Applies only when the column's attribute class is among the attributes resolved
				// for the row; a non-attribute column here never applies.
				return (orderColumn instanceof AttributeColumn) ? 
						orderColumn.resolveData(prow).getAttributes()
						.contains(((AttributeColumn) orderColumn).getAttribute().getClass()) :
						false;
			case APPLIED_NA:
			case INCLUDE_IF_NOT_NULL:
				return formatColumnValue(prow, orderColumn) != null;
			case EDITABLE:
			case INCLUDE_IF_EDITABLE:
				return matchesFilter(prow, orderColumn);
			case FILTERED_NA:
			// Applies when the column is editable or has a displayable value.
			case INCLUDE_IF_NOT_NULL_OR_EDITABLE:
				boolean matchesFilter = matchesFilter(prow, orderColumn);
				matchesFilter = matchesFilter || formatColumnValue(prow, orderColumn) != null;
				return matchesFilter;
			case EXCLUDE:
				return false;
			default:
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Disposes the containing window; does nothing when the table is not inside one.
	 */
	protected void closeWindow() {
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null) {
			window.dispose();
		}
	}
	
	
	/**
	 * Commits any open edit first and gives up if the editor refuses. It then steps by direction
	 * and clamps to the row range, trying at most rowCount rows. Example: 5 rows, row 1 selected,
	 * direction 1, row 2 not editable, row 3 editable, so editing starts in row 3. Clamping means
	 * no wrap-around at either end, and with no rows the loop does not run.
	 */
	private void moveSelection(int direction) {
		int indx;
		if (isEditing()) {
			if (! getCellEditor().stopCellEditing()) {
				return;
			}
			indx = getSelectedRow();
		} else {
			indx = getSelectedRow();
		}

		final int column = SOURCE_COLUMN + 1;
		final int rowCount = getRowCount();
		for (int count = rowCount; count > 0; --count) {
			indx = OrderTableLayout.clamp(indx + direction, 0, rowCount - 1);
			if (isCellEditable(indx, column)) {
				changeSelection(indx, column, false, false);
				editCellAt(indx, column);
				break;
			}
		}
	}


	@Override
	public void destroy() {
		if (destroyed) {
			return;
		}
		super.destroy();
		
		
		TableCellEditor cellEditor = getCellEditor();
		if (cellEditor != null) {
			cellEditor.stopCellEditing();
		} 
		
		if (observer != null) {
			tableContext.getOrder().removeOrderObserver(observer);
		}
		
		if (xmlAlgoInline != null) {
			final XmlAlgoInline tmp = xmlAlgoInline;
			xmlAlgoInline = null;
			CollectionUtils.runLater(() -> {
				destroyXmlAlgo(tmp);
			});
		}
		
		if (hedgingInline != null) {
			final HedgingInline tmp = hedgingInline;
			hedgingInline = null;
			CollectionUtils.runLater(() -> {
				destroyHedging(tmp);
			});
		}
		
		destroyed = true;
	}
	
	private static void destroyXmlAlgo(XmlAlgoInline value) {
		value.destroy();
	}
	
	
	private static void destroyHedging(HedgingInline value) {
		value.destroy();
	}
	
	
	/**
	 * Row bounds including cell spacing, widened from column 0 to the table's full width.
	 */
	public Rectangle getFullRowRect(int row) {
		Rectangle rect = getCellRect(row, 0, true);
		rect.width = getSize().width;
		return rect;
	}

	
	/**
	 * Returns when a panel already exists or the table has no parent. Setting xmlAlgoInline before
	 * the deferred task runs makes a repeat call return early.
	 */
	private void showXmlAlgoPanel() {
		Container parent = getParent();
	
		if (xmlAlgoInline != null) {
			return;  // already visible
		}

		if (parent == null) {
			return;
		} 
		
		xmlAlgoInline = new XmlAlgoPopupAction(this);

		final Container tmpparent = parent;
		StringUtils.invokeLater(new ShowPopupTask(this, tmpparent));
	}

	
	/**
	 * Until the deferred task has called setPopupComponent, this returns without removing or
	 * destroying anything.
	 */
	private void hideXmlAlgoPanel() {
		if (xmlAlgoInline == null) {
			return;
		} 

		if (popupComponent == null) {
			return;
		}

		ComponentUtils.removeFromParent(popupComponent, true);

		xmlAlgoInline.destroy();
		xmlAlgoInline = null;
		
		popupComponent = null;
		
		refreshWindow();
	}

	
	/**
	 * Same pattern as showXmlAlgoPanel: the field is set at once and HedgingPanelInstaller later
	 * supplies hedgingComponent.
	 */
	private void showHedgingPanel() {
		Container parent = getParent();
		
		if (hedgingInline != null) {
			return;
		} 

		if (parent == null) {
			return;
		} 
		
		hedgingInline = new HedgingPopupAction(this);

		final Container tmpparent = parent;
		StringUtils.invokeLater(new HedgingPanelInstaller(this, tmpparent));
	}

	
	/**
	 * Does nothing until hedgingComponent has been set by the installer.
	 */
	private void hideHedgingPanel() {
		if (hedgingInline == null) {
			return;
		}

		if (hedgingComponent == null) {
			return;
		}

		ComponentUtils.removeFromParent(hedgingComponent, true);
		
		hedgingInline.destroy();
		hedgingInline = null;
		
		hedgingComponent = null;
		refreshWindow();
	}

	
    private void refreshWindow() {
    	fitWindowToContent();
    }


	private void refreshUpdater() {
    	updater.trigger();
	}

	/**
	 * Package-level static accessors let the helper classes reach this table's private state and
	 * methods.
	 */
	static void refreshUpdaterOf(OrderTable2 table) {
		table.refreshUpdater();
	}

	static void refreshWindowOf(OrderTable2 table) {
		table.refreshWindow();
	}

	static OrderTableContext getContext(OrderTable2 table) {
		return table.tableContext;
	}

	static Border getEmptyBorder() {
		return emptyBorder;
	}

	static XmlAlgoInline getXmlAlgoInline(OrderTable2 table) {
		return table.xmlAlgoInline;
	}

	static HedgingInline getHedgingInline(OrderTable2 table) {
		return table.hedgingInline;
	}

	static void setPopupComponent(OrderTable2 table, JComponent component) {
		table.popupComponent = component;
	}

	static void setHedgingComponent(OrderTable2 table, JComponent component) {
		table.hedgingComponent = component;
	}
    
	
	/**
	 * The XML algo panel shows when the order supports it, gated by the user setting only if the
	 * order requires that setting. For example, supports and requires with the setting off means
	 * the panel is hidden. With no order, both panels are hidden and the window is refitted before
	 * returning.
	 */
	private void refreshModel() {
		((EventTypeMapping) getModel()).setColumns(rowFilter.filter(columnSet));
		validate();
		
		
		Order order = tableContext.getOrder();
		if (order != null) {
			boolean showXmlAlgo = order.supportsXmlAlgo();
			if (showXmlAlgo && order.requiresXmlAlgoSetting()) {
				showXmlAlgo = getConfig().getSettings().isXmlAlgoEnabled();
			}
			
			if (showXmlAlgo) {
				showXmlAlgoPanel();
			} else {
				hideXmlAlgoPanel();
			}
		} else {
			hideXmlAlgoPanel();
			
			hideHedgingPanel();
			fitWindowToContent();
			return;
		}

		if (order.supportsHedging()) {
			showHedgingPanel();
		} else {
			hideHedgingPanel();
		}
		
        fitWindowToContent();
	}


	/**
	 * Changes only the window height and keeps its width; when the preferred height equals the
	 * current one, it returns without laying out the columns again.
	 */
	private void fitWindowToContent() {
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window == null) {
			return;
		}
		Dimension oldSize = window.getSize();
		window.validate();
		
		Dimension newSize = window.getPreferredSize();
		if (newSize.height == oldSize.height) {
			return;
		}
		window.setSize(oldSize.width, newSize.height);
		
		OrderTableLayout.layoutColumns(
				this, 
				OrderTableLayout.getColumnWidth(this), 
				innerPadding, 15, true);
	}

	
	/**
	 * Uses the column's sort value as text; a thrown exception is logged and gives null. Empty
	 * text and "N/A" in any case also give null, so "n/a" counts as no value.
	 */
	private static String formatColumnValue(OrderRow prow, OrderColumn column) {
		String value = null;
		
		try {
			Object sortValue = column.getSortValue(prow);
			if (sortValue != null) {
				value = sortValue.toString();
			}
		} catch (Exception e1) {
			StringUtils.logError(
					"Unable to get value for column: " + 
							column, 
					e1);
		}
		
		if (value != null) {
			if (value.length() <= 0 || value.equalsIgnoreCase("N/A")) {
				value = null;
			}
		}
		
		return value;
	}
	
	
	/**
	 * Editability is decided by the column for this row within the row's owning table.
	 */
	private static boolean matchesFilter(OrderRow prow, OrderColumn column) {
		boolean canEdit = column.canEdit(prow.getTable(), prow);
		return canEdit;
	}
	
	
	/**
	 * Reporting the preferred size as the minimum keeps layouts from shrinking the table below it.
	 */
	@Override
	public Dimension getMinimumSize() {
		return super.getPreferredSize();
	}
	

	/**
	 * The row index is taken in view terms and the column is converted to a model index. Clicks
	 * below the last row or outside any column are ignored; the rest go to the model.
	 */
	private void handleMouseClick(MouseEvent evt) {
		final Point point = evt.getPoint();
		final int rowIndex = rowAtPoint(point);
		final int columnIndex = convertColumnIndexToModel(columnAtPoint(point));

		if (rowIndex < 0) {
			return;
		}

		if (columnIndex >= 0) {
			((EventTypeMapping) getModel()).handleMouseEvent(rowIndex, columnIndex, evt);
		}
	}
	
}
