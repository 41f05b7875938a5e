/*
 * Routes incoming FYI JSON messages by type to handlers registered in the constructor. Each
 * handler holds this dispatcher, so it can reach the shared JsonEventWriter through getSource.
 * dispatch passes a raw type string and its source to that writer under message type NONE.
 * decodeSubtype maps a record's subtype field to the enum for a given message type.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.communication.FYIMessageSubtype;
import feature.fyi.lib.communication.FYIMessageType;

public class MessageDispatcher<T> extends feature.fyi.lib.json.JsonDispatcher<T> {

  @Override
  protected void dispatch(String type, T source) {
    this.source.write(FYIMessageType.FYIMessageTypeEnum.NONE, 1, type, source);
  }

  private final JsonEventWriter<T> source;

  public MessageDispatcher(JsonEventWriter<T> source) {
    this.source = source;
    // Each message type gets one handler, and every handler receives this dispatcher and null.
    register(FYIMessageType.FYIMessageTypeEnum.SUBSCRIBE, new SubscribeHandler(this, null));
    register(FYIMessageType.FYIMessageTypeEnum.NOTIFICATION, new StartSubscriptionHandler(this, null));
    register(FYIMessageType.FYIMessageTypeEnum.BADGE_NUMBER, new BadgeNumberHandler(this, null));
    register(FYIMessageType.FYIMessageTypeEnum.UPDATE, new UpdateHandler(this, null));
    register(FYIMessageType.FYIMessageTypeEnum.DISCLAIMER, new DisclaimerHandler(this, null));
    register(FYIMessageType.FYIMessageTypeEnum.MARK_READ, new MarkReadHandler(this, null));
    register(FYIMessageType.FYIMessageTypeEnum.DELIVERY_PREFS, new DeliveryPrefsHandler(this, null));
    register(FYIMessageType.FYIMessageTypeEnum.HTMLR, new HtmlrHandler(this, null));
    register(FYIMessageType.FYIMessageTypeEnum.SUBSCRIBE_NS, new NamespaceSubscribeHandler(this, null));
  }

  public FYIMessageSubtype.FYIMessageSubtypeEnum decodeSubtype(FYIMessageType.FYIMessageTypeEnum type, org.json.h r)
      throws org.json.a
  {
    boolean normal = ControlFlags.isNormalFlow();
    try
    {
      // In the normal flow a null record skips the lookup and yields NONE. A record that fails the
      // subtype-key check also falls through to NONE.
      if ((!normal || r != null) && r.i(feature.fyi.lib.communication.CommunicationKeys.subtypeKey.getName()))
        return FYIMessageSubtype.FYIMessageSubtypeEnum.decodeType(type, r.h(feature.fyi.lib.communication.CommunicationKeys.subtypeKey.getName()));
    }
    catch (org.json.a e)
    {
      // wrap returns the same exception, so the caller receives the original org.json.a.
      throw wrap(e);
    }
    return FYIMessageSubtype.FYIMessageSubtypeEnum.NONE;
  }

  /** Gives the message handlers access to the listener of a dispatcher. */
  static JsonEventWriter getSource(MessageDispatcher dispatcher) {
    return dispatcher.source;
  }

  private static org.json.a wrap(org.json.a e) {
    return e;
  }
}
