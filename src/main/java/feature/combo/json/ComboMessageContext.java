package feature.combo.json;

/**
 * The context object of a combo JSON message. It is read and written as a nested JSON object
 * through {@link ContextHolder}; it carries no members of its own.
 */
public class ComboMessageContext
{
}
