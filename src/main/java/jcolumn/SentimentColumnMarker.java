package jcolumn;

/**
 * Marks a column showing social sentiment data.
 */
public interface SentimentColumnMarker {
}
