package twslaunch.trader.common.document;

/**
 * Told when the text of an observed document changes, or when the document is marked updated.
 */
@FunctionalInterface
public interface DocumentChangeHandler {

   void documentChanged(ObservableDocument document);
}
