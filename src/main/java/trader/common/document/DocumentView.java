package trader.common.document;

/**
 * Marks a panel that shows a summary document, e.g. of an account or a model, inside a table
 * row or a window.
 */
public interface DocumentView
{
}
