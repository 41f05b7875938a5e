package feature.selector;

/**
 * Told by the NodeSelector when a selector category it registered for changes.
 */
public interface DateFormatContext extends SelectorListener {
   /** By default a change of a selector category reaches onSelected as a SelectorEvent. */
   default void onEvent(PricingLoader event) {
      if (event.getKind() instanceof SelectorCategory) {
         boolean on = event.getType() == PricingLoader.ENABLED || event.getType() == PricingLoader.RESELECTED;
         onSelected(new SelectorEvent(event.getSource(), (SelectorCategory) event.getKind(), on));
      }
   }

   /** A selector category was switched on or off; ignored unless overridden. */
   default void onSelected(SelectorEvent event) {
   }
}
