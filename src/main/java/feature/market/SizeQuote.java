package feature.market;

/**
 * A quoted size with the text its tooltip shows: the size as shown unless the quote words it
 * otherwise.
 */
public interface SizeQuote extends SizeData {

    /** The text describing the quoted size; by default its label. */
    default String getCustomText() {
        return getLabel();
    }
}
