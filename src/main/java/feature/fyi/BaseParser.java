package feature.fyi;

/**
 * A change of an FYI item's read state, made from the list and sent to the notification service.
 */
final class BaseParser {
   private final FyiItem item;
   private final boolean read;

   BaseParser(FyiItem item, Boolean read) {
      this.item = item;
      this.read = read != null && read.booleanValue();
   }

   FyiItem getItem() {
      return this.item;
   }

   boolean isRead() {
      return this.read;
   }

   @Override
   public String toString() {
      return "read " + this.read + " for " + this.item;
   }
}
