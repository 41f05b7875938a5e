/*
 * Holds one order status request, either for a single order by id or for a batch such as all open
 * orders, and writes it out as a message of type 'H'. The private constructor is reached only
 * through create; every field except the request id, the cached order id object and the sending
 * time is fixed there. encode writes the fields into a StringBuilder, the sending time arrives
 * later through setSendingTime, and getTime parses it on demand. Whether time range fields go out
 * depends on the history mode and on what the connected server reports it supports.
 */
package jfix;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;

import talrenex.history.TicketHistoryMgr;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jutils.ErrorReporter;

/**
 * FIX Order status request.  This message can be used to request status for
 * an existing order (either open/pending or recently filled) by orderId, or
 * can be used to request a batch of orders (e.g. current open orders) without
 * specifying an orderId.
 * 
 */
public final class FixOrderStatusRequest extends JournalHeader {

    private static final Logger LOG = LogManager.getLogger(FixOrderStatusRequest.class);

    @Override
    public boolean accepts( final char type )
    {
        return true;
    }

    @Override
    protected Appendable createBuffer()
    {
        return new StringBuilder(128);
    }

    /**
     * Sent by ordinal in the history field (NONE 0, STANDARD 1, EXTENDED 2), so reordering or
     * inserting constants changes what the receiver sees.
     */
    public enum History
    {
        NONE, STANDARD, EXTENDED
    }
    
    public final String getStartTime()
    {
        return startTime ;
    }

    public final String getEndTime()
    {
        return endTime ;
    }
    
    public final String getRequestId()
    {
        return requestId_ ;
    }

    public final String getOrderId()
    {
        return orderId_ ;
    }

    /** Lazily creates the FixOId from the order id, if there is one. */
    @SuppressWarnings("boxing")
    public final FixOId getFixOId()
    {
        // Built at most once and kept in a transient field; it stays null for batch requests with
        // no order id, and later calls return the first object.
        if ( fixOId_ == null && orderId_ != null )
        {
            fixOId_ = new FixOId( orderId_ ) ;
        }

        return fixOId_ ;
    }

    public final AccountSpec getAccount()
    {
        return account_ ;
    }

    public final String getSendingTime()
    {
        return sendingTime_ ;
    }

    public final History getHistory()
    {
        return history_ ;
    }

    /** When the request was sent, or null before it is sent. */
    public final jutils.CalendarDate getTime()
    {
        // Parses the stored string on every call instead of caching the result.
        return sendingTime_ == null ? null : jutils.CalendarDate.parse( sendingTime_ ) ;
    }

    /** The symbol asked about: encode always sends "*", every symbol. */
    public final String getSymbol()
    {
        return "*" ;
    }

    private final String orderId_;
    private final boolean          requestScaleMap_;
    private final AccountSpec      account_;
    private final String startTime;
    private final History      history_;
    private final String endTime;
    private       String requestId_;
    private transient FixOId fixOId_;
    private       String sendingTime_;
    
    private FixOrderStatusRequest( final String orderId, final boolean requestScaleMap,
            final AccountSpec account, final History history, final String startTime, final String endTime, final String requestId)
    {
        super('H');

        orderId_ = orderId ;
        requestScaleMap_ = requestScaleMap ;
        // A null account falls back to AccountSpec.DEFAULT, so encode and toString call account_
        // methods without a null check.
        account_ = ( account != null ) ? account : AccountSpec.DEFAULT ;
        this.startTime = startTime ;
        this.endTime = endTime ;
        // Null history becomes NONE, so encode writes no history or time fields for it.
        history_ = history == null ? History.NONE
                : history ;
        requestId_ = requestId ;

        // The ordering check tests the history argument as passed and runs only when both times
        // are non-empty; a start at or after the end only logs a warning, and the request is still
        // built with those times.
        if ( history != History.NONE )
        {
            if ( StringUtils.isNotEmpty( this.startTime )
                 && StringUtils.isNotEmpty( this.endTime ) )
            {
                final double compareTo = jutils.TimeUtils.compareTimes( this.startTime,  this.endTime ) ;

                if ( compareTo >= 0 )
                {
                    StringUtils.warn( "FixOrderStatusRequest init warning: Start Time is later or same as End Time:"
                                    + this.startTime + " end:"
                                    + this.endTime );
                }
            }
        }
    }

    /** The request the builder describes. */
    static FixOrderStatusRequest create( final String orderId, final boolean requestScaleMap,
            final AccountSpec account, final History history, final String startTime, final String endTime, final String requestId)
    {
        return new FixOrderStatusRequest( orderId, requestScaleMap, account, history, startTime, endTime, requestId );
    }

    /**
     * Field tags written by encode; changing one changes the format the receiver must parse.
     */
    private static final int ORDER_ID         = 11;
    private static final int REQUEST_SCALE_MAP = 6471;
    private static final int HISTORY           = 6533;
    private static final int START_TIME        = 6536;
    private static final int END_TIME          = 6537;
    private static final int REQUEST_ID        = 6556;
    private static final int CLIENT_ACCOUNT_ID = 1;
    private static final int ADVISOR_ID        = 6700;
    private static final int SYMBOL            = 55;
    private static final int SIDE              = 54;

    @Override
    public void encode(
        final StringBuffer buffer )
    {
        // This overload writes nothing and only reports an error; this message is written through
        // the StringBuilder overload below.
        ErrorReporter.report("Invalid usage");
    }

    @Override
    public void encode(
        final StringBuilder builder )
    {
        // Fields go out in a fixed order: order id, wildcard symbol and side, scale map flag,
        // account and optional advisor, then the history block and the request id.
        appendField(builder, FixOrderStatusRequest.ORDER_ID, orderId_);
        
        // Symbol and side are always the wildcard, so the request is never narrowed by instrument
        // or side.
        appendField(builder, SYMBOL, "*");
        appendField(builder, SIDE, "*");
        appendField(builder, REQUEST_SCALE_MAP, requestScaleMap_);
        appendField(builder, CLIENT_ACCOUNT_ID, account_.getAccountCode());
        // The advisor field is added only for accounts that have one.
        if ( account_.hasAdvisor() )
        {
            appendField(builder, ADVISOR_ID, account_.getAdvisorCode());
        }

        if ( history_ != History.NONE )
        {
            // Writes the ordinal, e.g. STANDARD goes out as 1 and EXTENDED as 2.
            appendField(builder, HISTORY, history_.ordinal());

            // Time fields need at least one non-empty time; if the server lacks time-range support
            // the range is dropped with a warning and the rest of the request still goes out.
            if ( StringUtils.isNotEmpty( startTime ) || StringUtils.isNotEmpty( endTime ) )
            {
                if ( ClientContext.getInstance().getServerInfo().supportsTimeRangeQuery() )
                {
                    // Both times are written together even when only one of them is non-empty.
                    appendField(builder, START_TIME, startTime);
                    appendField(builder, END_TIME, endTime);
                }
                else
                {
                    StringUtils.warn("Unable to send non-supported query to ccp: start=" + startTime + " end=" + endTime);
                }
            }
            
        }
        
        // The request id field is left out when the id is null or empty.
        if ( StringUtils.isNotEmpty( getRequestId() ) )
        {
            appendField(builder, REQUEST_ID, requestId_ );
        }
    }

    @Override
    protected void setSendingTime(
        final String time )
    {
        // Kept as the raw string; getTime turns it into a CalendarDate when asked.
        sendingTime_ = time;
    }
    
    public boolean isExtendedHistoryRequest() {
        // True only for EXTENDED history whose request id TicketHistoryMgr reports as tracked;
        // other modes never consult the manager.
        return ( history_ != History.EXTENDED ) ? false : TicketHistoryMgr.isTracked(requestId_);
    }
    
    @Override
    public void logSend() {
        LOG.info("Sending order status request: {}", this);
    }

    @Override
    public String toString()
    {
        return "FixOrderStatusRequest: orderId=" + orderId_ + " account="
                + account_ + " history=" + history_ + " start=" + startTime + " end=" + endTime
                + " requestId=" + requestId_ + " fixOId=" + fixOId_
                + " requestScaleMap=" + requestScaleMap_ + " sendingTime="
                + sendingTime_;
    }
    
    /**
     * Create an order request for open orders.
     * 
     * @return a new FixOrderStatusRequest
     */
    public static FixOrderStatusRequest newOpenRequest() {
        LOG.debug( "Creating open order status request" ) ;
        // Uses the builder with nothing set, so the result rests on the builder's defaults and the
        // constructor's fallbacks for a null account and history.
        return newBuilder().build();
    }

    /**
     * Create an order request to get orders affected by a scale.
     * 
     * @return a new FixOrderStatusRequest
     */
    public static FixOrderStatusRequest createScaleRequest(
            final FixOId fixOId,
            final AccountSpec accountSpec )
    {
        LOG.debug( "Creating scale order status request for id:{} account:{}", fixOId, accountSpec );
        // Ties the request to one order and account and sets the scale map flag, which encode
        // writes as its own field.
        return newBuilder().orderId( fixOId.getOrderId() ).account(
                accountSpec ).requestScaleMap( true ).build();
    }
    
    /**
     * Creates and returns a new FixOrderStatusRequestBuilder initialized with
     * History set to STANDARD and default start and end times.
     * @return a new FixOrderStatusRequestBuilder.
     */
    public static FixOrderStatusRequestBuilder newStandardRequestBuilder()
    {
        // Empty times keep encode's time range block out unless the caller sets real times on the
        // builder afterwards.
        return newBuilder().history(History.STANDARD).startTime(
                StringUtils.EMPTY).endTime( StringUtils.EMPTY ) ;
    }
    
    public static FixOrderStatusRequestBuilder newBuilder() {
        return new FixOrderStatusRequestBuilder();
    }
    
}
