package feature.fyi;

/**
 * A change of one announcement type reported by the server: its subscription and disclaimer
 * state, each when the server sent it.
 */
public final class FyiUpdate {
   private final FyiTypeId typeId;
   private final Boolean subscribed;
   private final Boolean disclaimerRead;

   /**
    * @param subscribed     the new subscription state; null when unchanged
    * @param disclaimerRead whether the disclaimer is read; null when unchanged
    */
   public FyiUpdate(FyiTypeId typeId, Boolean subscribed, Boolean disclaimerRead) {
      this.typeId = typeId;
      this.subscribed = subscribed;
      this.disclaimerRead = disclaimerRead;
   }

   public FyiTypeId getTypeId() {
      return this.typeId;
   }

   /** The new subscription state; null when the update leaves it. */
   public Boolean getSubscribed() {
      return this.subscribed;
   }

   /** Whether the disclaimer is read; null when the update leaves it. */
   public Boolean getDisclaimerRead() {
      return this.disclaimerRead;
   }
}
