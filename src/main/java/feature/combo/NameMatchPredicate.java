package feature.combo;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ExchangeInfo;

/**
 * Loads the trading hours of one contract once; the callback is told the hours when they arrive.
 * Sent through the client's request service by a RequestBuilder.
 */
public final class NameMatchPredicate {

    private final RequestBuilder builder;
    private final LegHoursListener loader;
    private String name;

    public NameMatchPredicate(RequestCallback callback) {
        this.builder = new RequestBuilder(callback);
        this.loader = null;
    }

    /**
     * Loads the hours of one leg of a combo request, under the combo's notification; the loader
     * is told the leg's hours, or that the leg has none.
     */
    public NameMatchPredicate(RequestNotification parent, LegHoursListener loader) {
        this.loader = loader;
        this.builder = new RequestBuilder(parent, new LegCallback(loader))
                .withParent(parent == null ? null : parent.getSource());
    }

    /** The name of the leg whose hours are loaded: its local symbol, else its description. */
    public NameMatchPredicate withName(String name) {
        this.name = name;
        builder.withName(name);
        return this;
    }

    /**
     * Finds the named contract among the session's contracts and asks for its hours through the
     * session's request service. A name the session does not know cancels the load.
     */
    public void execute(ClientContext client) {
        Contract2 contract = client == null ? null : client.contracts().findByName(name);
        if (contract == null) {
            if (loader != null) {
                loader.onCancelled();
            }
            return;
        }
        builder.withContract((ExchangeInfo) contract);
        builder.attach(client);
    }

    /** Passes the hours of a leg on to the loader; a leg without hours cancels the combo's load. */
    private static final class LegCallback implements RequestCallback {
        private final LegHoursListener loader;

        LegCallback(LegHoursListener loader) {
            this.loader = loader;
        }

        @Override
        public void onResult(TradingHours hours) {
            loader.onLeg(new Checks(hours));
        }

        @Override
        public void onUnavailable() {
            loader.onCancelled();
        }

        @Override
        public void onFailure() {
            loader.onCancelled();
        }

        @Override
        public void onError() {
            loader.onCancelled();
        }

        @Override
        public void onCancel() {
            loader.onCancelled();
        }
    }

    /** The contract whose hours are loaded (a contract is viewed on its exchange). */
    public NameMatchPredicate forContract(Contract2 contract) {
        builder.withContract((ExchangeInfo) contract).withName(String.valueOf(contract));
        return this;
    }

    /** Starts loading through the current client's request service. */
    public void start() {
        builder.start();
    }
}
