package bravania;

import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.log.LogWriter;

import java.util.List;
import java.util.Map;

/**
 * Implement this interface to receive either the response or the rejection of an request.
 */
@DontObfuscate
public interface OdmTransporterObserverITF {

    /**
     * Called when a request is rejected.
     * 
     * @param requestId The request id that was forwarded to the
     *            {@link OdmTransporterITF#requestOnDemand(OdmRequestRegisterITF)}.
     * @param statusName The status name.
     */
    void onRequestRejected( long requestId, String statusName);

    /**
     * Called when a String or URL response arrives. The default implementation only logs a warning.
     * 
     * @param requestId The id of the request that was originally issued.
     * @param responseText The response text or the URL to reach the result, depending on
     * {@link OdmRequestRegisterITF#responseType()}.
     */
    default void onResponseReady( long requestId, String responseText) {
        // Observers whose requests use the URL or String response type must override this, or the
        // result is dropped after the warning.
        LogWriter.Warn( this, "[" + requestId + "]", "String/Url response arrived, you need to implement this method or change the response type!");
    }

    /**
     * Called when a ByteArray response arrives. The default implementation only logs a warning.
     * 
     * @param requestId The id of the request that was originally issued.
     * @param headers The HTTP headers.
     * @param body The content in the body. 
     */
    default void onResponseReady( long requestId, Map<String, List<String>> headers, byte[] body) {
        // The ByteArray counterpart; headers map each header name to all its values.
        LogWriter.Warn( this, "[" + requestId + "]", "ByteArray arrived, you need to implement this method or change the response type!");
    }
}
