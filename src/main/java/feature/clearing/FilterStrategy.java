/*
 * Item filter that returns the item to keep it or null to drop it, with isDisabled reporting
 * whether the filter applies. The constants are shared instances of each implementation.
 */
package feature.clearing;

public interface FilterStrategy {
    FilterStrategy FILTER_I = new IndexFilter();
    FilterStrategy FILTER_F = new FlaggedFilter();
    FilterStrategy FILTER_J = new JoinedFilter();
    FilterStrategy FILTER_D = new AlgoHintState();
    FilterStrategy FILTER_E = new ControlFlags();
    FilterStrategy FILTER_G = new GatewayFrame();
    FilterStrategy FILTER_H = new ActionHandler();
    FilterStrategy FILTER_K = new HtmlEditor();

    boolean isDisabled();

    ClearingItem filter(ClearingItem item);
}
