package trader.order.entry;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

import trader.configuration.data.QuoteElement;

/**
 * The saved content of an order dialog placed in a window: how it is shown, the contract it opens
 * with and whether it is docked.
 */
public class OrderDialogContent extends AbstractContent {
    private static final long serialVersionUID = 1L;

    private OrderDialogType type = OrderDialogType.DIALOG;
    /** Not serializable; the window's layout saves the contract itself. */
    private transient QuoteElement quoteElement;
    private boolean docked;

    public OrderDialogType getType() {
        return type;
    }

    public void setType(OrderDialogType type) {
        this.type = type == null ? OrderDialogType.DIALOG : type;
    }

    /** The contract the dialog opens with. */
    public QuoteElement getQuoteElement() {
        return quoteElement;
    }

    public void setQuoteElement(QuoteElement quoteElement) {
        this.quoteElement = quoteElement;
    }

    public boolean isDocked() {
        return docked;
    }

    public void setDocked(boolean docked) {
        this.docked = docked;
    }

    @Override
    public ContentCopySettings getCopySettings() {
        return ContentCopySettings.DO_NOT_COPY;
    }
}
