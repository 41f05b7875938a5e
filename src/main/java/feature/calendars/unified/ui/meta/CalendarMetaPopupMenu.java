/*
 * Context menu for calendar meta table rows. The constructor files the events into the caller's id
 * map and registers an event-details action built from the type map. buildItems is empty, so the
 * menu's items come only from showAt. On each call showAt clears the items, adds the details item
 * when the unified calendar feature is enabled, then adds the common, trade and extra items, binds
 * the contract, and shows the menu at the given point.
 */
package feature.calendars.unified.ui.meta;

import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.ui.EventDetailsAction;
import feature.calendars.unified.CalendarEvent;
import feature.calendars.unified.ShowUnifiedCalendarAction;

import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

import jclient.Contract2;
import jclient.ContextPopupMenu;

import pelbetec.PageEditCopy;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;

import trader.action.WindowAction;
import trader.common.tag.Tags;

public class CalendarMetaPopupMenu extends ContextPopupMenu {

	private final List<CalendarEvent> calendarEvents;
	private WindowAction detailsAction;
	private final CalendarFilterSet metaData;

	public CalendarMetaPopupMenu(HotkeySelection selectionProvider, List<CalendarEvent> calendarEvents, CalendarFilterSet metaData, CalendarEvent selectedEvent, Font font, Map<Integer, List<CalendarEvent>> idMap, Map<String, Map<Integer, List<CalendarEvent>>> teMap) {
		super(client().getMainFrame(), selectionProvider, null, Context.RSE_CALENDAR, null);
		this.calendarEvents = calendarEvents;
		this.metaData = metaData;
		addEventsToMap(idMap);
		detailsAction = addAction(new EventDetailsAction(teMap, metaData, font), Tags.EVENT_DETAILS);
		getPopupMenu().setThemeKey("Classic");
	}
	
	/**
	 * Adds to the caller's map, not a copy. In unified mode each event is appended to the list
	 * under its id, and the list is created on the first occurrence. For example, events a, b and
	 * c with ids 5, 5 and 7 give {5:[a,b], 7:[c]}. A null map is skipped.
	 */
	private void addEventsToMap(Map<Integer, List<CalendarEvent>> idMap) {
		boolean unifiedMode = CalendarMetaColumn.isUnifiedMode();
		if(idMap != null) {
			for(CalendarEvent eachEvent : calendarEvents) {
				int eventId = eachEvent.getId(); 
				boolean containsKey = idMap.containsKey(eventId);
				if(unifiedMode) {
					if(!containsKey) {
						List<CalendarEvent> eventList = new ArrayList<>();
						idMap.put(eventId, eventList);
					}
					idMap.get(eventId).add(eachEvent);
				}
				if(!unifiedMode) {
					break;
				}
			}
		}
	}

	@Override
	protected boolean isFilterEnabled() {
		return false;
	}

	@Override
	protected void buildItems() {
				
	}
	
	@Override
	public void copyToClipboard() {
		boolean legacyMode = CalendarMetaColumn.isLegacyMode();
		PageEditCopy copy = getCopyAction();
		// In unified mode the call returns quietly when no copy action exists.
		if(!legacyMode) {
			if(copy == null) {
				return;
			}
			copy = getCopyAction();
		}
		copy.perform(getCopyContent());
	}


	public void showAt(final JTable table, Contract2 ipc, Point m_point) {
		boolean unifiedMode = CalendarMetaColumn.isUnifiedMode();
		// Items are cleared before the mode check, so the previous call's items never remain in
		// the menu.
		clearItems();
		if(!unifiedMode) {
			return;
		}
		if(ShowUnifiedCalendarAction.isFeatureEnabled()) {
			addItem(detailsAction.createMenuItem());
		}
		addCommonItems();
		addTradeItems();
		addExtraItems();
		setContract(ipc);
		getPopupMenu().show(table, m_point.x, m_point.y);
	}
}
