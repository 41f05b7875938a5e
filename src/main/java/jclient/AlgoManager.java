package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import feature.xmlalgo.AlgoSettings;

import jfix.FixComponent;

/** The session's algo requests: asks the server for the algos and parameters of an exchange. */
public class AlgoManager {

    /** Message type of an algo settings request. */
    private static final int ALGO_SETTINGS_MSG_TYPE = 160;

    private final ClientContext context;
    private final RequestProcessor processor = new RequestProcessor();

    public AlgoManager(ClientContext context) {
        this.context = context;
    }

    public RequestProcessor requestProcessor() {
        return processor;
    }

    /** Sends algo settings requests and remembers the ones not yet answered, by request id. */
    public class RequestProcessor {
        private final Map<String, AlgoSettings> pending = new ConcurrentHashMap<>();

        /** Sends the request; returns false when there is no connection to send it on. */
        public boolean submit(AlgoSettings settings, RequestMode mode) {
            String id = settings.getRequestId() < 0 ? FixComponent.nextRequestId() : Integer.toString(settings.getRequestId());
            pending.put(id, settings);
            boolean sent = context.send(new AlgoSettingsRequest(id, settings));
            if (!sent) {
                pending.remove(id);
            }
            return sent;
        }

        /** The request with this id, removed once its answer has come. */
        public AlgoSettings complete(String requestId) {
            return pending.remove(requestId);
        }

        public boolean isPending(String requestId) {
            return pending.containsKey(requestId);
        }
    }

    private static class AlgoSettingsRequest extends FixComponent {
        private final String id;
        private final AlgoSettings settings;

        AlgoSettingsRequest(String id, AlgoSettings settings) {
            this.id = id;
            this.settings = settings;
        }

        @Override
        public void encode(StringBuffer out) {
            FixComponent.putField(out, 6040, ALGO_SETTINGS_MSG_TYPE);
            FixComponent.putField(out, 6041, id);
            FixComponent.putField(out, 6042, settings.getName());
            if (settings.getSecType() != null) {
                FixComponent.putField(out, 167, settings.getSecType().getFixCode());
            }
            if (settings.getExchange() != null) {
                FixComponent.putField(out, 100, settings.getExchange());
            }
        }

        @Override
        public String getRequestId() {
            return id;
        }
    }
}
