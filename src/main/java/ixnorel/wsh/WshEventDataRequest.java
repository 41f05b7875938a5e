/*
 * Client API request for WSH event data. parse reads the request id and conId, then, depending on
 * WshDataManager.getApiVersion() and the server version, the filter with its three fill flags and
 * the date range with a limit. execute keys the request by client id and request id and calls
 * requestEventDataFiltered. The resulting JSON goes back through sendWshEventData, and failures go
 * through onFailure. parse may also change WshDataManager's shared state, which changes
 * getApiVersion() and how both the manager and onFailure behave afterwards.
 */
package ixnorel.wsh;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.naming.NameNotFoundException;

import ixnorel.ApiErrors;
import ixnorel.AwayConnectionListener;
import ixnorel.ExecutionFlags;
import ixnorel.MessageFields;
import ixnorel.RequestContext;
import ixnorel.RequestException;
import ixnorel.UnsupportedSecTypeException;
import ixnorel.eventDescriptionFieldKey;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;

import twslaunch.jutils.CollectionUtils;

/**
 * Client requested WSH event data.
 */
public class WshEventDataRequest extends ExecutionFlags
{
    private static final Logger logger = LogManager.getLogger(WshEventDataRequest.class);

    private int conId;
    /**
     * Left as "" when the server version is too low to send a filter; startDate and endDate stay
     * null and totalLimit stays 0 when they are not read.
     */
    private String filter = "";
    private boolean fillWatchlist;
    private boolean fillPortfolio;
    private boolean fillCompetitors;
    private String startDate;
    private String endDate;
    private int totalLimit;


    public WshEventDataRequest(RequestContext client)
    {
        super(client);
    }

    @Override
    protected void handleDde(int msgId, String p1, String p2, String pageId) throws Exception
 {
        log("EMsgWshEventDataRequest message type is not supported for DDE.", 3);
    }

    
    @Override
    protected void parse(MessageFields msg) throws NumberFormatException, IOException
  {
        // getApiVersion() is 0x26 while the shared state is 0, and 0 otherwise.
        int apiVersion = WshDataManager.getApiVersion();
        setRequestId(readInt(msg));
        this.conId = readInt(msg);
        // Trace with a non-zero apiVersion and server version 172: the filter and the three flags
        // are read, while the dates stay null and the limit stays 0. With apiVersion 0, only the
        // dates and limit are read, from server version 171.
        if (apiVersion != 0)
        {
            if (connection.getServerVersion() >= 171)
            {
                this.filter = CollectionUtils.normalize(readString(msg));
                this.fillWatchlist = readBoolean(msg);
                this.fillPortfolio = readBoolean(msg);
                this.fillCompetitors = readBoolean(msg);
            }
            if (connection.getServerVersion() >= 173)
            {
                this.startDate = CollectionUtils.normalize(readString(msg));
                this.endDate = CollectionUtils.normalize(readString(msg));
                this.totalLimit = readInt(msg);
            }
        }
        else if (connection.getServerVersion() >= 171)
        {
            this.startDate = CollectionUtils.normalize(readString(msg));
            this.endDate = CollectionUtils.normalize(readString(msg));
            this.totalLimit = readInt(msg);
        }

        if (StringUtils.isActive()) {
        	// Trace: apiVersion 0x26 becomes 0x27 and is stored as state, after which
        	// getApiVersion() returns 0; apiVersion 0 becomes state 1. Either way the state ends
        	// up non-zero.
        	apiVersion++;
        	WshDataManager.setState(apiVersion);
        }
    }

   
    @Override
    protected List<?> fields()
    {
    	int state =WshDataManager.getState();
    	// The filter string is not in this list, and the list from Arrays.asList is fixed-size.
    	List list = Arrays.asList(getRequestId(), this.conId, this.fillWatchlist, this.fillPortfolio, this.fillCompetitors, this.startDate, this.endDate, this.totalLimit);
    	if (state ==0) return list;
        boolean staticAcc = StringUtils.isEnabled();
        StringUtils.setEnabled(staticAcc);
        return list;
    }
  
    @Override
    protected void validate() throws UnsupportedSecTypeException
  {
    }
    
    @Override
    protected void execute() throws RequestException
    {
        // The same key is what cancelEventDataRequest matches against the pending request.
        eventDescriptionFieldKey ctx = new eventDescriptionFieldKey(this.connection.getClientId(), getRequestId());
        log(
                String.format(
                        "Client requesting WSH event data [ctx=%s,conId=%d,filter=%s,fillWatchlist=%b,fillPortfolio=%b,fillCompetitors=%b,startDate=%s,endDate=%s,totalLimit=%d]...", new Object[] { ctx,
                                Integer.valueOf(this.conId), this.filter, Boolean.valueOf(this.fillWatchlist), Boolean.valueOf(this.fillPortfolio), Boolean.valueOf(this.fillCompetitors), this.startDate,
                                this.endDate, Integer.valueOf(this.totalLimit) }),
                4);
        try
        {
            // thenAccept passes the response JSON to reportError. exceptionally then handles a
            // failed future as well as an exception thrown by reportError.
            getClientContext().getServices().getWshDataManager().requestEventDataFiltered(ctx, this.conId, this.filter, this.fillWatchlist, this.fillPortfolio, this.fillCompetitors, this.startDate, this.endDate,
                    this.totalLimit).thenAccept(this::reportError)
                    .exceptionally(this::onFailure);
        }
        catch (JSONException | NameNotFoundException | NullPointerException e)
        {
            // Reached only for exceptions thrown synchronously by the call, such as a
            // JSONException when the manager parses the filter.
            logger.catching(e);
            AwayConnectionListener e1 = ApiErrors.EVENT_DATA_FAILED.withDetail(StringUtils.describe(e));
            fail(e1);
        }
    }

    private Void onFailure(Throwable e)
    {
    	int flag=WshDataManager.getState();
        logger.catching(e);
        // A failure reaching a dependent stage arrives wrapped in a CompletionException, so the
        // RequestException is looked for in the cause.
        Throwable cause = e.getCause();
        AwayConnectionListener err;
        if (cause instanceof RequestException)
        {
            err = ((RequestException) cause).getError();
            // Only when the state is 0 is the RequestException's own error sent; otherwise, and
            // for any other cause, EVENT_DATA_FAILED is sent with the exception described.
            if (flag == 0)
            {
                connection.sendError(getRequestId(), err);
                return null;
            }
        }
        err = ApiErrors.EVENT_DATA_FAILED.withDetail(StringUtils.describe(e));
        connection.sendError(getRequestId(), err);
        return null;
    }
    
    private void reportError(String errorCode)
  {
        // Despite the name, this forwards the successful response JSON as event data.
        this.connection.sendWshEventData(getRequestId(), errorCode);
    }

}
