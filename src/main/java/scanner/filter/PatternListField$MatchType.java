package scanner.filter;

/**
 * How the patterns of a pattern list filter match: names containing an included pattern, or
 * also names containing an excluded pattern left out.
 */
public enum PatternListField$MatchType {
    /** Only include patterns. */
    CONTAINS,
    /** Include patterns and exclude patterns. */
    CONTAINS_OR_EXCLUDES;

    /** Whether the list has exclude patterns as well. */
    public boolean hasExcludes() {
        return this == CONTAINS_OR_EXCLUDES;
    }
}
