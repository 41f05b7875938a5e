/*
 * Holds a harvest reply: a session id, a strategy, one parameter and a list of client lots.
 * Callers can check for active lots, then fill per-client maps of quantity, gain and session id
 * for a term and last price.
 */
package feature.rest.caplossharvest.result;

import feature.json.JsonField;
import feature.rest.caplossharvest.JsonPayload;
import feature.rest.caplossharvest.TermValue;

import java.util.ArrayList;
import java.util.HashMap;

import mivalia.DontObfuscate;

public class TaxHrvResult implements DontObfuscate, JsonPayload {

    @JsonField(name = "sessionId")
    private String m_sessionId;
    @JsonField(name = "strategy")
    private String m_strategy;
    @JsonField(name = "parameter", objectType = Parameter.class)
    private Parameter m_parameter;
    @JsonField(name = "clientLots", elementType = ClientLot.class)
    private ArrayList<ClientLot> m_clientLots = new ArrayList<>();

    @Override
    public String getSessionId() {
        return m_sessionId;
    }

    @Override
    public String getStrategy() {
        return m_strategy;
    }

    public Parameter getParameter() {
        return m_parameter;
    }

    /**
     * Package-private, so only classes in this package read the raw list.
     */
    ArrayList<ClientLot> getClientLots() {
        return m_clientLots;
    }

    public boolean hasActiveClientLots() {
        for (ClientLot cl : m_clientLots) {
            if (cl.isActive()) {
                return true;
            }
        }
        return false;
    }

    public void fillLotMaps(HashMap<String, Double> qty, HashMap<String, Double> gain, HashMap<String, String> sessionId, TermValue t, double last) {
        for (ClientLot cl : m_clientLots) {
            if (cl.isActive()) {
                // Each active client gets a session entry, even one with zero term quantity that
                // gets no quantity or gain entry; a repeated client id overwrites the earlier one.
                sessionId.put(cl.toJson(), cl.getStrategy());
                cl.accumulate(qty, gain, t, last);
            }
        }
    }

}
