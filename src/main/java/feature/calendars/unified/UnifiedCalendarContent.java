package feature.calendars.unified;

import feature.calendars.unified.filters.CalendarFilterData;

import feature.desktop.tiles.LightTileContent;
import feature.desktop.tiles.TileBase;

import jclient.Contract2;

import belvalio.AbstractContent;

import jutils.CalendarDate;

import trader.common.tag.Tags;

/**
 * What a calendar tile shows and keeps with the layout: the kind of events, the view mode, the
 * date shown and how dates are stepped, and the contract the events are picked for.
 */
public class UnifiedCalendarContent extends LightTileContent {
    private static final long serialVersionUID = 1L;

    /** The kinds of events a calendar shows; the tag names the kind in the event data. */
    public enum UnifiedCalendarType {
        EARNINGS("EARNINGS", Tags.EARNINGS),
        ECONOMIC_EVENTS("ECONOMIC_EVENTS", Tags.ECONOMIC_EVENTS),
        UNKNOW_EVENTS("", Tags.UNIFIED_CALENDAR);

        private final String tag;
        private final Tags name;

        UnifiedCalendarType(String tag, Tags name) {
            this.tag = tag;
            this.name = name;
        }

        /** The name of the kind in the event data and the views. */
        public String tag() {
            return tag;
        }

        /** The title of the kind of events. */
        public String eventName() {
            return name.text();
        }

        /** The mode the calendar web app shows the kind in: portfolio (earnings), economics or the whole calendar. */
        public feature.calendars.webapp.CalendarMode calendarMode() {
            switch (this) {
                case EARNINGS:
                    return feature.calendars.webapp.CalendarMode.PORTFOLIO;
                case ECONOMIC_EVENTS:
                    return feature.calendars.webapp.CalendarMode.ECONOMICS;
                default:
                    return feature.calendars.webapp.CalendarMode.CALENDAR;
            }
        }

        /** The kind with the tag, or its name; UNKNOW_EVENTS for none. */
        public static UnifiedCalendarType findCalendarType(String text) {
            if (text != null) {
                for (UnifiedCalendarType type : values()) {
                    if (type != UNKNOW_EVENTS && (type.tag.equalsIgnoreCase(text) || type.name().equalsIgnoreCase(text))) {
                        return type;
                    }
                }
            }
            return UNKNOW_EVENTS;
        }
    }

    /** How much a calendar shows: the full calendar or the compact list. */
    public enum ViewMode {
        FULL,
        COMPACT
    }

    private UnifiedCalendarType calendarType = UnifiedCalendarType.UNKNOW_EVENTS;
    private ViewMode viewMode = ViewMode.FULL;
    private CalendarDate date;
    private CalendarDateMode dateMode = CalendarDateMode.DAY;
    private boolean restored;
    private transient Contract2 contract;
    private AbstractContent delegateContent;
    private transient CalendarFilterData filterSelection;
    private transient java.util.List<belvalio.ISettingsAware> registeredSettings = new java.util.concurrent.CopyOnWriteArrayList<>();

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        registeredSettings = new java.util.concurrent.CopyOnWriteArrayList<>();
    }

    public UnifiedCalendarContent() {
    }

    /** A copy of the content, for a second calendar showing the same. */
    public UnifiedCalendarContent(UnifiedCalendarContent other) {
        calendarType = other.calendarType;
        viewMode = other.viewMode;
        date = other.date;
        dateMode = other.dateMode;
        restored = other.restored;
        contract = other.contract;
        delegateContent = other.delegateContent;
        filterSelection = other.filterSelection;
        setTitle(other.getTitle());
    }

    /** The calendar tile of this content. */
    @Override
    public TileBase createTile() {
        return new UnifiedCalendarTile(this);
    }

    /** The tile a calendar window opens with, as createTile. */
    public TileBase createTileHandler() {
        return createTile();
    }

    /** Whether no calendar type was chosen yet; such content shows the settings prompt. */
    public boolean isUnconfigured() {
        return calendarType == null || calendarType == UnifiedCalendarType.UNKNOW_EVENTS;
    }

    public UnifiedCalendarType getCalendarType() {
        return calendarType;
    }

    public void setCalendarType(UnifiedCalendarType calendarType) {
        this.calendarType = calendarType != null ? calendarType : UnifiedCalendarType.UNKNOW_EVENTS;
    }

    /** A calendar view (an event calendar pane) shows the content in its view mode: the full calendar or the compact list. */
    @Override
    public void applyView(trader.tab.Tab view) {
        if (view instanceof veldaren.wintab.AbstractWintabView) {
            ((veldaren.wintab.AbstractWintabView) view).setViewMode(viewMode == ViewMode.COMPACT
                    ? veldaren.wintab.grid.WintabViewMode.COMPACT : veldaren.wintab.grid.WintabViewMode.FULL);
        }
    }

    public ViewMode getViewMode() {
        return viewMode;
    }

    public void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode != null ? viewMode : ViewMode.FULL;
    }

    /** The date shown; today while none was set. */
    public CalendarDate getCurrentDate() {
        return date != null ? date : CalendarDate.today();
    }

    /** The date picked in the calendar, as getCurrentDate. */
    public CalendarDate getSelectedDate() {
        return getCurrentDate();
    }

    public void setDate(CalendarDate date) {
        this.date = date;
    }

    /** How far a step through the calendar goes: a day, a week, a month. */
    public CalendarDateMode getDateMode() {
        return dateMode;
    }

    public void setDateMode(CalendarDateMode dateMode) {
        this.dateMode = dateMode != null ? dateMode : CalendarDateMode.DAY;
    }

    /** Whether the content was restored with a layout rather than opened by the user. */
    public boolean isRestored() {
        return restored;
    }

    public void setRestored(boolean restored) {
        this.restored = restored;
    }

    /** The contract the events are picked for; null for all. */
    public Contract2 getContract() {
        return contract;
    }

    public void setContract(Contract2 contract) {
        this.contract = contract;
    }

    /** The content shown for a selected event in place of the calendar; this content while none is. */
    public AbstractContent getDelegateContent() {
        return delegateContent != null ? delegateContent : this;
    }

    public void setDelegateContent(AbstractContent delegateContent) {
        this.delegateContent = delegateContent;
    }

    /** The date shown, as a calendar; today while none was set. */
    public CalendarDate getDateValue() {
        return getCurrentDate();
    }

    /** Keeps the day the calendar shows. */
    public void setCalendar(CalendarDate calendar) {
        setDate(calendar);
    }

    /** The filter values picked in the calendar; null while none were picked. */
    public CalendarFilterData getFilterSelection() {
        return filterSelection;
    }

    public void setFilterSelection(CalendarFilterData filterSelection) {
        this.filterSelection = filterSelection;
    }

    /** The stored split settings of the calendar's panes under the key. */
    public DividerConfiguration getConfiguration(String key) {
        return new DividerConfiguration(key);
    }

    /** Keeps the component's settings with the content: they are stored by scrapeSettings. */
    public void registerSettings(belvalio.ISettingsAware component) {
        if (component != null && !registeredSettings.contains(component)) {
            registeredSettings.add(component);
        }
    }

    /** Stores the settings of every registered component. */
    public void scrapeSettings() {
        for (belvalio.ISettingsAware component : registeredSettings) {
            component.scrapeSettings();
        }
    }

    /** The title, else the kind of events shown. */
    @Override
    public synchronized String getDisplayName() {
        String title = getTitle();
        return title != null && !title.isEmpty() ? title : calendarType.eventName();
    }
}
