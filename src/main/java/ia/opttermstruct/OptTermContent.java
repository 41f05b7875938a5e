package ia.opttermstruct;

import java.util.ArrayList;
import java.util.List;

import feature.volatilitylab.base.CustomDate;

import jclient.ClientContext;
import jclient.Contract2;

import belvalio.ContentCopySettings;

import ia.termstruct.DateSelectionContent;

/**
 * What an option term structure window shows: the contract whose implied volatility term
 * structure is charted and the dates compared, today and the default comparison date at first.
 */
public class OptTermContent extends DateSelectionContent<OptTermContent> {
    private static final long serialVersionUID = 1L;

    /** The contract charted: the first quote element's, else EMPTY. */
    @Override
    public Contract2 getContract() {
        return isEmpty() ? Contract2.EMPTY : getQuoteElements().get(0).getContract();
    }

    /** Starts the content from the defaults: no contract, today and the default comparison date. */
    public OptTermContent withDefaults() {
        setDefaults();
        List<CustomDate> dates = new ArrayList<>(getDateSelection().getDates());
        if (!dates.contains(CustomDate.defaultDate)) {
            dates.add(CustomDate.defaultDate);
        }
        getDateSelection().setDates(dates);
        return this;
    }

    /** Copied with the window the term structure window manager makes again. */
    @Override
    public ContentCopySettings getCopySettings() {
        return ContentCopySettings.from(ClientContext.getInstance().b3().getOptTermStruct());
    }
}
