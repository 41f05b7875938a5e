/*
 * Adapts a GenericRequest plus a named query and its parameters into the form the transporter
 * consumes, always as GET, with response type and priority taken from the GenericRequest. The
 * observer is not bound up front: it is registered with the dispatcher only when the transporter
 * asks for the query under its assigned id.
 */
package bravania;

import java.util.Map;

class RegisteredRequest implements OdmRequestRegisterITF{

    final ObserverDispatcher owner;
    final OdmTransporterObserverITF observer;
    final String query;
    final Map params;
    final GenericRequest request;

    RegisteredRequest( GenericRequest request, ObserverDispatcher owner, OdmTransporterObserverITF observer, String queryName, Map params) {
        this.request = request;
        this.owner = owner;
        this.observer = observer;
        this.query = queryName;
        this.params = params;
    }

    @Override
    public OdmRequestRegisterITF$HttpRequestMethod getRequestMethod() {
        return OdmRequestRegisterITF$HttpRequestMethod.GET;
    }

    @Override
    public OdmRequestRegisterITF$ResponseType responseType() {
        return request.responseType();
    }

    @Override
    public boolean isPriority() {
        return request.isPriority();
    }

    @Override
    public String getRegisteredRequestQuery( long sourceReqId) {
        // Registers before building the URL, so the dispatcher already knows this id's observer
        // when a response arrives; calling again re-registers and replaces the entry.
        owner.register( sourceReqId, observer);
        return request.getAbsoluteURL( query, params);
    }

}
