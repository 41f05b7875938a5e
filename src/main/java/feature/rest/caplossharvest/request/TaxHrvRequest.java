/*
 * Builds the request body for a harvest call and serialises it through JsonMapper. The body holds
 * an advisor block, a contract id, a strategy name, an optional term, a parameter value and a
 * wash-sale flag, each under its annotated JSON name.
 */
package feature.rest.caplossharvest.request;

import feature.json.JsonField;
import feature.json.JsonMapper;
import feature.rest.caplossharvest.JsonPayload;
import feature.rest.caplossharvest.Strategy;
import feature.rest.caplossharvest.TermValue;

import java.util.List;

import jclient.ClientContext;

import mivalia.DontObfuscate;

public class TaxHrvRequest implements DontObfuscate, JsonPayload {

    @JsonField(name = "finAdvisor")
    private final FinAdvisor m_finAdvisor;
    @JsonField(name = "conid")
    private final int m_conid;
    @JsonField(name = "strategy")
    private final String m_strategy;
    @JsonField(name = "term")
    private final String m_term;
    @JsonField(name = "parameters")
    private final Parameters m_parameters;
    @JsonField(name = "hasWashsales")
    private final boolean m_hasWashsales;

    public double getParameterValue() {
        return m_parameters.getValue();
    }

    private final static ClientContext getSettings() {
        return ClientContext.instance();
    }

    public TaxHrvRequest(String account, String userName, Strategy strategy, TermValue term, int conId, double value, List<String> ids) {
        m_finAdvisor = new FinAdvisor(account, userName, ids);
        m_conid = conId;
        // Stores the name of the enum constant as the strategy text.
        m_strategy = strategy.name();
        // The term is sent only when the client config enables terms and a term is given;
        // otherwise the field stays null.
        m_term = (getSettings().config().isTermEnabled() && (term != null)) ? term.messageCode() : null;
        m_parameters = new Parameters(value);
        // Requests built here always send false for wash sales.
        m_hasWashsales = false;
    }

    @Override
    public String toJson() {
        return JsonMapper.serialize(this).toString();
    }

}
