/*
 * Holds one client's lots from a harvest reply and sums their term quantities and gains into maps
 * keyed by client id. getStrategy returns the session id and toJson returns the client id, and the
 * result uses them as map value and key.
 */
package feature.rest.caplossharvest.result;

import feature.json.JsonField;
import feature.rest.caplossharvest.JsonPayload;
import feature.rest.caplossharvest.TermValue;

import java.util.ArrayList;
import java.util.HashMap;

import jutils.StringUtils;

import mivalia.DontObfuscate;

public class ClientLot implements DontObfuscate, JsonPayload {

    @JsonField(name = "sessionId")
    private String m_sessionId;
    @JsonField(name = "clientId")
    private String m_clientId;
    @JsonField(name = "qty")
    private double m_qty;
    @JsonField(name = "lots", elementType = Lot.class)
    private ArrayList<Lot> m_lots = new ArrayList<>();

    /**
     * Positive quantity or a non-empty lot list makes the client active, so a client with zero
     * quantity but some lots still counts.
     */
    public boolean isActive() {
        return m_qty > 0. || (!m_lots.isEmpty());
    }

    @Override
    public String getStrategy() {
        return m_sessionId;
    }

    @Override
    public String toJson() {
        return m_clientId;
    }

    public void accumulate(HashMap<String, Double> qty, HashMap<String, Double> gain, TermValue t, double last) {
        double sum = 0;
        double s = 0;
        for (Lot l : m_lots) {
            sum += l.getQtyForTerm(t);
            s += l.computeGain(t, last);
        }
        // If the matching quantity sums to zero, neither map gets an entry; an existing entry for
        // the same id is replaced.
        if (StringUtils.isNonZero(sum)) {
            qty.put(m_clientId, sum);
            gain.put(m_clientId, s);
        }
    }

}
