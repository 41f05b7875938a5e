package jconnection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jconnection.service.ResponseListener;
import jconnection.service.ServiceType;

/**
 * The requests of the session that wait for an answer, by request id: the service type each went
 * to and the listener its answer goes to.
 */
class RequestDispatcher {

    /** A request waiting for its answer. */
    static final class Pending {
        final ServiceType type;
        final ResponseListener listener;

        Pending(ServiceType type, ResponseListener listener) {
            this.type = type;
            this.listener = listener;
        }
    }

    private final Map<String, Pending> pending = new ConcurrentHashMap<>();

    /** Registers the listener for the answer to the request; a later registration of the id replaces it. */
    void addRequest(String requestId, ServiceType type, ResponseListener listener) {
        if (requestId != null && listener != null) {
            pending.put(requestId, new Pending(type, listener));
        }
    }

    /** Hands the answer to the listener of the request, which is then done; false for an unknown id. */
    boolean dispatch(String requestId, Object response) {
        Pending p = requestId == null ? null : pending.remove(requestId);
        if (p == null) {
            return false;
        }
        p.listener.onResponse(requestId, response);
        return true;
    }

    /** Fails every waiting request of the service type, e.g. when its route went away. */
    void failAll(ServiceType type, String reason) {
        for (Map.Entry<String, Pending> e : new ArrayList<>(pending.entrySet())) {
            if (type == null || e.getValue().type.matches(type)) {
                if (pending.remove(e.getKey(), e.getValue())) {
                    e.getValue().listener.onError(e.getKey(), reason);
                }
            }
        }
    }

    /** The ids of the requests waiting for an answer from a service of the type. */
    List<String> pendingIds(ServiceType type) {
        List<String> ids = new ArrayList<>();
        pending.forEach((id, p) -> {
            if (type == null || p.type.matches(type)) {
                ids.add(id);
            }
        });
        return ids;
    }

    boolean isEmpty() {
        return pending.isEmpty();
    }
}
