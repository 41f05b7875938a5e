package feature.rest.caplossharvest.result;

import feature.json.JsonField;
import feature.rest.caplossharvest.JsonPayload;

import mivalia.DontObfuscate;

/**
 * The parameter a harvest result was computed for, as the service echoes it: the amount to
 * harvest.
 */
public class Parameter implements DontObfuscate, JsonPayload {

    @JsonField(name = "value")
    private double m_value;

    public Parameter() {
    }

    public Parameter(double value) {
        m_value = value;
    }

    public double getValue() {
        return m_value;
    }
}
