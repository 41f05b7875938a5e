package feature.messages;

/**
 * What a message is about while it is shown, e.g. the window it asks about. A caller attaches it
 * with Message2.setState for the time the message is shown and clears it afterwards.
 */
public interface MessageState {
}
