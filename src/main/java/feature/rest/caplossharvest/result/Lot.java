/*
 * Describes one open tax lot and gives its quantity and unrealised gain under a term filter.
 */
package feature.rest.caplossharvest.result;

import feature.json.JsonField;
import feature.rest.caplossharvest.JsonPayload;
import feature.rest.caplossharvest.TermValue;

import jutils.StringUtils;

import mivalia.DontObfuscate;

public class Lot implements JsonPayload, DontObfuscate {

    @JsonField(name = "openLotTransId")
    private long m_openLotTransId;
    @JsonField(name = "hldPrdTime")
    private String m_hldPrdTime;
    @JsonField(name = "openMoney")
    private double m_openMoney;
    @JsonField(name = "openQty")
    private double m_openQty;
    @JsonField(name = "origCost")
    private double m_origCost;
    @JsonField(name = "washsaleAdjust")
    private double m_washsaleAdjust;
    @JsonField(name = "term")
    private String m_term;

    public double getQtyForTerm(TermValue t) {
        // SHORT and LONG count the lot only when its term text equals that constant's message
        // code; any other term counts the whole open quantity.
        switch (t) {
            case SHORT:
                return TermValue.SHORT.messageCode().equals(m_term) ? m_openQty : 0.;
            case LONG:
                return TermValue.LONG.messageCode().equals(m_term) ? m_openQty : 0.;
            default:
                return m_openQty;
        }
    }

    public double computeGain(TermValue t, double last) {
        double qty = getQtyForTerm(t);
        // Gain is quantity times last price less the whole original cost and wash-sale adjustment,
        // e.g. 10 × 5 − 60 − 2 = −12; zero quantity gives 0.
        return StringUtils.isNonZero(qty) ? qty * last - m_origCost - m_washsaleAdjust : 0.;
    }

}
