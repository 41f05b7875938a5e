package jcolumn.sort;

/**
 * A column sorted by a tag that names its sort pattern.
 */
public interface PatternMatch {

    String getSortTag();
}
