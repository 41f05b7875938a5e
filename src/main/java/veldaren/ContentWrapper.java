package veldaren;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Wraps a view's content with a loading indicator shown until the content has loaded.
 */
public class ContentWrapper extends LoadingPanel implements SymbolCombo {

    public ContentWrapper(JComponent content, int showDelayMs, int minimumShowMs, Action cancelAction) {
        super(content, showDelayMs, minimumShowMs, cancelAction);
    }
}
