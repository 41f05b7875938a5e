package trader.common.quote;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The top of a quote panel: the underlying's symbol field and the panel's toggles. Activating it
 * shows it and puts the caret in the symbol field, ready for a new underlying.
 */
public class UnderlyingPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final QuoteSymbolEditor symbolEditor;

    public UnderlyingPanel(QuoteSymbolEditor symbolEditor, QuoteToggleBar toggleBar)
    {
        super(new BorderLayout());
        this.symbolEditor = symbolEditor;
        add(symbolEditor, BorderLayout.CENTER);
        add(toggleBar, BorderLayout.EAST);
    }

    /** Shows the panel and focuses the symbol field with its text selected. */
    public void activate()
    {
        setVisible(true);
        symbolEditor.requestFocusInWindow();
        symbolEditor.selectAll();
    }
}
