package feature.fyi.lib.model;

/**
 * What the session's FYI subscription is opened with: the user and account, how many
 * notifications the server sends at once, and the id of the newest notification already held
 * (null when none is), so the server sends only what is newer.
 */
public final class FyiRequest {
   /** How many notifications the server sends at once, as the other subscriptions ask for. */
   public static final int DEFAULT_MASK_SIZE = 10;

   private final String userId;
   private final String accountId;
   private final String readMarker;
   private final int maskSize;

   public FyiRequest(String userId, String accountId, String readMarker, int maskSize) {
      this.userId = userId;
      this.accountId = accountId;
      this.readMarker = readMarker;
      this.maskSize = maskSize;
   }

   /** The subscription the start message is built from. */
   public Subscription2 toSubscription() {
      Subscription2 subscription = new Subscription2(this.maskSize, this.readMarker);
      subscription.setUserId(this.userId);
      subscription.setAccountId(this.accountId);
      subscription.setResume(this.readMarker != null);
      return subscription;
   }

   @Override
   public String toString() {
      return "FyiRequest[user=" + this.userId + ", account=" + this.accountId + ", marker=" + this.readMarker + "]";
   }
}
