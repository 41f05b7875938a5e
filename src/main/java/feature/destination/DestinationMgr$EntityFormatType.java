package feature.destination;

/**
 * How an entity is written: its key, its display name, or the longer tooltip text.
 */
public enum DestinationMgr$EntityFormatType {
    KEY,
    DISPLAY,
    TOOLTIP
}
