package scanner.sidecar;

/**
 * A sidecar table beside a scanner: it may show directed-routing contracts with their directed
 * exchange.
 */
public interface SidecarTable {

    /** Directed-routing contracts show their details and directed exchange only. */
    boolean showsDirectedExchange();
}
