/*
 * A single-selection Swing table that lists calendar meta rows for one event type. Selecting a row
 * stores its event and contract, and linked windows are then notified through a DelayedTask that
 * publishes a selection group to the GroupManager. A right click opens CalendarMetaPopupMenu for
 * one selected row, or the separate multi-row menu when several rows are selected. A left click on
 * a column whose field has details opens a CalendarPanel with the events found in the type map.
 * The constructor installs the custom UI and the focus and selection listeners only in unified
 * mode.
 */
package feature.calendars.unified.ui.meta;

import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.unified.CalendarEventUtils;
import feature.calendars.unified.CalendarEvent;
import feature.calendars.unified.ui.CalendarPanel;
import feature.calendars.ui.CalendarPopupContext;
import feature.group.GroupManager;
import feature.ui.ESGDisplayConfig;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import jclient.Contract2;

import jcolumn.sort.Sortable;

import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.GroupSelector;
import pelbetec.selection.SelectionGroup;
import pelbetec.selection.SelectionSource;

import jtable.basic.NamedTable;
import jtable.basic.ClearTargetPctButton;

import veldaren.JtsPopupMenu;
import veldaren.sidecar.SidecarDialog;
import veldaren.table.FrozenColumnTableUI;
import veldaren.wintab.grid.WintabViewMode;

import jutils.StringUtils;
import jutils.thread.DelayedTask;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ui.JtsEditableTable;

public class CalendarMetaTable<T extends CalendarMetaRow> extends JtsEditableTable<T> implements Sortable, SelectionSource, NamedTable {
	public static final Logger LOG = LogManager.getLogger(CalendarMetaTable.class);
	
	private static final int POPUP_X_OFFSET = 30;
	
	/**
	 * Holds the contract of the last selected row's event; it is read by the notifier and
	 * getSelections.
	 */
	private Contract2 m_selectedEc; 
	private final CalendarHotkeySelection m_selectionProvider;
	private final DelayedTask m_selectionNotifier = DelayedTask.create(1000, this::notifyGroupableWindows);
	private final CalendarMetaPopupMenu m_popupMenu;
	private final JtsPopupMenu m_multiPopupMenu = new JtsPopupMenu();
	private ESGDisplayConfig m_toolTip;
	private CalendarEvent m_ecEvent; 
	/**
	 * The anchor point for panels and tooltips. It is set on a right click, or on a left click
	 * shifted left by POPUP_X_OFFSET.
	 */
	private Point m_point;
	/**
	 * Maps an event type to a map from event id to that id's events; onLeftMouseDown reads it.
	 */
	private Map<String, Map<Integer, List<CalendarEvent>>> m_teMap;
	private CalendarFilterSet m_metaData;
	private final String m_eventType;
	private boolean m_headerDragged;
	private AtomicReference<SidecarDialog> m_sw = new AtomicReference<SidecarDialog>();

	public CalendarMetaTable(CalendarMetaTableModel<T> model, WintabViewMode viewMode, List<CalendarEvent> eventList, CalendarFilterSet metaData, Map<Integer, List<CalendarEvent>> idMap, Map<String, Map<Integer, List<CalendarEvent>>> teMap, String eventType) {
		super(model, model.getColumnModel());
		boolean unifiedMode = CalendarMetaColumn.isUnifiedMode();
		m_eventType = eventType;
		m_selectionProvider = new CalendarHotkeySelection(this, this);
		m_teMap = teMap;
		m_metaData = metaData;
		m_popupMenu = new CalendarMetaPopupMenu(m_selectionProvider, eventList, metaData, m_ecEvent, getFont(), idMap, teMap);
		// Mode 0 is JTable.AUTO_RESIZE_OFF, so columns keep their own widths instead of being
		// stretched to fill the viewport.
		setAutoResizeMode(0);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		putClientProperty("JtsTableUI.shouldRenderSelection", Boolean.TRUE);
		FrozenColumnTableUI ui = new CalendarMetaTableUI(this, viewMode);
		if(unifiedMode) {
			if(viewMode == WintabViewMode.FULL) {
				ui.setFlagged(true);
			}
			setUI(ui);
			addFocusListener(new CalendarMetaFocusListener(this));
			getSelectionModel().addListSelectionListener(new CalendarMetaSelectionListener(this));
		}
		// In dev mode the shared static flag is flipped, which changes the mode for every column
		// and table built afterwards.
		if(StringUtils.isDevMode()) {
			CalendarMetaColumn.setUnifiedMode(!unifiedMode);
		}
	}
	
	public CalendarMetaTableModel<T> model() {
		return (CalendarMetaTableModel<T>)getModel();
	}

	@Override
	public void sort() {
		
	}

	public HotkeySelection selectionProvider() {
		return m_selectionProvider;
	}

	@Override
	public HotkeySelection2[] getSelections(HotkeySelection key) {
		return new HotkeySelection2[] {
				
				new HotkeySelection2(m_selectedEc, null, m_selectionProvider, m_ecEvent, m_point)
		};
	}
	
	private void onSelectionChanged(int row) {
		boolean legacy = CalendarMetaColumn.isLegacyMode();
		CalendarMetaRow rowObject = (CalendarMetaRow) model().getRowAt(row, -1);
		// In unified mode notification is scheduled only when the row has an event with a
		// non-empty contract. Otherwise the previous values of m_ecEvent and m_selectedEc are kept
		// or partly overwritten.
		if(!legacy) {
			if(rowObject == null) {
				return;
			}
			m_ecEvent = rowObject.getEvent();
			if(m_ecEvent == null) {
				return;
			}
			m_selectedEc = rowObject.getEvent().getContract();
			if(Contract2.isEmpty(m_selectedEc)) {
				return;
			}
		}
		m_selectionNotifier.schedule();
	}
	
	private void notifyGroupableWindows() {
		Contract2 ipc = m_selectedEc;
		// In unified mode nothing is published while the stored contract is empty.
		if(CalendarMetaColumn.isUnifiedMode()) {
			if(Contract2.isEmpty(ipc)) {
				return;
			}			
		} else {
			ipc = m_selectedEc;
		}
		HotkeySelection2[] selections = GroupSelector.createSelections(ipc, null, m_selectionProvider, this);
		SelectionGroup group = new SelectionGroup(selections, m_selectionProvider.getContext(), selections);
		GroupManager.getInstance().publish(group);
	}
	
	@Override
	protected void onPopupTrigger(MouseEvent event) {	
		boolean legacyMode = CalendarMetaColumn.isLegacyMode();		
		int row = rowAtPoint(event.getPoint());
		// In unified mode a single selected row gets the row menu, and any case with several
		// selected rows gets the multi-row menu.
		if(!legacyMode && getSelectedRows().length == 1) {
			handleRightClick(row, event.getPoint());
		} else if(getSelectedRows().length > 1) {
			handleMultipleRightClick(row, event.getPoint());
		}
	}

	@Override
	protected void onLeftMouseDown(MouseEvent event) {
		Point p = event.getPoint();
		int row = rowAtPoint(p);
		int col = columnAtPoint(p);
		boolean legacyMode = CalendarMetaColumn.isLegacyMode();
		// The clicked row is selected first. m_ecEvent, read below, holds whatever the last
		// onSelectionChanged stored.
		setRowSelectionInterval(row, row);
		
		CalendarMetaColumn column = ClearTargetPctButton.findColumn(model(), col, row, CalendarMetaColumn.class);
		// Stops unless the click is on a CalendarMetaColumn whose field has details and an event
		// has been stored.
		if(column == null || m_ecEvent == null || !column.getMetaData().hasDetails()) {
			return;
		}
				
		String eventType = m_ecEvent.getInfo().getEventType();
		Integer contractId = m_ecEvent.getId();
		// Looks up by the event's type and then by its id. A null list means no events are
		// recorded for that id, and unified mode only logs that case.
		List<CalendarEvent> eventList = m_teMap.get(eventType).get(contractId);
		if(!legacyMode && eventList == null) {
			LOG.debug("event type " +eventType+ " is not complete");
		} else {
			if(!legacyMode) {
				m_point = event.getPoint();
				// For example, a click at (120, 40) anchors the panel at (90, 40).
				m_point.setLocation(m_point.getX() - POPUP_X_OFFSET, m_point.getY());
			}
			Component component = m_selectionProvider.getComponent();
			CalendarEventUtils.openPanel(component, new CalendarPanel(m_metaData, getFont(), eventList), new CalendarPopupContext(SwingUtilities.getWindowAncestor(component), component, m_point), m_sw);
			if(legacyMode) {
				LOG.debug("event type " +eventType+ " is not complete");
			}
		}
	}
	
	protected void handleRightClick(int row, Point p) {		 
		boolean unifiedMode = CalendarMetaColumn.isUnifiedMode();
		setRowSelectionInterval(row, row);
		CalendarMetaRow rowObject = (CalendarMetaRow) model().getRowAt(row, -1);
		if(unifiedMode) {
			if(rowObject.getEvent() == null) {
				return;
			}
			m_point = p;
		}
		m_popupMenu.showAt(this, rowObject.getEvent().getContract(), p);
	}
	
	protected void handleMultipleRightClick(int row, Point p) {
		int[] selectedRows = getSelectedRows();
		boolean unifiedMode = CalendarMetaColumn.isUnifiedMode();
		// Walks the selected rows from last to first. In unified mode the menu opens only when the
		// clicked row is one of them, and it opens once.
		for(int i = selectedRows.length-1; i >=0; --i) {
			if(row == selectedRows[i]) {
				m_multiPopupMenu.show(this, p.x, p.y);
				if(unifiedMode) {
					return;
				}
			}
			if(!unifiedMode) {
				break;
			}
		}
	}

	@Override
	public Point getToolTipLocation(MouseEvent event) {
		Point location = event.getPoint();	
		int row = rowAtPoint(location);
		int column = columnAtPoint(location);
		Rectangle rect = getCellRect(row, column, true);
		// centerY is the cell's bottom edge, so the tip appears below the cell. For a cell at
		// x=100 with width 80, centerX is 140: a mouse at x=125 gives 135 < 140 and places the tip
		// at (100, bottom), while a mouse at x=130 places it at (140, bottom).
		int centerX = rect.x + rect.width / 2;
		int centerY = rect.y + rect.height;
		Point finalLocation;
		if (location.x + 10 < centerX) {
			//we're at the leftmost part of the cell
			finalLocation = new Point(rect.x, centerY);
		} else {
			//center of the cell
			finalLocation = new Point(centerX, centerY);
		}
		return finalLocation;
	}
	
	@Override
	public JToolTip createToolTip() {
		// In unified mode one CalendarMetaToolTip is built lazily and reused, with a listener for
		// the hyperlinks in its editor pane. Otherwise the default tooltip is used.
		if(!CalendarMetaColumn.isLegacyMode()) {
			if(m_toolTip == null) {
				m_toolTip = new CalendarMetaToolTip(this, this, ESGDisplayConfig.DEFAULT_STYLE, this);
				m_toolTip.getEditorPane().addHyperlinkListener(new CalendarMetaHyperlinkListener(this));
			}
		}
		return m_toolTip != null ? m_toolTip : super.createToolTip();
	}

	@Override
	public String tableName() {
		// For example, an event type of "earnings" gives "calendar_meta_earnings".
		return "calendar_meta_" + m_eventType;
	}

	@Override
	public int[] defaultColumnWidths() {
		return new int[] {  };
	}

	static void selectRow(CalendarMetaTable<?> table, int row) {
		table.onSelectionChanged(row);
	}

	/** Styles the table for its view mode. */
	@SuppressWarnings("unchecked")
	static void applyStyle(CalendarMetaTable<?> table, WintabViewMode viewMode) {
		CalendarEventUtils.styleTable((CalendarMetaTable<CalendarTableRow>) table, viewMode);
	}
}
