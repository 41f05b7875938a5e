package jclient;

import java.awt.Window;

import jfix.RequestBase;

/**
 * Looks contracts up by symbol for a page of the session: the definition request goes out through
 * the session, and the listener gets the definitions found or why nothing was found.
 */
public class ContractSearch {
    private final ClientContext session;

    public ContractSearch(ClientContext session) {
        this.session = session;
    }

    /**
     * Sends the request; while it runs the window, when it is one of the session's, shows the wait
     * cursor. A failed answer reaches the listener's onFailure with the server's text.
     */
    /** Asks the session's contract manager for the contract by id on the exchange; the callback gets it or the reason. */
    public void requestContract(int conId, String exchange, ExchangeProtocol protocol, trader.common.data.DataCallback callback) {
        session.getContractManager().requestContract(conId, exchange, protocol, callback);
    }

    /** Asks for the contract by id on the exchange with the default protocol; the callback gets it or the reason. */
    public void request(int conId, String exchange, trader.common.data.DataCallback callback) {
        requestContract(conId, exchange, ExchangeProtocol.DEFAULT, callback);
    }

    /**
     * Looks the contract up by symbol on the exchange; the callback gets the contract of the first
     * definition the server sends, or the reason none came; the definition route of the session
     * serves every protocol.
     */
    public void requestContract(String symbol, String exchange, ExchangeProtocol protocol, trader.common.data.DataCallback callback) {
        RequestBase options = new RequestBase();
        options.setExchange(exchange);
        session.getContractManager().lookup(symbol, null, options).whenComplete((contract, error) -> {
            if (contract != null) {
                callback.onData(contract);
            } else {
                callback.onError(error == null ? null : error.getMessage());
            }
        });
    }

    /**
     * Looks the contract up by symbol; the future completes with the contract of the first
     * definition the server sends. As for requestContract, the definition route of the session
     * serves every protocol.
     */
    public java.util.concurrent.CompletableFuture<Contract2> lookup(String symbol, ExchangeProtocol protocol) {
        return session.getContractManager().lookup(symbol, null, new RequestBase());
    }

    public void lookup(RequestBase request, Window window, SecdefListener listener) {
        if (request == null || listener == null) {
            return;
        }
        session.sendRequest(request, window, response -> {
            if (response == null || response.isFailed()) {
                listener.onFailure(response == null ? null : response.getText());
            } else {
                listener.process(response);
            }
        });
    }
}
