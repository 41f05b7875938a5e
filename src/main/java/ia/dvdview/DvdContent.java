package ia.dvdview;

import jclient.ClientContext;
import jclient.Contract2;

import belvalio.ContentCopySettings;

import ia.termstruct.DateSelectionContent;

/**
 * What a dividend view shows: the contract whose dividends are charted and the dates compared.
 */
public class DvdContent extends DateSelectionContent<DvdContent> {
    private static final long serialVersionUID = 1L;

    @Override
    public Contract2 getContract() {
        return isEmpty() ? Contract2.EMPTY : getQuoteElements().get(0).getContract();
    }

    /** Copied with the window the dividend window manager makes again. */
    @Override
    public ContentCopySettings getCopySettings() {
        return ContentCopySettings.from(ClientContext.getInstance().b3().getDvdView());
    }
}
