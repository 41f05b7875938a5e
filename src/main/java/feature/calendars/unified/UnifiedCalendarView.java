/*
 * Renders one calendar type's events as a CalendarView inside a vertical content panel, or else
 * shows a loading, no-events or empty-state message. Unless the content is unconfigured, the
 * constructor picks the calendar type, shows a loading message and subscribes to the host model.
 * CALENDAR_LOADED events for the same type go through loadWhenReady to
 * CalendarEventUtils.loadData. Its callback, onMetaReady, records the data, rebuilds viewsByType
 * and groupedEvents in populateViews and, if both lists were present, queues a LoadedCallback. The
 * loaded flag gates showView and stops later loads.
 */
package feature.calendars.unified;

import feature.calendars.shared.messages.CalendarEventList;
import feature.calendars.shared.messages.CalendarEventMessage;
import feature.calendars.shared.meta.CalendarEventTypes;
import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.shared.meta.CalendarMetaEvent;
import feature.calendars.unified.UnifiedCalendarContent.UnifiedCalendarType;
import feature.calendars.unified.ui.meta.CalendarMetaPanel;
import feature.calendars.unified.ui.view.CalendarView;
import feature.font.FontType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.page.PageActions;

import pelbetec.HotkeyComponent;
import pelbetec.selection.HotkeySelection;

import veldaren.layout.MaxSizeCardLayout;
import veldaren.plaf.ColorTransforms;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;
import veldaren.wintab.grid.WintabViewMode;

import jutils.ColorPalette;
import jutils.StringUtils;
import jutils.CalendarDate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;
import trader.order.OrderKind;

import twslaunch.trader.common.Disposable;

public class UnifiedCalendarView extends BaseParser implements Disposable, HotkeyComponent {
    private static final Logger logger = LogManager.getLogger(UnifiedCalendarView.class);

    private static final int PADDING = 10;
    private static final int VERTICAL_GAP = 8;

    private final MaxSizeCardLayout layout = new MaxSizeCardLayout();

    private final AtomicBoolean destroyed = new AtomicBoolean();
    private final EventTypeMapping hotkeyHandler;
    private final EventCalendarPane parentTab;

    /**
     * Views keyed by event type tag; rebuilt from scratch on every populateViews.
     */
    private Map<String, CalendarView> viewsByType = new HashMap<>();

    private final JPanel contentPanel;

    private final UnifiedCalendarPanel context;

    /**
     * Latest data map delivered by loadData, passed on to the event filter in populateViews.
     */
    private Map<Integer, Contract2> dataMap;
    private WintabViewMode viewMode;
    /**
     * Nested map for filtered data.
     * String is the type of event
     * List is all of the events.
     */
    private Map<String, Map<Integer, List<CalendarEvent>>> groupedEvents = new HashMap<>();

    @Override
    public HotkeyHandler2 getHotkeyHandler() { return hotkeyHandler; }

    public WintabViewMode getViewMode() {
        return viewMode;
    }

    @Override
    public void setViewMode(WintabViewMode viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Becomes true only when loadData delivered both an event list and a filter set; once true,
     * further CALENDAR_LOADED events no longer reload.
     */
    private final AtomicBoolean loaded = new AtomicBoolean();

	private final WintabEventListener listener = new TouchEventDispatcher(this);

	private UnifiedCalendarType calendarType;

	protected UnifiedCalendarView(UnifiedCalendarPanel host, EventCalendarPane parent) {
		super(host, parent);

		setLayout(layout);
		layout.setMaximumSizing(true);
		context = host;
		parentTab = parent;
		hotkeyHandler = new EventTypeMapping(parent, OrderKind.DEFAULT);
        
        contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.setOpaque(true);
        contentPanel.setBackground(ColorTransforms.getColor("MosaicUIColors.background"));

        // In the unconfigured case the constructor returns early: the empty state is shown and no
        // model listener is added, so model events never reach this view.
        UnifiedCalendarContent instance = getContent();
        if (instance != null && instance.isUnconfigured()) {
            calendarType = instance.getCalendarType();
            showEmptyState();
            return;
        } else {
            calendarType = host.getContent().getCalendarType();
            // CalendarContext.INSTANCE makes loadCalendar only show the loading text; real data
            // arrives later through model events.
            loadCalendar(CalendarContext.INSTANCE, CalendarModelEvent.Type.INITIALIZE);
            addContentPanel();
        }

	    // Listen for calendar model events
		if (parentTab.getCalendarModel() != null) {
			parentTab.getCalendarModel().addListener(listener);
		}
	}

	private UnifiedCalendarContent getContent() {
        return (UnifiedCalendarContent) parentTab.getContent();
    }

    private void addContentPanel() {
        add(contentPanel);
	}
	
	@Override public void applyFont(Font font) {
		super.applyFont(font);
        ComponentUtils.applyFont(font, contentPanel);
	}

	@Override public HotkeySelection getSelection() {
		// The type comes from the host's current content, not the type stored at construction;
		// with no view for it there is no selection.
		CalendarMetaPanel metaView = findMetaByType(context.getContent().getCalendarType());
		if (metaView == null) {
			return HotkeySelection.NONE;
		}
		
		return metaView.getTable().selectionProvider();
	}

	private CalendarMetaPanel findMetaByType(UnifiedCalendarType type) {
		// Returns null while no view has been built for the type.
		if(viewsByType.containsKey(type.tag())) {
		    String typeName = type.tag();
			return viewsByType.get(typeName).getMetaPanels().get(typeName);
		}
		return null;
	}

    static void reloadOf(UnifiedCalendarView view, UnifiedCalendarType calendarType) {
        view.reload(calendarType);
    }

    static void handleEventOf(UnifiedCalendarView view, CalendarModelEvent event) {
        view.handleEvent(event);
    }

    /**
     * INITIALIZE and CALENDAR_LOADED both go to loadCalendar; other types are ignored.
     */
    private void handleEvent(WintabEvent evt) {
        // Every event sent to this listener must be a CalendarModelEvent, or the cast throws.
        CalendarModelEvent event = (CalendarModelEvent) evt;

        CalendarModelEvent.Type type = event.getType();

        // Initialize
        if (type == CalendarModelEvent.Type.INITIALIZE) {
            loadCalendar(event.getContext(), type);
        } else if (type == CalendarModelEvent.Type.CALENDAR_LOADED) {
            loadCalendar(event.getContext(), type);
        }
    }

    private void showEmptyState() {
        contentPanel.removeAll();
        Font font = FontType.UNIFIED_CALENDAR.font();
        JLabel label = new JLabel(Tags.EMPTY_STATE_TEXT.text());
        label.setFont(font);

        JButton settings = new JButton(Tags.EMPTY_STATE_BUTTON.text());
        settings.setBackground(ColorPalette.BUTTON_BACKGROUND);
        settings.setFont(font);

        JPanel panel = ComponentUtils.createPanel(1, new Component[]{
                label,
                Box.createVerticalStrut(VERTICAL_GAP),
                settings});

        panel.setBorder(ComponentUtils.createFontBorder(font));
        
        contentPanel.add(panel);
        // The button's action depends on the webapp calendar flag: the webapp settings action when
        // it is on, the regular settings action otherwise.
        settings.addActionListener(getDesktopRegistry().getFeatureFlags().isWebappCalendarEnabled()
                ? PageActions.WEBAPP_SETTINGS : PageActions.SETTINGS);
        addContentPanel();
    }

    private void loadCalendar(CalendarContext calendarInfo, CalendarModelEvent.Type type) {
        // The INSTANCE context has no data yet, so only the loading message is shown.
        if (calendarInfo == CalendarContext.INSTANCE) {
            showMessage(contentPanel, Tags.LOADING_TEXT.text());
            return;
        }

		// The type is read from the host's content at load time and is also given to
		// LoadedCallback.
		UnifiedCalendarType calendarType = context.getContent().getCalendarType();
		loadWhenReady(calendarInfo, type, calendarType, new LoadedCallback(this, calendarType));
	}

	/**
	 * showView replaces the content panel's children and clears this component, so the content
	 * panel is added back before refreshing and repainting.
	 */
	private void reload(UnifiedCalendarType calendarType) {
        showView(viewsByType, calendarType);
        removeAll();
        addContentPanel();
        ComponentUtils.refresh(contentPanel);
	    repaint();
	}

	/**
	 * Get the meta data AND the data, and apply it to the calendar if it's ready
	 */
    private void loadWhenReady(CalendarContext calendarInfo, CalendarModelEvent.Type type,
			UnifiedCalendarType calendarType, Runnable callback) {
        CalendarEventList eventList = calendarInfo.getEventList();
        CalendarFilterSet metaList = calendarInfo.getFilterSet();
        // Only CALENDAR_LOADED starts loading; INITIALIZE with a real context reads the lists and
        // stops.
        if (type == CalendarModelEvent.Type.CALENDAR_LOADED) {
    		// A load for a type other than the one this view was built with is dropped; the
    		// comparison is by identity.
    		if (this.calendarType != calendarType) {
    			return;
    		}
    
            if (!loaded.get()) {
                // Get any data and populate if it's available
                CalendarEventUtils.loadData(eventList, (metaData, data) -> onMetaReady(
                        eventList, metaList, calendarInfo, calendarType, callback, metaData, data));
            }
        }
    }

    /**
     * Populate all of the views with events
     */
    private void populateViews(CalendarContext calendarInfo, CalendarEventList trashEvents, CalendarFilterSet meta,
                               Map<Integer, Contract2> dataMap, Map<Integer, Contract2> tempDataMap, UnifiedCalendarType calendarType) {
    	// A null filter set or null event types leave the previous views and groups untouched,
    	// because the clearing comes later.
    	if (meta == null) {
    		logger.debug("DailyLineup: meta data is empty");
    		return;
    	}
    
    	CalendarEventTypes metaList = meta.getEventTypes();
        if (metaList == null) {
    		logger.debug("DailyLineup: list of event types is empty");
    		return;
        }
        
        // Cleanup these
        viewsByType.clear();
        groupedEvents.clear();
        
        for (CalendarMetaEvent metaEvent : metaList) {
        	String type = metaEvent.getType();
            // Only meta events whose type equals this calendar type's tag are processed; for
            // example, with tag X, meta events of types X and Y give at most one view, for X.
            if (!StringUtils.areEqual(type, calendarType.tag())) {
            	continue;
            }
            List<CalendarEvent> events = CalendarEventUtils.filterEvents(meta, trashEvents, dataMap, tempDataMap,
                    new EventFilter(this, metaEvent, calendarInfo));
        	if (events.isEmpty()) {
        		continue; // Don't grouped events if empty
        	}
    
            // Add a map for this event type
            if (!groupedEvents.containsKey(type)) {
        		Map<Integer, List<CalendarEvent>> events2 = new HashMap<>();
        		groupedEvents.put(type, events2);
        	}

            CalendarEventUtils.sortEvents(events);
            CalendarEventUtils.normalizeEvents(events);

            updateView(metaEvent, events, meta, groupedEvents.get(type));
        }
    }

    private void updateView(CalendarMetaEvent metaData, List<CalendarEvent> events, CalendarFilterSet meta,
                            Map<Integer, List<CalendarEvent>> groupedEvent){
        String type = metaData.getType();
        // Get the view per type. if it's not there, create it
        CalendarView view = viewsByType.get(type);
        // A type's view is created on first use with the default style and reused for later meta
        // events of the same type in this pass.
        if (view == null) {
            view = new CalendarView(CalendarViewStyle.DEFAULT);
            viewsByType.put(type, view);
        }

        // The view receives both its own type's group and the whole groupedEvents map, plus the
        // current view mode.
        view.update(metaData, events, getViewMode(), meta, groupedEvent, groupedEvents, false);
    }

	private void showView(Map<String, CalendarView> viewsByType, UnifiedCalendarType calendarType) {

		// Before a successful load nothing is removed, so the loading message stays.
		if (!loaded.get()) {
			return;
		}

        contentPanel.removeAll();
        removeAll();
        
        CalendarView viewToShow = viewsByType.get(calendarType.tag());
        // With no view for the type, the no-events text fills the content panel.
        if (viewToShow == null) {
            showMessage(contentPanel, Tags.NO_EVENTS_TEXT.text());
            return;
        }
	
        contentPanel.add(viewToShow);
	}

	private void showMessage(JPanel container, String message) {
	    container.removeAll();
        JLabel messageView = new JLabel(message);
        messageView.setBorder(BorderFactory.createEmptyBorder(PADDING, 0, 0, 0));
        messageView.setFont(FontType.DAILY_LINEUP.font());

        // Only the no-events message is gray; the loading text keeps the default color.
        if (StringUtils.isSameText(message, Tags.NO_EVENTS_TEXT.text())) {
            messageView.setForeground(Color.GRAY);
        }

        container.add(messageView);
    }

	/**
	 * An event is visible when its type equals the meta event's type and, unless all dates are
	 * selected, its timestamp, turned into a local date for the client id, falls on the selected
	 * day. For example, with all dates off, an event of the right type from the day before the
	 * selected date is hidden; with all dates on, it is shown.
	 */
	public static boolean isEventVisible(CalendarEventMessage data, CalendarMetaEvent metaData,
			CalendarContext calendarInfo) {
		String eventType = metaData.getType();

		// Convert the event's timestamp into a local date
    	CalendarDate selectedDate = calendarInfo.getSelectedDate();
    	CalendarDate postDate = data.getTimestamp().toLocalDate(ClientContext.getInstance().clientId());
    	
    	boolean visible;
    	if (calendarInfo.isAllDates()) {
    		visible = eventType.equals(data.getEventType());
    	} else {
    		visible = selectedDate.isSameDay(postDate) && eventType.equals(data.getEventType());
    	}
    	return visible;
	}

	@Override
	public void destroy() {
	    // Only the first call gets past compareAndSet, so repeated destroys do nothing.
	    if (!destroyed.compareAndSet(false, true)) return;

	    // Remove the listener
		if (parentTab.getCalendarModel() != null) {
	        parentTab.getCalendarModel().removeListener(listener);
		}
	}

    private void onMetaReady(CalendarEventList eventList, CalendarFilterSet metaList, CalendarContext calendarInfo,
            UnifiedCalendarType calendarType, Runnable callback, Map data, Map tempDataMap) {
        dataMap = data;
        // Track that data is loaded
        boolean loaded = eventList != null && metaList != null;
        this.loaded.set(loaded);
        populateViews(calendarInfo, eventList, metaList, dataMap, tempDataMap, calendarType);
        // The callback is queued through invokeLater only after a successful load; populateViews
        // has already run either way.
        if(this.loaded.get()) StringUtils.invokeLater(callback);
    }
}
