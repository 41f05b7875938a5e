package trader.permticket;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

import feature.font.FontType;

import trader.configuration.data.ArQuoteElements;

/**
 * What a persistent order ticket window shows: the quotes above its order line, whether its details
 * are expanded and the font type of its text. A docked ticket sits in a sidecar of another window.
 */
public class PersistentOrderTicketContent extends AbstractContent {

    private static final long serialVersionUID = 1L;

    private final boolean docked;
    private ArQuoteElements quoteElements = new ArQuoteElements();
    private boolean expanded = true;
    private FontType fontType;

    public PersistentOrderTicketContent(boolean docked) {
        this.docked = docked;
    }

    /** Whether the ticket sits in a sidecar of another window rather than in a window of its own. */
    public boolean isDocked() {
        return docked;
    }

    /** The quotes shown above the order line. */
    public ArQuoteElements getQuoteElements() {
        return quoteElements;
    }

    public void setQuoteElements(ArQuoteElements quoteElements) {
        this.quoteElements = quoteElements == null ? new ArQuoteElements() : quoteElements;
        setModified(true);
    }

    /** Whether the ticket shows its details below the order line. */
    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setModified(true);
    }

    /** The font type of the ticket's text; null for the global one. */
    public FontType getFontType() {
        return fontType;
    }

    public void setFontType(FontType fontType) {
        this.fontType = fontType;
        setModified(true);
    }

    @Override
    public ContentCopySettings getCopySettings() {
        return ContentCopySettings.DO_NOT_COPY;
    }
}
