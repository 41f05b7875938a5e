package jclient;

import jfix.FixComponent;
import jfix.JournalHeader;

/**
 * Asks the server for the market scanner parameters. The answer comes back as a scanner message
 * with the parameter XML; the callback only learns whether the query went out.
 */
public class ParameterService {

    /** The scanner message kind of a parameter query. */
    public static final int PARAMETERS_QUERY = 10001;

    /** Told whether a parameter query went out. */
    public interface Callback {
        void onSent();

        void onFailed(String reason);
    }

    private final ClientContext context;
    private volatile long lastSent;

    public ParameterService(ClientContext context) {
        this.context = context;
    }

    public void request(Callback callback) {
        if (context.send(new ParametersQuery())) {
            lastSent = System.currentTimeMillis();
            callback.onSent();
        } else {
            callback.onFailed("not connected");
        }
    }

    /** When the last query went out, 0 before any. */
    public long getLastSent() {
        return lastSent;
    }

    private static final class ParametersQuery extends JournalHeader {
        ParametersQuery() {
            super('U');
        }

        @Override
        public void appendBody(StringBuffer out) {
            FixComponent.putField(out, 6040, PARAMETERS_QUERY);
        }
    }
}
