package feature.messages;

/**
 * A message whose incoming text is parsed; turning the message on or off also turns its parser
 * on or off.
 */
public interface BaseParser {

   /** Turns the message and its parser on or off. */
   void setParserEnabled(boolean enabled);
}
