/*
 * Builds the panel for one calendar: a table in a transparent scroll pane, with a grouped header
 * and one row for each event. The constructor picks the column layout and header by view mode,
 * registers the table on the registry's event bus (unregisterTable undoes this), and then loads
 * the rows. For corporate earnings in full view, events are grouped by date-time type and shown
 * under pre-open, post-close and unknown section rows, in that order; otherwise all events are
 * added in one flat list. A set of seen keys shared by every section drops repeated events.
 */
package feature.calendars.unified.ui.meta;

import feature.calendars.shared.lib.DateTimeType;
import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.shared.meta.CalendarMetaEvent;
import feature.calendars.ui.CalendarSectionType;
import feature.calendars.unified.CalendarEvent;
import feature.calendars.unified.CalendarEventUtils;
import feature.calendars.unified.CalendarRegistry;
import feature.calendars.unified.ui.view.CalendarView;
import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import pelbetec.HotkeyAction;
import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.SelectionAware;

import veldaren.wintab.grid.WintabViewMode;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tag;

public class CalendarMetaPanel extends JPanel implements SelectionAware {
	private final CalendarMetaEvent meta;
	private final List<CalendarEvent> calendars;

	private final CalendarMetaTable<CalendarMetaRow> table;
	private final CalendarMetaTableModel<CalendarMetaRow> tableModel;
	private final JScrollPane scrollPane;
	private WintabViewMode viewMode;
	private HotkeySelection hotkeySelection = HotkeySelection.NONE;
	private Set<String> seenKeys;
	private final String corpEarningsKey = "corp_earnings";

	private final CalendarSectionHeader preopenRow;
	private final CalendarSectionHeader postcloseRow;
	private final CalendarSectionHeader unknownRow;

	private Map<DateTimeType, List<CalendarEvent>> calendarsByType;
	private Map<DateTimeType, CalendarSectionHeader> rowsByType;

	private boolean detailed;

	private final CalendarView view;
	private final CalendarRegistry registry;

	public CalendarMetaPanel(WintabViewMode viewMode,
							 CalendarMetaEvent ev,
							 List<CalendarEvent> calendars,
							 CalendarFilterSet filterSet,
							 Map<Integer, List<CalendarEvent>> postcloseEvents,
							 Map<String, Map<Integer, List<CalendarEvent>>> preopenMap,
							 boolean detailed,
							 CalendarView view,
							 CalendarRegistry registry) {
		this.registry = registry;
		this.viewMode = viewMode;
		this.meta = ev;
		this.calendars = calendars;
		this.detailed = detailed;
		this.view = view;
		// The compact layout ignores the detailed flag; the other modes pass it to the layout
		// builder.
		this.tableModel = (this.viewMode == WintabViewMode.COMPACT) ?
				new CalendarMetaTableModel<>(CalendarEventUtils.buildColumnLayout(ev, viewMode), viewMode) :
				new CalendarMetaTableModel<>(CalendarEventUtils.buildColumnLayout(ev, viewMode, detailed), viewMode);
		this.table = new CalendarMetaTable<>(tableModel, viewMode, calendars, filterSet, postcloseEvents, preopenMap, ev.getKey());
		registry.getEventBus().register(table);

		this.scrollPane = new JScrollPane(table);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		setLayout(new BorderLayout());
		setOpaque(false);
		add(scrollPane, BorderLayout.CENTER);

		// The header is built after the table exists because it takes the table's column model.
		setupHeader();

		// Both maps stay empty unless the earnings sections are set up below.
		rowsByType = new HashMap<>();
		calendarsByType = new HashMap<>();

		// corporate earnings in full view are split into pre-open, post-close and unknown sections
		if (StringUtils.isEqual(ev.getKey(), corpEarningsKey) && viewMode == WintabViewMode.FULL) {

			preopenRow = new CalendarSectionHeader(Tag.BEFORE_MARKET_OPEN.getLabel(), CalendarSectionType.PREOPEN, DateTimeType.BMO, null);
			postcloseRow = new CalendarSectionHeader(Tag.AFTER_MARKET_CLOSE.getLabel(), CalendarSectionType.POSTCLOSE, DateTimeType.AMC, null);
			unknownRow = new CalendarSectionHeader(Tag.TIME_NOT_SUPPLIED.getLabel(), CalendarSectionType.UNKNOWN, DateTimeType.TNS, null);

			initSectionRows();
		} else {
			preopenRow = null;
			postcloseRow = null;
			unknownRow = null;
		}

		// The font is set only in compact and full mode; any other mode keeps the font from
		// configureTable.
		CalendarEventUtils.configureTable(table, viewMode);
		if (this.viewMode == WintabViewMode.COMPACT) {
			setTableFont(FontType.DAILY_LINEUP.font());
		} else if (this.viewMode == WintabViewMode.FULL) {
			setTableFont(FontType.UNIFIED_CALENDAR.font());
		}
		// seenKeys must exist before loadRows, which fills it through setRows.
		seenKeys = new HashSet<>();

		loadRows();
	}

	public CalendarMetaEvent getMeta() {
		return meta;
	}

	/**
	 * Call this when the panel is discarded, so that the event bus no longer holds the table.
	 */
	public void unregisterTable() {
		registry.getEventBus().unregister(table);
	}

	public CalendarMetaTable getTable() {
		return table;
	}

	/**
	 * Each section row is keyed by its own date-time type (BMO, AMC, TNS), so loadSection can find
	 * the header for each event group.
	 */
	private void initSectionRows() {
		rowsByType.put(preopenRow.getDateTimeType(), preopenRow);
		rowsByType.put(postcloseRow.getDateTimeType(), postcloseRow);
		rowsByType.put(unknownRow.getDateTimeType(), unknownRow);

		Map<DateTimeType, List<CalendarEvent>> sortedCalendars = groupByType(calendars);
		calendarsByType = sortedCalendars;
	}

	/**
	 * Puts events into buckets by date-time type and keeps input order inside each list; a type
	 * with no events gets no entry, and a null type becomes its own key.
	 */
	private Map<DateTimeType, List<CalendarEvent>> groupByType(List<CalendarEvent> calendars) {
		Map<DateTimeType, List<CalendarEvent>> grouped = new HashMap<>();

		for (CalendarEvent event : calendars) {
			DateTimeType type = event.getDateTimeType();
			if (grouped.get(type) == null) {
				grouped.put(type, new ArrayList<CalendarEvent>());
			}
			grouped.get(type).add(event);
		}
		return grouped;
	}

	@Override
	public HotkeySelection getSelectionProvider() {
		// Built on the first call; while no hotkey handler is found it stays NONE, and the lookup
		// runs again on the next call.
		if (this.hotkeySelection == HotkeySelection.NONE) {
			HotkeyHandler2 hotkeyHandler2 = HotkeyAction.forSelection(this);
			if (hotkeyHandler2 != null)
				this.hotkeySelection = new DefaultHotkeySelection(hotkeyHandler2, Context.RSE_CALENDAR, table);
		}

		return this.hotkeySelection;
	}

	private void setupHeader() {
		CalendarMetaGroupHeader header = new CalendarMetaGroupHeader(table.getColumnModel(), viewMode);
		if (viewMode == WintabViewMode.COMPACT) {
			// Compact view gets no column groups; the group spec is only prepared.
			CalendarEventUtils.prepareCompact(meta.getGroupSpec());
		} else {
			CalendarColumnGroup[] groups = CalendarEventUtils.buildColumnGroups(meta.getGroupSpec(), detailed);
			// A null or empty group array leaves the header without groups.
			if (groups != null && groups.length > 0) {
				for (CalendarColumnGroup g : groups) {
					header.addGroup(g);
				}
				header.applyColumnGroups();
			}
		}

		table.setTableHeader(header);
		header.setDefaultRenderer(new CalendarMetaHeaderRenderer(viewMode));
	}

	public void setTableFont(Font font) {
		Font newFont = ComponentUtils.deriveFont(font, -1);
		table.setFont(newFont);
	}

	private void loadRows() {
		// Sections load in the fixed order BMO, AMC, TNS, each header row followed by its events.
		if (StringUtils.isEqual(meta.getKey(), corpEarningsKey) && viewMode == WintabViewMode.FULL) {
			loadSection(DateTimeType.BMO);
			loadSection(DateTimeType.AMC);
			loadSection(DateTimeType.TNS);
			return;
		}
		setRows(calendars);
	}

	private void loadSection(DateTimeType dateTimeType) {
		// A type with no events adds neither its header nor any rows, so empty sections are not
		// shown.
		if (calendarsByType.get(dateTimeType) == null) return;
		tableModel.addRow(rowsByType.get(dateTimeType));
		setRows(calendarsByType.get(dateTimeType));
	}


	/**
	 * Adds a row for each event whose key is non-empty and not seen before, then gives the view
	 * the number of rows added by this call only. Example: events with keys a, a, empty, b add two
	 * rows and set the count to 2.
	 */
	public void setRows(List<CalendarEvent> events) {
		int count = 0;
		for (CalendarEvent msg : events) {
			String key = CalendarEventUtils.getEventKey(meta, msg);
			boolean key_missing = StringUtils.isEqual(key, StringUtils.EMPTY);
			if (key_missing) {
				continue;
			}
			// each event key is shown only once
			if (seenKeys.add(key)) {
				tableModel.addRow(new CalendarMetaRow(msg, viewMode));
				count++;
			}
		}
		// seenKeys covers the events shown across all sections. When it is empty, all children are
		// removed, the scroll pane included.
		if (seenKeys.isEmpty()) {
			this.removeAll();
			this.repaint();
		}
		view.setRowCount(count);
	}
}
