package feature.margin;

/**
 * Told the margin requirement computed for a subscribed contract.
 */
public interface MarginListener
{
    void onMarginReceived(MarginRequirement margin);
}
