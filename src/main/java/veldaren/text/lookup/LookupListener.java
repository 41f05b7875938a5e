package veldaren.text.lookup;

/**
 * Completes typed text: given what was typed, it answers the entry the text stands for.
 */
public interface LookupListener {

    /** The entry whose text starts with the typed text; null when none does. */
    Object lookup(String text);
}
