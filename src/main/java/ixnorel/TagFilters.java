package ixnorel;

/**
 * Free order fields by FIX tag. create(value) gives the field with a value, which an order carries
 * as an attribute keyed by the field.
 */
public enum TagFilters {
    /** Free text sent with the order (tag 58). */
    MESSAGE(58);

    private final int tag;

    TagFilters(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    /** The field with the value. */
    public Value create(String value) {
        return new Value(this, value);
    }

    /** A field with its value. */
    public static final class Value {
        private final TagFilters filter;
        private final String text;

        Value(TagFilters filter, String text) {
            this.filter = filter;
            this.text = text;
        }

        public TagFilters getFilter() {
            return filter;
        }

        public String getText() {
            return text;
        }

        @Override
        public String toString() {
            return filter.tag + "=" + text;
        }
    }
}
