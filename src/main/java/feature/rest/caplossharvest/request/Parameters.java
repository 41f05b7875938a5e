package feature.rest.caplossharvest.request;

import feature.json.JsonField;
import feature.rest.caplossharvest.JsonPayload;

import mivalia.DontObfuscate;

/** The parameters of a harvest request: the amount to harvest. */
public class Parameters implements DontObfuscate, JsonPayload {

    @JsonField(name = "value")
    private final double m_value;

    public Parameters(double value) {
        m_value = value;
    }

    public double getValue() {
        return m_value;
    }
}
