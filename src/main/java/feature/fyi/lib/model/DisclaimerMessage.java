package feature.fyi.lib.model;

import feature.fyi.lib.communication.CommunicationKeys;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.json.JsonKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A disclaimer message of the notification protocol: a request for the disclaimers of some
 * notification types, or the server's answer holding them. The types go as their codes in the
 * items list.
 */
public class DisclaimerMessage extends BaseJsonMessage {

  private static final JsonKey<?>[] requiredKeys = {
      CommunicationKeys.subtypeKey,
      CommunicationKeys.itemsKey};

  @Override
  protected JsonKey<?>[] getRequiredKeys() {
    return requiredKeys;
  }

  /** A message read from a received record. */
  public DisclaimerMessage(org.json.h rec) {
    super(FYIMessageTypeEnum.DISCLAIMER.fixValue(), rec);
  }

  private DisclaimerMessage() {
    super(FYIMessageTypeEnum.DISCLAIMER.fixValue());
  }

  /** An empty disclaimer request; the items are added to the list it returns. */
  public static DisclaimerMessage newInstance() {
    DisclaimerMessage message = new DisclaimerMessage();
    message.putValue(CommunicationKeys.subtypeKey, FYIMessageSubtypeEnum.REQUEST_DISCLAIMER.jsonValue());
    message.putValue(CommunicationKeys.itemsKey, new ArrayList<Object>());
    return message;
  }

  /** A request for the disclaimers of the given notification types. */
  public static DisclaimerMessage create(List<DeliveryInfo> types) {
    DisclaimerMessage message = newInstance();
    List<Object> items = new ArrayList<>();
    for (DeliveryInfo type : types) {
      items.add(type.getType());
    }
    message.putValue(CommunicationKeys.itemsKey, items);
    return message;
  }

  /** Marks the disclaimers of the given notification types as read. */
  public static DisclaimerMessage createMarkRead(List<DeliveryInfo> types) {
    DisclaimerMessage message = create(types);
    message.putValue(CommunicationKeys.subtypeKey, FYIMessageSubtypeEnum.MARK_DISCLAIMER_READ.jsonValue());
    return message;
  }

  /** The notification types the message is about, in the order they were listed. */
  public List<DeliveryInfo> getDisclaimers() {
    List<DeliveryInfo> types = new ArrayList<>();
    for (Object code : getItems()) {
      types.add(DeliveryInfo.fromType(String.valueOf(code)));
    }
    return types;
  }

  /** The type codes the message is about, in the order they were listed. */
  public List<Object> getItems() {
    List<Object> items = CommunicationKeys.itemsKey.get(this);
    return items == null ? Collections.emptyList() : Collections.unmodifiableList(items);
  }

  /**
   * The subscriptions the message carries, as a live list: for a received message one per listed
   * type code, for a new one whatever the caller adds.
   */
  public List<Subscription3> getSubscriptions() {
    if (subscriptions == null) {
      subscriptions = new ArrayList<>();
      for (Object code : getItems()) {
        subscriptions.add(new Subscription3(DeliveryInfo.fromType(String.valueOf(code))));
      }
    }
    return subscriptions;
  }

  private List<Subscription3> subscriptions;
}
