package jfix;

import jutils.ArString;

/**
 * The fields of a definition answer, read by tag: the first value of a tag, or all values of a
 * repeated one. Tags may be given as numbers or as their text (for example "6181").
 */
public interface DefinitionSource {

    /** The first value of the tag; null when the answer has none. */
    String getString(int tag);

    /** Every value of a repeated tag, in answer order. */
    ArString getStrings(int tag);

    /** The first value of the tag given as a number or its text; null for a tag that is not a number. */
    default String getString(Object tag) {
        int t = tagOf(tag);
        return t < 0 ? null : getString(t);
    }

    /** Every value of the tag given as a number or its text; empty for a tag that is not a number. */
    default ArString getStrings(Object tag) {
        int t = tagOf(tag);
        return t < 0 ? new ArString() : getStrings(t);
    }

    /** The tag number of a number or its text; -1 when it is neither. */
    static int tagOf(Object tag) {
        if (tag instanceof Number) {
            return ((Number) tag).intValue();
        }
        try {
            return tag == null ? -1 : Integer.parseInt(tag.toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
