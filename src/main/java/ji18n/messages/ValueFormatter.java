package ji18n.messages;

/**
 * Turns the source of a matched pattern into the text shown for it; null when there is none.
 */
@FunctionalInterface
public interface ValueFormatter {

	String format(String source);
}
