package feature.aggbook;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

import jfix.ConidExchangePair;

/**
 * What an aggregated book window shows: the contract whose book it aggregates, by conid and
 * exchange.
 */
public class AggBookContent extends AbstractContent {

    private static final long serialVersionUID = 1L;

    private ConidExchangePair contract;

    /** The contract of the book; null while none is chosen. */
    public ConidExchangePair getContract() {
        return contract;
    }

    public void setContract(ConidExchangePair contract) {
        this.contract = contract;
        setModified(true);
    }

    @Override
    public ContentCopySettings getCopySettings() {
        return ContentCopySettings.DO_NOT_COPY;
    }
}
