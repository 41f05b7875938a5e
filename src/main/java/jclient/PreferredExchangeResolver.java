package jclient;

import jfix.ColumnFilter;

import trader.common.data.ContractListener;

/**
 * Finds the contract of a conid on its preferred exchange: the contract is asked for without
 * naming an exchange, so the server answers with the listing it prefers.
 */
public class PreferredExchangeResolver {
    private final ClientContext session;

    public PreferredExchangeResolver(ClientContext session) {
        this.session = session;
    }

    /** A lookup of the conid; nothing is asked for until a listener is given to whenDone. */
    public Lookup findPreferred(int conid, ColumnFilter secType) {
        return new Lookup(conid, secType);
    }

    /** One pending lookup. */
    public final class Lookup {
        private final int conid;
        private final ColumnFilter secType;

        Lookup(int conid, ColumnFilter secType) {
            this.conid = conid;
            this.secType = secType;
        }

        public int getConid() {
            return conid;
        }

        public ColumnFilter getSecType() {
            return secType;
        }

        /** Asks for the contract; the listener is told it was found, or why it was not. */
        public void whenDone(ContractListener listener) {
            if (conid <= 0) {
                listener.onNotFound("no contract id for " + secType);
                return;
            }
            session.getContractResolver().requestSecDef(conid, null, listener);
        }
    }
}
