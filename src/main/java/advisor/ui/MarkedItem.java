package advisor.ui;

/**
 * Marks a list item that renderers flag with a small icon beside its text, e.g. an entry the user
 * should notice in a clearing or allocation list.
 */
public interface MarkedItem {
}
