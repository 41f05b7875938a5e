package feature.fyi.lib.model;

/**
 * Marks the constructors of the reply handlers that the message dispatcher creates for itself.
 */
final class HandlerFactory {

   private HandlerFactory() {
   }
}
