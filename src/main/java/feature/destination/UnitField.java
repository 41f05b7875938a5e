package feature.destination;

/**
 * Which text of a routed unit is shown: its unit name, its display name or the full detail.
 */
public enum UnitField {
    UNIT,
    DISPLAY,
    DETAIL
}
