package jfix;

/**
 * Reads FIX message bodies into field readers.
 */
public final class FixParsing {

    private FixParsing() {
    }

    /**
     * Puts every tag=value field of the body into the reader, in message order; the reader's own
     * rules decide what a repeated tag keeps. A null body adds nothing.
     */
    public static void parse(FixFieldReader reader, String body) {
        if (body == null) {
            return;
        }
        for (FieldIterator it = new FieldIterator(body); it.hasNext(); ) {
            FixField field = it.next();
            reader.put(field.getTag(), field.getValue());
        }
    }
}
