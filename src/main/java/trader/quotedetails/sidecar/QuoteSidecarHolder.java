package trader.quotedetails.sidecar;

/**
 * A quote details sidecar kept per tab: its content pane, which knows the shown row, and the
 * calls to refresh and release it.
 */
public interface QuoteSidecarHolder {

    QuoteSidecarPane getContent();

    /** Lays the sidecar out again for what it shows. */
    void refresh();

    void dispose();
}
