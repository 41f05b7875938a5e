package ixnorel.wsh;

import feature.calendars.connection.CalendarDataMessage;
import feature.calendars.connection.ConnectionState;
import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.shared.messages.MetaDataMessage;

import java.util.BitSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;

import jclient.ClientContext;

import ixnorel.ApiErrors;
import ixnorel.RequestException;
import ixnorel.eventDescriptionFieldKey;

import jfix.ConnectionStatus;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import trader.common.factory.FactoryService;

import twslaunch.jutils.CollectionUtils;

/**
 * Factory-managed service to deliver WSH data to clients.
 */
public class WshDataManager implements FactoryService
{
    private static final Logger logger = LogManager.getLogger(WshDataManager.class);
    public static final String DATA_MGR_NAME = "WshDataMgr";
    /**
     * Each holds the ctx of the pending request of its kind, and compareAndSet(null, ctx) admits
     * one at a time. The cancel methods clear them; package getters expose them to the rest of the
     * package.
     */
    private final AtomicReference<eventDescriptionFieldKey> metaDataCtx = new AtomicReference<eventDescriptionFieldKey>(null);
    private final AtomicReference<eventDescriptionFieldKey> eventDataCtx = new AtomicReference<eventDescriptionFieldKey>(null);

   
    private ClientContext base;
    private ConnectionState connection;
    /**
     * Set through setMetaData. Event data requests fail with META_DATA_MISSING until it is set, so
     * meta data has to be fetched first.
     */
    private volatile CalendarFilterSet metaData;
    private volatile String cachedMetaData;
    
    /**
     * Key of this subsystem's entry in the connection status map. ensureConnected expects that
     * entry to be present.
     */
    private static final String subsystemKey = "WSHE";
    
    
    public static void setState(int state) {
		WshDataManager.state = state;
	}


	public static int getState() {
		return state;
	}

    /**
     * 0 is the normal mode. WshEventDataRequest.parse may store a nonzero value. After that,
     * requests skip the connection check, the cache and validation, and past the meta data check
     * they return futures this class neither sends for nor completes.
     */
    private static int state;
   
    static {
    	setState(0);
    	
    }
	public static int getApiVersion() {
			return (getState()==0? 0x26 : 0 ) ;
	}
    
    
    @Override
    public ClientContext getClientContext()
    {
        return this.base;
    }
    
    @Override
    public void setClientContext(ClientContext aB)
    {
        // Must run before any request, since ensureConnected and send use base and connection.
        this.base = aB;
        this.connection = ConnectionState.of(this.base);
    }
    
    /**
     * Requests the WSH meta data from TWS. The future completes when the JSON is received. This request is cancellable.
     * Another request must not be started if one is already pending.
     * 
     * @param ctx renewable message key to allow errors to be processed
     * @return future containing the response json
     */
    public CompletableFuture<String> requestMetaData(eventDescriptionFieldKey ctx)
    {
        int feature = WshDataManager.getState();
        CompletableFuture<String> future = new CompletableFuture<String>();
        if (feature==0)
        {
        	 // Order matters: connectivity first, then the cache, then the pending slot. A cached
        	 // answer never claims the slot, so it cannot collide with a pending request.
        	 if (!ensureConnected(future))
        	 {
            return future;
        	 }
        }
        if (feature==0)
        {
	        if (this.cachedMetaData != null)
	        {
	            logger.info("Returning cached WSH meta data [ctx={}]...", ctx);
	            future.complete(this.cachedMetaData);
	            return future;
	        }
        }
        // Fails when another meta data request holds the slot, and that caller gets
        // META_DATA_PENDING.
        boolean update = this.metaDataCtx.compareAndSet(null, ctx);
        if (feature==0) 
        {
	        if (update)
	        {
	            logger.info("Sending WSH meta data request [ctx={}]...", ctx);
	            this.connection.send(new MetaDataMessage(defaultColumns()),
	                    new MetaDataRequestCallback(this, ctx, future));
	        }
	        else
	        {
	            logger.error("WSH meta data request is already pending [ctx={}].", ctx);
	            future.completeExceptionally(new RequestException(ApiErrors.META_DATA_PENDING));
	        }
        }
        return future;
    }
    
    /**
     * Cancels a pending meta data request.
     * 
     * @param ctx the renewable key used to start the request
     */
    public void cancelMetaDataRequest(eventDescriptionFieldKey ctx)
    {
        // Clears whatever is pending, even if it was started with another ctx; the argument is
        // only logged. The future of the cancelled request is not completed here.
        eventDescriptionFieldKey pendingCtx = this.metaDataCtx.getAndSet(null);
        if (pendingCtx != null) logger.info("Cancelled WSH meta data request [ctx={},pendingCtx={}].", ctx, pendingCtx);
    }


    /**
     * Requests WSH event data from TWS. The future completes when the JSON is received. This request is cancellable.
     * Another request must not be started if one is already pending.
     * <p>
     * The filter rules are: if {@code conId = Integer.MAX_VALUE} and {@code filter} is not empty, then
     * the filter is applied. Ie. Either {@code conId = Integer.MAX_VALUE} OR {@code filter} is empty.
     * 
     * @param ctx renewable message key to allow errors to be processed
     * @param conId contract that has wsh events or Integer.MAX_VALUE
     * @param filter filter json
     * @param fillWatchlist fill Watchlist filter
     * @param fillPortfolio fill Portfolio filter
     * @param fillCompetitors fill Competitors filter
     * @return future containing the response json
     * @throws JSONException if the filter is not valid JSON
     */
    public CompletableFuture<String> requestEventData(eventDescriptionFieldKey ctx, int conId, String filter, boolean fillWatchlist,
            boolean fillPortfolio, boolean fillCompetitors) 
    		throws JSONException {
        // Empty start and end dates and a limit of Integer.MAX_VALUE.
        return requestEventDataFiltered(ctx, conId, filter, fillWatchlist, fillPortfolio, fillCompetitors, "", "", Integer.MAX_VALUE);
    
    	}

    /**
     * Requests WSH event data from TWS. The future completes when the JSON is received. This request is cancellable.
     * Another request must not be started if one is already pending.
     * <p>
     * The filter rules are: if {@code conId = Integer.MAX_VALUE} and {@code filter} is not empty, then
     * the filter is applied. Ie. Either {@code conId = Integer.MAX_VALUE} OR {@code filter} is empty.
     * 
     * @param ctx renewable message key to allow errors to be processed
     * @param conId contract that has wsh events or Integer.MAX_VALUE
     * @param filter filter json
     * @param fillWatchlist fill Watchlist filter
     * @param fillPortfolio fill Portfolio filter
     * @param fillCompetitors fill Competitors filter
     * @param startDate event start date
     * @param endDate event end date
     * @param totalLimit total event limit
     * @return future containing the response json
     * @throws JSONException if the filter is not valid JSON
     */
	public CompletableFuture<String> requestEventDataFiltered(eventDescriptionFieldKey ctx, int conId, String filter,
            boolean fillWatchlist, boolean fillPortfolio, boolean fillCompetitors,
            String startDate, String endDate, int totalLimit)
    		throws JSONException 
	{
        
        int feature = WshDataManager.getState();
        CompletableFuture<String> future = new CompletableFuture<String>();

        if (feature == 0 
        	&& !ensureConnected(future)) {
    		
    			return future;
   		}
        // Checked in both modes, before validation.
        if (this.metaData == null) {
        	
        		future.completeExceptionally(new RequestException(ApiErrors.META_DATA_MISSING));
        		return future;
        }

        if (feature == 0 )  {
            // exactly one of conId and filter must be given
            boolean invalid;
            // Examples: conId 8314 with an empty filter passes. Integer.MAX_VALUE with an empty
            // filter, or 8314 with a filter, fails with INVALID_EVENT_FILTER.
            if (conId == Integer.MAX_VALUE) {
                invalid = CollectionUtils.isEmpty(filter);
            } else {
                invalid = CollectionUtils.hasText(filter);
            }
            if (invalid) {
                future.completeExceptionally(new RequestException(ApiErrors.INVALID_EVENT_FILTER));
                return future;
            }
        }
        boolean useFilter = CollectionUtils.hasText(filter);
        CalendarDataMessage packet = null;
        if (useFilter) {
            // Malformed filter JSON throws JSONException here, before the pending slot is claimed,
            // so it leaves no request pending.
            packet = new CalendarDataMessage(this.metaData, defaultColumns(),
                    new JSONObject(filter), fillWatchlist, fillPortfolio, fillCompetitors,
                    startDate, endDate, totalLimit);
        }
        
        if (!useFilter || feature != 0) {
            // without a filter, ask for the contract's events through a watchlist filter
            JSONObject wschFilter = new JSONObject();
            JSONArray cell = new JSONArray();
            cell.a(String.valueOf(conId));
            wschFilter.c("watchlist", cell);
            // The fill flags are always false on this path. With a nonzero state, this packet
            // replaces the filtered one.
            packet = new CalendarDataMessage(this.metaData, defaultColumns(),
                    wschFilter, false, false, false,
                    startDate, endDate, totalLimit);

        }

        boolean update =
                this.eventDataCtx.compareAndSet(null, ctx);
        // With a nonzero state, nothing is sent and the future is returned uncompleted.
        if (feature != 0) return future;
        if (update)
        {
            logger.info("Sending WSH event data request [ctx={},payload={}]...", ctx,
                    packet.getRequestJson());
            this.connection.send(packet, new EventDataRequestCallback(this, ctx, future));
        }
        else
        {
            logger.error("WSH event data request is already pending [ctx={}].", ctx);
            future.completeExceptionally(new RequestException(ApiErrors.EVENT_DATA_PENDING));
        }
        return future;
    }

    /**
     * Cancels a pending event data request.
     * 
     * @param ctx the renewable key used to start the request
     */
    public void cancelEventDataRequest(eventDescriptionFieldKey ctx)
    {
        eventDescriptionFieldKey pendingCtx = this.eventDataCtx.getAndSet(null);
        if (pendingCtx != null) logger.info("Cancelled WSH event data request [ctx={},pendingCtx={}].", ctx, pendingCtx);
    }

    /**
     * @return {@code true} if WSHE is usable; otherwise completes the {@code future} and returns {@code false}
     */
    private boolean ensureConnected(CompletableFuture<String> future)
    {
        
        int flag=WshDataManager.getState();
        ConnectionStatus status = this.base.getServices().getConnectionStatuses().get(subsystemKey);
        // Disconnected yields WSH_DISCONNECTED and connecting yields WSH_CONNECTING, both
        // returning false; any other status returns true. Callers here call it only with state 0.
        boolean result = status.isDisconnected();
        if (flag==0) 
        {
            if (result)
            {
                future.completeExceptionally(new RequestException(ApiErrors.WSH_DISCONNECTED));
                // Always false, because the future is new and has just been completed
                // exceptionally.
                return !future.isCompletedExceptionally();
            }
            result = status.isConnecting();
            if (result)
            {
                future.completeExceptionally(new RequestException(ApiErrors.WSH_CONNECTING));
            }
            result = future.isCompletedExceptionally();
            result = !result;
        }
        return result;
    }

    private static BitSet defaultColumns()
 {
        BitSet result = new BitSet();
        // Columns 0 to 2. A fresh BitSet per call, so one message's set cannot change another's.
        result.set(0);
        result.set(1);
        result.set(2);
        return result;
    }

    /* package */ 
    static AtomicReference getMetaDataCtx(WshDataManager e) {
        return e.metaDataCtx;
    }

    /* package */ 
     static String setCachedMetaData(WshDataManager e, String json) {
        // While non-null, later meta data requests in state 0 return this value without contacting
        // the server. Returns json for chaining.
        e.cachedMetaData = json;
        return json;
    }

    static CalendarFilterSet setMetaData(WshDataManager e,
            CalendarFilterSet metaData) {
        e.metaData = metaData;
        return metaData;
    }

    /* package */
    static String getCachedMetaData(WshDataManager e) {
        return e.cachedMetaData;
    }

    /* package */ 
    static Logger getLogger() {
        return logger;
    }

    /* package */
    static AtomicReference getEventDataCtx(WshDataManager e) {
        return e.eventDataCtx;
    }
}
