/*
 * Shows company events in a table inside a ContentWrapper. The column layout is fixed when the
 * view is built, from whether the context is in fundamentals mode. Event lists reach the view
 * through setEvents, which hands them to a task run through StringUtils.runOnEdt. The static
 * accessors let other classes of the package read and replace the view's private lists, table and
 * panels. hasEventOnDate answers per-day queries over all events, and selectEventsOnDate selects
 * and scrolls to matching rows.
 */
package feature.company;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import feature.company.events.data.CompanyEvent;
import feature.company.events.data.PlaceholderEvent;

import jclient.ClientContext;

import pelbetec.selection.Context;

import belvalio.AbstractContent;
import belvalio.DefaultContent;
import belvalio.IContentProvider;

import jtable.basic.ColumnLayout2;

import veldaren.ContentWrapper;

import jutils.CalendarDate;
import jutils.StringUtils;

import trader.action.ActionBase;

public class CompanyEventsView extends JPanel implements IContentProvider
{
    private static final Dimension GAP_LARGE = new Dimension( 10, 2 );
    private static final Dimension GAP_SMALL = new Dimension( 5, 2 );

    /**
     * The static block adds these same column objects to both layouts, so one instance serves
     * both.
     */
    public static final AbstractIDColumn contractColumn = new EventContractColumn();
    public static final AbstractIDColumn titleColumn = new EventTitleColumn();
    public static final AbstractIDColumn dateColumn = new EventDateColumn();
    private static final AbstractIDColumn typeColumn = new EventTypeColumn();
    private static final AbstractIDColumn alertColumn = new EventAlertColumn();

    /**
     * The fundamentals layout is the full layout without the contract column.
     */
    private static final ColumnLayout2 allColumns = new ColumnLayout2();
    private static final ColumnLayout2 fundamentalsColumns = new ColumnLayout2();

    private static ClientContext getClient()
    {
        return ClientContext.getInstance();
    }

    private static DialogHost getSettings()
    {
        return getClient().getSettingsManager().getDialogHost();
    }

    /**
     * The order of the adds sets the column order: contract, title, date, type, alert.
     */
    static
    {
        allColumns.add( contractColumn );
        allColumns.add( titleColumn );
        allColumns.add( dateColumn );
        allColumns.add( typeColumn );
        allColumns.add( alertColumn );
        fundamentalsColumns.add( titleColumn );
        fundamentalsColumns.add( dateColumn );
        fundamentalsColumns.add( typeColumn );
        fundamentalsColumns.add( alertColumn );
    }

    /**
     * Only the constructor calls this, so the layout is picked once; a later change of the
     * fundamentals flag does not swap the model's columns.
     */
    private ColumnLayout2 currentColumns()
    {
        return this.context.isFundamentals() ? fundamentalsColumns : allColumns;
    }

    private final JPanel contentPanel;
    private JScrollPane scrollPane;
    private final CompanyEventsTable<CompanyEvent> eventModel;
    private final CompanyEventTable table;
    private AbstractContent content;
    private final ContentWrapper contentWrapper;

    /**
     * Scratch calendar reused by hasEventOnDate; each check overwrites its time, so checks must
     * not overlap.
     */
    private final CalendarDate calendar = new CalendarDate();
    /**
     * Both lists stay null until the static setters below assign them; the getters return them
     * without copying.
     */
    private List<CompanyEvent> allEvents;
    private List<CompanyEvent> filteredEvents;
    private final Context context;

    /**
     * The context is assigned first because currentColumns reads it to choose the model's layout.
     * The table sits in a scroll pane in contentPanel, and the ContentWrapper that holds it fills
     * this panel's center.
     */
    public CompanyEventsView( Context context, ActionBase actionBase )
    {
        this.context = context;
        this.contentPanel = new JPanel();
        this.contentPanel.setLayout( new BorderLayout() );
        this.eventModel = new CompanyEventsTable<>( this.currentColumns() );
        this.table = new CompanyEventTable( this.eventModel, this );
        this.table.setVisibleRows( 20 );
        this.table.applySettings();
        this.scrollPane = new JScrollPane( this.table );
        this.contentPanel.add( this.scrollPane, "Center" );
        this.contentWrapper = new ContentWrapper( this.contentPanel, 0, 500, actionBase );
        this.setLayout( new BorderLayout() );
        this.add( contentWrapper, BorderLayout.CENTER );
    }

    List<CompanyEvent> getAllEvents()
    {
        return allEvents;
    }

    /** All events of this feed, the ones the calendar marks; null until set. */
    List<CompanyEvent> getEvents()
    {
        return allEvents;
    }

    List<CompanyEvent> getFilteredEvents()
    {
        return filteredEvents;
    }

    CompanyEventTable getTable()
    {
        return table;
    }

    ContentWrapper getContentWrapper()
    {
        return contentWrapper;
    }

    public void refresh()
    {
        this.eventModel.reload();
    }

    /**
     * Reloads the model, then revalidates the scroll pane so Swing lays it out again for the new
     * rows.
     */
    public void refreshView()
    {
        refresh();
        this.scrollPane.revalidate();
    }

    /**
     * Returns false while no events have been set, and placeholder events never count. Each
     * event's time is copied into the shared calendar, and its fields 5, 2 and 1 are compared with
     * dayOfMonth, month and year, so month must follow that field's convention.
     */
    boolean hasEventOnDate( int year, int month, int dayOfMonth )
    {
        if ( this.allEvents == null )
        {
            return false;
        }
        for ( CompanyEvent event : this.allEvents )
        {
            if ( event instanceof PlaceholderEvent )
            {
                continue;
            }
            this.calendar.setTimeInMillis( event.getDate().getTimeInMillis() );
            if ( this.calendar.get( 5 ) == dayOfMonth
                && this.calendar.get( 2 ) == month
                && this.calendar.get( 1 ) == year )
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Apart from creating the holidaysKey task with this view and the list and passing it to
     * StringUtils.runOnEdt, nothing is done here.
     */
    public void setEvents( final List<? extends feature.company.events.data.EventRecord> events )
    {
        StringUtils.runOnEdt( new holidaysKey( this, events ) );
    }

    /**
     * Clears the selection, then selects every model item with text whose date matches cal in
     * fields 6 and 1; items with null or empty text are skipped. If nothing ends up selected, it
     * returns after clearing. Otherwise it scrolls to the row of the first selected event.
     */
    void selectEventsOnDate( CalendarDate cal )
    {
        this.table.clearSelection();
        for ( CompanyEvent event : this.eventModel.getItems() )
        {
            if ( StringUtils.isNullOrEmpty( event.getText() ) )
            {
                continue;
            }
            if ( event.getDate().get( 6 ) == cal.get( 6 ) && event.getDate().get( 1 ) == cal.get( 1 ) )
            {
                this.table.addSelected( event );
            }
        }
        CompanyEvent[] selectedEvents = this.table.getSelectedEvents();
        if ( selectedEvents == null || selectedEvents.length <= 0 )
        {
            return;
        }
        final int row = this.eventModel.rowOf( selectedEvents[ 0 ] );
        this.table.scrollRectToVisible( this.table.getCellRect( row, 0, true ) );
    }

    @Override
    public AbstractContent getOrMakeContent()
    {
        // When the StateUtil flags are null, the first call creates a DefaultContent and later
        // calls return that same object. When flags are set, the stored content is returned as it
        // is, even if it is null.
        StringUtils[] flags = StateUtil.getFlags();
        AbstractContent abstractContent = this.content;
        if ( flags == null
            && ( flags != null || (
                flags == null && ( abstractContent = this.content ) == null ) ) )
        {
            abstractContent = this.content = new DefaultContent();
        }
        return abstractContent;
    }

    /** Selects the events of the date's day. */
    void select( CalendarDate date )
    {
        selectEventsOnDate( date );
    }

    static DialogHost getSettingsStatic()
    {
        return getSettings();
    }

    static DialogHost settings()
    {
        return getSettings();
    }

    /**
     * These static accessors expose the view's private state to the package; each setter returns
     * the list it stored.
     */
    static CompanyEventsTable modelOf( CompanyEventsView view )
    {
        return view.eventModel;
    }

    static List setAllEvents( CompanyEventsView view, List events )
    {
        view.allEvents = events;
        return events;
    }

    static List setFilteredEvents( CompanyEventsView view, List events )
    {
        view.filteredEvents = events;
        return events;
    }

    static List filteredEventsOf( CompanyEventsView view )
    {
        return view.filteredEvents;
    }

    static List allEventsOf( CompanyEventsView view )
    {
        return view.allEvents;
    }

    static CompanyEventTable tableOf( CompanyEventsView view )
    {
        return view.table;
    }

    static JPanel contentPanelOf( CompanyEventsView view )
    {
        return view.contentPanel;
    }

    static JScrollPane scrollPaneOf( CompanyEventsView view )
    {
        return view.scrollPane;
    }

    /**
     * smallGap, getGapSmall, largeGap and getGapLarge return the shared mutable Dimension objects,
     * so a change made through one reaches every caller.
     */
    static Dimension smallGap()
    {
        return GAP_SMALL;
    }

    static Dimension largeGap()
    {
        return GAP_LARGE;
    }

    static ClientContext client()
    {
        return getClient();
    }

    static Dimension getGapSmall()
    {
        return GAP_SMALL;
    }

    static Dimension getGapLarge()
    {
        return GAP_LARGE;
    }

    /** Opens the links the events carry. */
    static EventLinkOpener getClientStatic()
    {
        return EventLinkOpener.INSTANCE;
    }
}
