package feature.rest.eucostandcharges.request;

import feature.json.JsonField;

import mivalia.DontObfuscate;

/**
 * The position of one leg of a combo cost-and-charges request.
 */
public class ComboPositionResolver implements DontObfuscate {

    @JsonField(name = "position")
    private String m_position;

    public ComboPositionResolver() {
    }

    public ComboPositionResolver(String position) {
        m_position = position;
    }

    public String getPosition() {
        return m_position;
    }

    /** The leg's position text, as the request's JSON lists it. */
    static String positionOf(ComboPositionResolver leg) {
        return leg.m_position;
    }
}
