package pelbetec.selection;

import jclient.BlotterComponent;

import trader.common.hotkey.HotkeyHandler2;

/**
 * The kind of window or table a selection comes from. Hotkeys and menus use it to decide what
 * they apply to.
 */
public enum Context
{
    UNKNOWN( false, false ),
    TRADING_PAGE( true, true ),
    NON_TRADING_PAGE( false, true ),
    PENDING_PAGE( true, true ),
    HIDDEN_PAGE( false, true ),
    SCANNER_PAGE( true, true ),
    QUOTE_MATRIX_PAGE( true, true ),
    ACCOUNT_PORTFOLIO( true, true ),
    SELECTED_POSITIONS( true, true ),
    BASKET( true, true ),
    BLOTTER( true, false ),
    BLOTTER_ORDERS_PANEL( true, false ),
    BOOK_TRADER( true, false ),
    BOOK_TRADER_QUOTE_TABLE( true, true ),
    BUTTON_GROUP( true, false ),
    BENCHMARKER_CONTRIBUTION( false, true ),
    COMPANY_CALENDAR( false, true ),
    RSE_CALENDAR( false, true ),
    EARLY_OPTION_EXERCISE( true, false ),
    EXIT_STRATEGY( true, false ),
    FA_MODEL_ALLOCATION( true, false ),
    FUNDAMENTALS_QUOTE_TABLE( true, true ),
    FX_MATRIX( true, true ),
    FX_TRADER( true, false ),
    FX_TRADER_QUOTE_TABLE( true, true ),
    IBOTTICKET_WEBAPP( false, false ),
    MOSAIC_LEARN_TAB( false, false ),
    OPTION_CHAIN( true, true ),
    OPTION_EXERCISE_SIDECAR_OPTION_CHAIN( true, true ),
    OPTION_TRADER( true, true ),
    ORDER_ENTRY( true, false ),
    PRICE_HISTORY( false, true ),
    QUOTE_DETAILS( true, true ),
    REBALANCE( true, false ),
    SLB_RATES( false, true ),
    TOP_NEWS( false, false ),
    VOLATITY_LAB( false, true );

    private final boolean m_trading;
    private final boolean m_quotes;

    Context( boolean trading, boolean quotes )
    {
        m_trading = trading;
        m_quotes = quotes;
    }

    /** True where orders can be created from the selection. */
    public boolean isTrading()
    {
        return m_trading;
    }

    /** True where the selection is a row of quotes. */
    public boolean hasQuotes()
    {
        return m_quotes;
    }

    public boolean isUnknown()
    {
        return this == UNKNOWN;
    }

    /** A page of the main window: trading, non-trading, pending or hidden. */
    public boolean isPage()
    {
        return this == TRADING_PAGE || this == NON_TRADING_PAGE || this == PENDING_PAGE || this == HIDDEN_PAGE
            || this == SCANNER_PAGE || this == QUOTE_MATRIX_PAGE;
    }

    public boolean isPageSupported()
    {
        return isPage();
    }

    /**
     * How windows of the context follow their link group: windows showing quotes follow and
     * publish the group's contract (DEFAULT), others keep their own (FIXED).
     */
    public SelectionModes getSelector()
    {
        return m_quotes ? SelectionModes.DEFAULT : SelectionModes.FIXED;
    }

    public boolean isFundamentals()
    {
        return this == FUNDAMENTALS_QUOTE_TABLE;
    }

    public boolean isOptionsTool()
    {
        return this == OPTION_CHAIN || this == OPTION_TRADER || this == OPTION_EXERCISE_SIDECAR_OPTION_CHAIN
            || this == EARLY_OPTION_EXERCISE || this == VOLATITY_LAB;
    }

    /**
     * True only in an analyst-actions window, whose menus leave out the edit rows and alarm items;
     * none of the windows listed here is one.
     */
    public boolean isAnalystActions()
    {
        return false;
    }

    public boolean isQuoteDetails()
    {
        return this == QUOTE_DETAILS;
    }

    public boolean isPriceHistory()
    {
        return this == PRICE_HISTORY;
    }

    public boolean isSlbRates()
    {
        return this == SLB_RATES;
    }

    public boolean isQuoteMatrix()
    {
        return this == QUOTE_MATRIX_PAGE;
    }

    public boolean canCreateOrders()
    {
        return m_trading;
    }

    public boolean canShowCreateMenu()
    {
        return m_trading && this != BLOTTER_ORDERS_PANEL;
    }

    /** Pages and baskets have a row of pending orders to transmit at once. */
    public boolean canShowTransmitAll()
    {
        return this == TRADING_PAGE || this == PENDING_PAGE || this == BASKET;
    }

    /** Blank rows can be inserted in the editable pages only. */
    public boolean canInsertBlankRow()
    {
        return this == TRADING_PAGE || this == NON_TRADING_PAGE || this == PENDING_PAGE;
    }

    /** Rows can be deleted where blank rows can be inserted: the editable pages. */
    public boolean canDeleteRow()
    {
        return canInsertBlankRow();
    }

    public boolean canPasteTicker()
    {
        return canInsertBlankRow() || this == QUOTE_MATRIX_PAGE;
    }

    public boolean canShowTotalRow()
    {
        return this == ACCOUNT_PORTFOLIO || this == SELECTED_POSITIONS || this == REBALANCE;
    }

    /** Performance details are offered where the selection is a position of the account. */
    public boolean canShowPerformanceDetails()
    {
        return this == ACCOUNT_PORTFOLIO || this == SELECTED_POSITIONS;
    }

    public boolean canShowPageContentExportMenu()
    {
        return isPage() && this != HIDDEN_PAGE;
    }

    public boolean canLaunchMdSubscription()
    {
        return m_quotes;
    }

    /** The window settings action applies to windows with settings of their own, not to pages. */
    public boolean isSettingsActionApplicable()
    {
        return this != UNKNOWN && !isPage();
    }

    /** Context of a page: a hidden page, a page that takes no orders, or a trading page. */
    public static Context getByPage( BlotterComponent page )
    {
        if ( page == null )
        {
            return null;
        }
        if ( !page.isActivePage() )
        {
            return HIDDEN_PAGE;
        }
        return page.allowsNewOrders() ? TRADING_PAGE : NON_TRADING_PAGE;
    }

    /** Context of the order table of the handler's window. */
    public static Context getOrderTableContextBy( HotkeyHandler2 handler )
    {
        if ( handler == null )
        {
            return UNKNOWN;
        }
        Context c = handler.getSelectionContext();
        return c == null ? UNKNOWN : c;
    }

    /** Context of the quote table of the handler's window. */
    public static Context getQuoteTableContextBy( HotkeyHandler2 handler )
    {
        if ( handler == null )
        {
            return UNKNOWN;
        }
        Context c = handler.getQuoteTableContext();
        return c == null ? UNKNOWN : c;
    }
}
