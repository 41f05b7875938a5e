package bravania;

import com.ib.jolt.util.DontObfuscate;

/**
 * getRegisteredRequestQuery receives the id the service assigned, so implementations can key their
 * own bookkeeping on it.
 */
@DontObfuscate
public interface OdmRequestRegisterITF {

    /**
     * The HTTP method of the request.
     */
    OdmRequestRegisterITF$HttpRequestMethod getRequestMethod();

    /**
     * The query part of the request.
     * @param reqId The request id that was given to the service.
     * @return the query to send.
     */
    String getRegisteredRequestQuery( long reqId);

    /**
     * The body content returning type. See {@link OdmRequestRegisterITF$ResponseType} for details.
     */
    OdmRequestRegisterITF$ResponseType responseType();

    /**
     * @return true if this is a priority request.
     */
    boolean isPriority();
}
