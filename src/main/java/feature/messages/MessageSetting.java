package feature.messages;

/**
 * An on/off choice the user makes for a message.
 */
public interface MessageSetting {

   boolean get();

   void set(boolean value);
}
