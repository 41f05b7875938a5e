package feature.calendars.webapp;

import java.awt.BorderLayout;

import trader.common.qfilter.QuickSearchTextField;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;

/**
 * The calendar web page in a tab of its own: besides the contract search it has a quick search
 * whose text narrows the page, and it picks the page's layout from the width of its window.
 */
public class CalendarWebappTab extends CalendarWebappTabable
{
    /** Below this width the page shows its compact layout. */
    static final int COMPACT_WIDTH = 600;

    /** The path switches of the calendar tab; the values select the normal path. */
    private static volatile int primaryFlag = 1;
    private static volatile int secondaryFlag = 0;

    private final CalendarWebapp     webapp = new CalendarWebapp();
    private final WebappQuickSearch  quickSearch;
    private String                   searchType = "contract";
    private int                      width;
    private WebappResizeListener     resizeListener;
    private ActivatableContainer     resizeSource;
    private CalendarWebappContent    current;


    public CalendarWebappTab(CalendarWebappContent content)
    {
        super(content);
        QuickSearchTextField searchField = new QuickSearchTextField();
        searchField.setDocument(new CalendarInputFilter(this));
        quickSearch = new WebappQuickSearch(this, searchField, Tags.FILTER_HINT.getText(), null);
        quickSearch.setFilter(new CalendarFilterListener(this));
        getHeader().add(quickSearch, BorderLayout.EAST);
    }


    public static int primaryFlag()
    {
        return primaryFlag;
    }


    public static void setPrimaryFlag(int flag)
    {
        primaryFlag = flag;
    }


    public static int secondaryFlag()
    {
        return secondaryFlag;
    }


    public static void setSecondaryFlag(int flag)
    {
        secondaryFlag = flag;
    }


    /** What the quick search text is matched against; a change is sent to the page. */
    static void setSearchType(CalendarWebappTab tab, String type)
    {
        if (type == null || type.equals(tab.searchType))
        {
            return;
        }
        tab.searchType = type;
        tab.webapp.send("search_type", type);
    }


    static void updateWidth(CalendarWebappTab tab, int width)
    {
        tab.width = width;
    }


    public CalendarWebapp getWebapp()
    {
        return webapp;
    }


    /** The calendar settings the tab shows: those set last, else the ones it was made with. */
    @Override
    public CalendarWebappContent getContent()
    {
        return current != null ? current : (CalendarWebappContent) super.getContent();
    }


    /** Shows the settings from now on, with their contract; reload shows their filters. */
    public void setContent(CalendarWebappContent content)
    {
        if (content == null)
        {
            return;
        }
        current = content;
        setContract(content.getDataSource());
    }


    /** Asks the page to load again with the tab's settings. */
    public void reload()
    {
        webapp.send("reload", null);
        updateFilters();
    }


    /** Sends the contract and date filters of the tab's settings to the page. */
    public void updateFilters()
    {
        CalendarWebappContent own = getContent();
        webapp.send("contract_filter", own.getContractFilter());
        webapp.send("date_filter", own.getDateFilter());
    }


    /** Shows the tab in its window and gives the page the focus. */
    public void focusView()
    {
        select();
        if (getTileContent() != null)
        {
            getTileContent().requestFocusInWindow();
        }
    }


    /**
     * Brings the page's layout in line with the tab's width: compact below COMPACT_WIDTH, full
     * otherwise. The page is told only when its layout differs.
     */
    public void applyState(String pageLayout)
    {
        if (width <= 0)
        {
            return;
        }
        String wanted = width < COMPACT_WIDTH ? CalendarWebapp.COMPACT_LAYOUT : CalendarWebapp.FULL_LAYOUT;
        if (!wanted.equals(pageLayout))
        {
            webapp.setLayout(wanted);
        }
    }


    /** The page's width follows the window the tab is attached to. */
    @Override
    protected void onAttach(ActivatableContainer frame, boolean addingTab)
    {
        super.onAttach(frame, addingTab);
        if (frame == null || frame == resizeSource)
        {
            return;
        }
        if (resizeSource != null)
        {
            resizeSource.removeComponentListener(resizeListener);
        }
        resizeSource = frame;
        resizeListener = new WebappResizeListener(this, frame);
        frame.addComponentListener(resizeListener);
    }


    /** The closed tab's window stops sending it resizes. */
    @Override
    public void dispose(ActivatableContainer c)
    {
        if (resizeSource != null)
        {
            resizeSource.removeComponentListener(resizeListener);
            resizeSource = null;
            resizeListener = null;
        }
        super.dispose(c);
    }


    /** Sends the contract to the page as well. */
    @Override
    public void setContract(jclient.Contract2 contract)
    {
        super.setContract(contract);
        if (webapp != null)
        {
            webapp.send("contract", jclient.Contract2.isEmpty(contract) ? 0 : contract.getConid());
        }
    }
}
