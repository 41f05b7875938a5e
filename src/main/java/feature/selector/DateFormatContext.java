package feature.selector;

/**
 * Told by the NodeSelector when a selector category it registered for changes.
 */
public interface DateFormatContext {
   void onEvent(PricingLoader event);
}
