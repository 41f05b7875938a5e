package scanner.sidecar.vehicle;

/**
 * The collapsible sections of the scanner template editor; the one named when the editor opens
 * starts expanded.
 */
public enum ZippyType
{
    /** The instruments and locations the scanner covers. */
    UNIVERSE,
    /** The fields and filters of the scanner. */
    FIELDS
}
