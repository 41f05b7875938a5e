package feature.messages;

/**
 * A feature that opens its own window and is named by the text shown for it.
 */
public interface ClosePriceExplanationColumn {

   /** Whether the feature shows a window of its own. */
   boolean hasWindow();

   /** The name shown for the feature. */
   String getName();
}
