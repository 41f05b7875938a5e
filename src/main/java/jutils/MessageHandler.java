package jutils;

/**
 * Handles the messages of one code: a message that names a topic sets the key the handler works
 * under, any other message is handled.
 *
 * @param <T> the parsed message
 */
public interface MessageHandler<T> {

  /** The topic the following messages belong to. */
  void setKey(String key);

  void execute(T message);
}
