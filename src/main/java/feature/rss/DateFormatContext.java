/*
 * Holds the headlines read for one symbol, together with the symbol they were read for. Equality
 * and hashing use only the headlines, so two reads that return the same titles in the same order
 * count as equal, whatever their source.
 */
package feature.rss;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The headlines read from one supplier link, in feed order. Two reads are equal when they hold
 * the same headlines.
 */
public class DateFormatContext {
    private final PatternSource source;
    private final List<String> headlines;

    public DateFormatContext(PatternSource source, List<String> headlines) {
        this.source = source;
        // A copy, so later changes to the caller's list do not alter this read.
        this.headlines = new ArrayList<>(headlines);
    }

    public PatternSource getSource() {
        return this.source;
    }

    public List<String> getHeadlines() {
        // A read-only view; its size always equals size().
        return Collections.unmodifiableList(this.headlines);
    }

    public int size() {
        return this.headlines.size();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateFormatContext && this.headlines.equals(((DateFormatContext) o).headlines);
    }

    @Override
    public int hashCode() {
        return this.headlines.hashCode();
    }

    @Override
    public String toString() {
        return this.source + ": " + this.headlines.size() + " headlines";
    }
}
