package trader.quotedetails.sidecar;

/**
 * Told when a quote details sidecar goes away, so the content it showed can be released.
 */
public interface SidecarListener
{
    void onSidecarDispose();
}
