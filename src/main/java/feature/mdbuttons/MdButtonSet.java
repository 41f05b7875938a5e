package feature.mdbuttons;

/**
 * The buttons offered when the user is asked about market data, such as whether to go on with
 * delayed data.
 */
public enum MdButtonSet {
    /** The usual choice: go on with delayed data, or not. */
    DEFAULT
}
