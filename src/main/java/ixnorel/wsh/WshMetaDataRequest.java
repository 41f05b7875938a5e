/*
 * Client API request for WSH meta data, carrying only a request id. execute keys the request by
 * client id and request id and calls requestMetaData on the WSH data manager. The resulting JSON
 * is returned through sendWshMetaData, and failures go through onFailure.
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

/**
 * Client requested information about the WSH event calendar.
 */
public class WshMetaDataRequest extends ExecutionFlags
{
    private static final Logger logger = LogManager.getLogger(WshMetaDataRequest.class);
   
    public WshMetaDataRequest(RequestContext client)
    {
        super(client);
    }

    @Override
    protected void handleDde(int msgId, String p1, String p2, String pageId) throws Exception
  {
        log("EMsgWshMetaDataRequest message type is not supported for DDE.", 3);
    }

   
    @Override
    protected void parse(MessageFields msg) throws NumberFormatException, IOException
 {
        
        setRequestId(readInt(msg));
    }

   
    @Override
    protected List<?> fields()
    {
        // The request id is the only field this request reads and logs.
        return Arrays.asList(getRequestId());
    }

   
    @Override
    protected void validate() throws UnsupportedSecTypeException
  {
        
    }

    @Override
    protected void execute() throws RequestException
    {
        // The same key is what cancelMetaDataRequest matches against the pending request.
        eventDescriptionFieldKey ctx = new eventDescriptionFieldKey(this.connection.getClientId(), getRequestId());
        log(String.format("Client requesting WSH meta data [ctx=%s]...", new Object[] { ctx }), 4);
        try
        {
            // exceptionally handles a failed future as well as an exception thrown by reportError.
            getClientContext().getServices().getWshDataManager().requestMetaData(ctx).thenAccept(this::reportError)
                    .exceptionally(this::onFailure);
        }
        catch (NameNotFoundException e)
        {
            AwayConnectionListener err;
            // Only a NameNotFoundException thrown synchronously is caught here; it ends the
            // request through fail.
            logger.catching(e);
            err = ApiErrors.META_DATA_FAILED.withDetail(StringUtils.describe(e));
            fail(err);
        }
    }

    private Void onFailure(Throwable e)
    {
        // getApiVersion() is non-zero only while the shared state is 0, so this check picks the
        // same case as the state == 0 check in the event data request.
        int flag = WshDataManager.getApiVersion();
        logger.catching(e);
        AwayConnectionListener err;
        Throwable cause = e.getCause();
        // The cause is checked because dependent stages receive the original failure wrapped in a
        // CompletionException.
        if (cause instanceof RequestException)
        {
            err = ((RequestException) cause).getError();
            if (flag != 0)
            {
                connection.sendError(getRequestId(), err);
                return null;
            }
        }
        // Any other failure, or a RequestException while the state is non-zero, becomes
        // META_DATA_FAILED with the exception described.
        err = ApiErrors.META_DATA_FAILED.withDetail(StringUtils.describe(e));
        connection.sendError(getRequestId(), err);
        return null;
    }

   
    private void reportError(String errorCode)
    {
        // Forwards the successful response JSON as meta data.
        this.connection.sendWshMetaData(getRequestId(), errorCode);
    }

  
}
