package feature.fyi.lib.model;

/**
 * The user's subscription to one notification type, as the notification store keeps it per type.
 */
public class Subscription3 {
  private final DeliveryInfo type;

  public Subscription3(DeliveryInfo type) {
    this.type = type;
  }

  /** The notification type subscribed to. */
  public DeliveryInfo getType() {
    return type;
  }

  @Override
  public String toString() {
    return "Subscription(" + type + ")";
  }
}
