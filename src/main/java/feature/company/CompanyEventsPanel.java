/*
 * Date field that builds a calendar, an event navigator, a filter panel and two event feeds, and
 * keeps the calendar's date and the field's date in step. A calendar click reaches syncCalendar,
 * which copies year, month and day into the field, redraws the calendar through onDateChanged and
 * selects that day's events in the active feed. A row selection in either feed's table reaches
 * onSelectionChanged, which updates the filter panel and the navigator. The flags `initialized`,
 * `syncing`, `pendingSelection` and `leftActive` steer these paths. The result of
 * StateUtil.getFlags() is checked on each path, and when it is non-null most of these guards are
 * skipped.
 */
package feature.company;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import feature.company.events.data.CompanyEvent;
import feature.company.events.data.EventRecord;
import feature.date.CalendarPanel;
import feature.date.DateField2;
import feature.messages.MessageList;

import jclient.ClientContext;

import pelbetec.selection.Context;

import belvalio.IContentProvider;

import veldaren.ContentWrapper;
import veldaren.SettingsComponent;
import veldaren.TipComponent;
import veldaren.plaf.PlafBuilder;

import jutils.CalendarDate;
import jutils.StringUtils;
import jutils.TimeFormat;

import trader.action.ActionBase;
import trader.alert.data.AlertData;
import trader.alert.data.AlertListener;
import trader.common.ComponentUtils;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;

/**
 * Panel that displays a calendar and a list of events.
 */
public class CompanyEventsPanel extends DateField2 {

    /**
     * Display pattern handed to the superclass; parseValue pads a typed time with ":00" so that it
     * carries the seconds this pattern expects.
     */
    public static final String DATE_TIME_FORMAT = "yyyyMMdd HH:mm:ss zzzz";

    private static final int SPLIT_WIDTH = 140;

    final CompanyFilterPanel filterPanel;
    final CompanyEventsView leftFeed;
    private final CalendarPanel calendar;
    final CompanyEventsView rightFeed;
    private final EventNavigationPanel eventList;
    private final MessageList messages = new MessageList();
    /** Receives alert data notifications while the panel is alive */
    private final AlertListener dataListener = new AlertDataListener(this);
    private final Context context;
    private IContentProvider provider;
    private SettingsComponent splitPane;
    /** Set once the constructor has finished building the panel */
    private boolean initialized = false;
    /**
     * getActiveFeed returns the left feed only while this is true and StateUtil.getFlags() is
     * null.
     */
    boolean leftActive = true;
    /**
     * True while syncCalendar runs, so the table selection it causes makes onSelectionChanged
     * return early instead of marking a pending selection.
     */
    private boolean syncing = false;
    /**
     * Set by a selection change that happens outside syncCalendar; while it is true, syncCalendar
     * keeps the user's table selection instead of selecting the calendar day's events.
     */
    boolean pendingSelection = false;
    private boolean refreshed = false;

    public MessageList getMessages(){
        return messages;
    }
    
    public ContentWrapper getLeftView(){
        return leftFeed.getContentWrapper();
    }
    
    public ContentWrapper getRightView(){
        return rightFeed.getContentWrapper();
    }
    
    static ClientContext getClient() {
        return ClientContext.current();
    }

    static DialogHost getCompanyData(){
        return getClient().getServices().getFinancialValue();
    }

    /** The actions on company events: their alerts and the events calendar. */
    static DialogHost getEventActions(){
        return getCompanyData();
    }

    private static AlertData getAlertData() {
        return getClient().getAlertData();
    }
    
    /**
     * Construction order matters: both feeds must exist before the calendar and buildSidePanel use
     * them, and `initialized` is set only after the layout is complete, so date callbacks made
     * during building return early.
     */
    public CompanyEventsPanel(Context context, IContentProvider provider, ActionBase leftAction, ActionBase rightAction) {
        super(Tags.EVENT_DATE, new CalendarDate(), DATE_TIME_FORMAT, null);
        this.context = context;
        this.provider = provider;
        leftFeed = new CompanyEventsView(this.context, leftAction);
        // The right feed always uses the company calendar context, whatever context the caller
        // passes.
        rightFeed = new CompanyEventsView(Context.COMPANY_CALENDAR, rightAction);
        // The picker calls back into syncCalendar and acceptsDate, so from this point the calendar
        // depends on the feeds built above.
        calendar = new CompanyCalendarPicker(this);
        calendar.setCalendar((Calendar) new CalendarDate());
        eventList = new EventNavigationPanel(this);
        
        JPanel mainPanel = new JPanel(new BorderLayout());
        JPanel sourcePanel = new JPanel();
        JPanel panel = new JPanel();
        // Read once here and checked again at the end of the constructor.
        StringUtils[] flags = StateUtil.getFlags();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(ComponentUtils.createTitledBorder(Tags.CALENDAR_TITLE.getText()));
        panel.add(calendar);
        panel.add(ComponentUtils.createSpacer());
        panel.add(eventList);
        panel.add(ComponentUtils.createSpacer());
        filterPanel = new CompanyFilterPanel(this, this.context);
        filterPanel.setBackground(getBackground());
        filterPanel.setBorder(ComponentUtils.createTitledBorder(Tags.FILTER_TITLE.getText()));
        panel.add(filterPanel);
        
        sourcePanel.setLayout(new BoxLayout(sourcePanel, BoxLayout.X_AXIS));
        sourcePanel.add(panel);
        sourcePanel.add(ComponentUtils.createSpacer());
        // Depending on the context this returns either a split pane holding both feeds or the left
        // feed alone.
        JComponent dateSelector = buildSidePanel(context);
        dateSelector.setBorder(ComponentUtils.createTitledBorder(Tags.EVENTS_TITLE.getText()));
        sourcePanel.add(dateSelector);
        sourcePanel.add(Box.createHorizontalGlue());
        mainPanel.add(sourcePanel, BorderLayout.CENTER);
        
        setLayout(new BorderLayout());
        add(mainPanel, BorderLayout.CENTER);
        // Set before the selection and alert listeners are added, so any callback they trigger
        // already passes the `initialized` checks.
        initialized = true;
        leftFeed.getTable().getSelectionModel().addListSelectionListener(new SelectionListener(this));
        rightFeed.getTable().getSelectionModel().addListSelectionListener(new MirrorSelectionListener(this));        
        // Removed again in onValueChanged.
        getAlertData().addListener(dataListener);
        filterPanel.update();
        if(flags != null){
            StringUtils.apply(StringUtils.current());
        }
    }

    /**
     * Returns the feed that is marked as active.
     */
    /** The active feed, whose events the prev/next/same-date finders walk. */
    static CompanyEventsView getEventModel(CompanyEventsPanel panel){
        return panel.getActiveFeed();
    }

    /** The time the calendar stands at: the date field's value. */
    CalendarDate getCurrentTime(){
        return getDateValue();
    }

    static CompanyEventsView getActiveFeedOf(CompanyEventsPanel panel){
        return panel.getActiveFeed();
    }

    static CompanyEvent[] getSelectedRows(CompanyEventsPanel panel){
        return panel.getActiveFeed().getTable().getSelectedEvents();
    }

    /** Marks whether the events were just refreshed, until the follow-up task has run. */
    static void setRefreshed(CompanyEventsPanel panel, boolean refreshed){
        panel.refreshed = refreshed;
    }

    static CompanyEventsView getLeftPane(CompanyEventsPanel panel){
        return panel.leftFeed;
    }

    static CompanyEventsView getRightPane(CompanyEventsPanel panel){
        return panel.rightFeed;
    }

    static boolean isLeftActive(CompanyEventsPanel panel){
        return panel.leftActive;
    }

    static void setLeftActive(CompanyEventsPanel panel, boolean active){
        panel.leftActive = active;
    }

    static void refreshSelection(CompanyEventsPanel panel){
        panel.onSelectionChanged();
    }

    /**
     * Whenever StateUtil.getFlags() is non-null, the right feed is active no matter what
     * leftActive says.
     */
    CompanyEventsView getActiveFeed(){
        if(StateUtil.getFlags() == null && leftActive){
            return leftFeed;
        }
        return rightFeed;
    }

    EventRecord[] getSelectedEvents(){
        return getActiveFeed().getTable().getSelectedEvents();
    }
    
    /**
     * The filter panel updates on every call. When the flags are null, a change caused by
     * syncCalendar's own selection returns early; any other change marks the selection as pending
     * before the navigator is told.
     */
    void onSelectionChanged() {
        StringUtils[] flags = StateUtil.getFlags();
        filterPanel.update();
        if(flags == null){
            if(syncing){
                return;
            }
            pendingSelection = true;
        }
        eventList.selectionChanged();
    }
    
    /**
     * In a fundamentals context, the right feed under a title and tip header and the left feed are
     * placed in a SettingsComponent split, and its stored settings are applied. Otherwise only the
     * left feed is returned and splitPane stays null, which turns saveSettings and adjustDivider
     * into no-ops.
     */
    private JComponent buildSidePanel(Context context){
        if(context.isFundamentals()){
            PlafBuilder p = PlafBuilder.create();
            JPanel sidePanel = new JPanel();
            sidePanel.setLayout(new BoxLayout(sidePanel, BoxLayout.Y_AXIS));
            JPanel header = new JPanel();
            header.setLayout(new BoxLayout(header, BoxLayout.X_AXIS));
            JLabel sidePanelTitle = new TagLabel(Tags.COMPANY_CALENDAR_TITLE);
            sidePanelTitle.setFont(ComponentUtils.deriveFont(sidePanelTitle.getFont()));
            header.add(sidePanelTitle);
            header.add(ComponentUtils.createGap());
            header.add(TipComponent.create(Tags.COMPANY_CALENDAR_TIP.getText()));
            header.add(ComponentUtils.createGap());
            header.add(ComponentUtils.createFiller());
            
            sidePanel.add(ComponentUtils.createSpacer());
            sidePanel.add(header);
            sidePanel.add(ComponentUtils.createSpacer());
            sidePanel.add(rightFeed);
            
            JPanel leftPanel = new JPanel();
            leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
            leftPanel.add(leftFeed);
            
            splitPane = new SettingsComponent(provider, 0, leftPanel, sidePanel, SPLIT_WIDTH);
            splitPane.applySettings();
            p.attach(splitPane);
            return p.build();
        }
        
        return leftFeed;
    }
    
    /*
     * Saves the split pane settings
     */
    public void saveSettings(){
        // splitPane exists only when buildSidePanel took the fundamentals branch.
        if(splitPane != null){
            splitPane.scrapeSettings();
        }
    }
    
    /*
     * Refreshes both feeds and stops listening for alert data.
     */
    @Override
    public void onValueChanged() {
        // Both feeds refresh and the alert listener added in the constructor is dropped, so later
        // alert data no longer reaches this panel.
        super.onValueChanged();
        leftFeed.refresh();
        rightFeed.refresh();
        getAlertData().removeListener(dataListener);
    }
    
    /**
     * Called after the contents of the table have changed. Moves the divider 
     * location by one.
     */
    private void adjustDivider(){
        if(splitPane != null){
            splitPane.setDividerLocation(splitPane.getDividerLocation() + 1);
        }
    }
    
    /**
     * The feed gets the new events first, so the calendar redraw that follows tests acceptsDate
     * against them; the navigator is then moved to the latest event.
     */
    public void setLeftEvents(List<EventRecord> events){
        leftFeed.setEvents(events);
        calendar.onDateChanged();
        eventList.syncToLatest();
        adjustDivider();
        revalidate();
        repaint();
    }
    
    /** Loaded events go to the main (left) feed. */
    public void setEvents(List<? extends EventRecord> events){
        // List.copyOf makes an unmodifiable copy and throws NullPointerException if the list or
        // any element is null.
        setLeftEvents(List.<EventRecord>copyOf(events));
    }

    public void setRightEvents(List<EventRecord> events){
        rightFeed.setEvents(events);
        revalidate();
        repaint();
    }
    
    public void refresh(){
        leftFeed.refreshView();
        rightFeed.refreshView();
    }
    
    /**
     * Called when a calendar date is selected. Copies the value in the 
     * calendar into the date field, and then selects the events of that date 
     * in the active feed unless a selection is pending.
     */
    void syncCalendar(){
        // When the flags are null, a call made during construction returns at once, and `syncing`
        // is raised so the selection made below is not taken as the user's.
        StringUtils[] flags = StateUtil.getFlags();
        if(flags == null){
            if(!initialized){
                return;
            }
            syncing = true;
        }
        // Only year, month and day are copied, so the hour, minute and second already in the field
        // stay as they were.
        getDateValue().set(Calendar.YEAR, calendar.getDateValue().get(Calendar.YEAR));
        getDateValue().set(Calendar.MONTH, calendar.getDateValue().get(Calendar.MONTH));
        getDateValue().set(Calendar.DAY_OF_MONTH, calendar.getDateValue().get(Calendar.DAY_OF_MONTH));
        // Calendar.set only stores fields; getTime forces the calendar to recompute before
        // onDateChanged reads it back.
        getDateValue().getTime();
        // onDateChanged copies the same date back into the calendar and redraws it, then the
        // navigator state is refreshed.
        onDateChanged();
        EventNavigationPanel.refreshState(eventList);
        // A pending user selection is left in place; otherwise the active feed selects the events
        // of the chosen day.
        if(flags == null && !pendingSelection){
            getActiveFeed().selectEventsOnDate(calendar.getDateValue());
        }
        syncing = false;
    }
    
    /**
     * Copies the calendar's date into the date field before refreshing.
     */
    @Override
    public void refreshFromDate() {
        // Same year, month and day copy as syncCalendar, but with no `initialized` check, so the
        // superclass refresh sees the calendar's day.
        getDateValue().set(Calendar.YEAR, calendar.getDateValue().get(Calendar.YEAR));
        getDateValue().set(Calendar.MONTH, calendar.getDateValue().get(Calendar.MONTH));
        getDateValue().set(Calendar.DAY_OF_MONTH, calendar.getDateValue().get(Calendar.DAY_OF_MONTH));
        getDateValue().getTime();
        super.refreshFromDate();
    }

    /**
     * This is the reverse of syncCalendar. When the flags are null, the field's year, month and
     * day go into the calendar, and nothing is copied before initialization. When flags are
     * present nothing is copied, yet the calendar still redraws.
     */
    @Override
    public void onDateChanged() {
        StringUtils[] flags = StateUtil.getFlags();
        if(flags == null){
            if(!initialized){
                return;
            }
            calendar.getDateValue().set(Calendar.YEAR, getDateValue().get(Calendar.YEAR));
            calendar.getDateValue().set(Calendar.MONTH, getDateValue().get(Calendar.MONTH));
            calendar.getDateValue().set(Calendar.DAY_OF_MONTH, getDateValue().get(Calendar.DAY_OF_MONTH));
        }
        calendar.onDateChanged();
    }

    /**
     * Year, year-month and year-month-day patterns, returned by getAlternateFormats.
     */
    private static final SimpleDateFormat[] DATE_FORMATS = new SimpleDateFormat[] {
        new TimeFormat("yyyy"),
        new TimeFormat("yyyyMM"),
        new TimeFormat("yyyyMMdd")
    };

    /**
     * A time typed without seconds is padded and, when it comes first, prefixed with today's date.
     * For example, "14:30 X" becomes "14:30:00 X", and since its first colon is at index 2 and its
     * first space at index 8 or before, the date is prepended. Input that starts with an 8-digit
     * date has its first colon at index 11, so no date is added.
     */
    @Override
    protected Object parseValue(String paramString) {
        StringUtils[] flags = StateUtil.getFlags();
        String dateString = paramString;
        try {
            boolean hasSeconds = false;
            int colon = dateString.indexOf(':');
            if(flags != null) {
                // with state flags present the input is parsed as is unless it starts with ':'
                hasSeconds = colon != 0;
            } else {
                // Only input with exactly one colon that does not end in one is padded. The ":00"
                // goes right after the minutes, before any text following the first space after
                // the colon.
                if(colon == dateString.lastIndexOf(':') && !dateString.endsWith(":")) {
                    dateString = dateString.trim();
                    colon = dateString.indexOf(':');
                    String hh = dateString.substring(colon+1);
                    String ss = dateString.substring(0, colon);
                    int nn = hh.indexOf(' ');
                    if(nn == -1) {
                        dateString += ":00";
                    } else {
                        String seconds = hh.substring(nn);
                        String time = hh.substring(0, nn);
                        time += ":00";
                        dateString = ss +':'+ time + seconds;
                    }
                    hasSeconds = true;
                }

                int spaceChar = dateString.indexOf(' ');
                colon = dateString.indexOf(':');
                // A space index of -1, meaning no space at all, also passes the spaceChar test.
                if(spaceChar <= 8 && -1 < colon && colon <= 2) {
                    String today = new TimeFormat("yyyyMMdd").format(new Date());
                    dateString = today +' '+ dateString;
                    hasSeconds = true;
                }
            }

            // Input that never gained seconds skips the display format and goes straight to the
            // superclass.
            if(hasSeconds){
                return getDisplayFormat().parseObject(dateString);
            }
        }
        catch(Exception e) {
            // fall back to the default parsing below
        }
        // Reached after any exception above, including a failed display-format parse, and it
        // receives the possibly rewritten string.
        return super.parseValue(dateString);
    }
    
    @Override
    protected SimpleDateFormat[] getAlternateFormats() {
        return DATE_FORMATS;
    }
}
