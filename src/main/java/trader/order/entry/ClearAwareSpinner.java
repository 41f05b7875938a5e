package trader.order.entry;

/**
 * A spinner the user can clear. While it is clear-aware its editor keeps the text as typed when the
 * hot list opens, instead of selecting the list's value.
 */
public interface ClearAwareSpinner {

   /** Whether the spinner is in its clear-aware state. */
   boolean isClearAware();
}
