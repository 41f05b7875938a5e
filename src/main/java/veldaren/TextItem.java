package veldaren;

/**
 * A list or combo entry shown as plain text, such as a caption between groups of entries.
 */
public interface TextItem {

    String getLabel();
}
