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

    /** Context of a page: a hidden page, a page that takes no orders, or a trading page. */
    public static Context getByPage( BlotterComponent page )
    {
        if ( page == null )
        {
            return null;
        }
        if ( !page.isShowing() )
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
