package trader.option.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Instrument2;

import trader.common.data.DataSource;

/**
 * What the data models of one option chain share: the underlyings the chain is built for and
 * where quotes of them are asked for. A model rebuilt from the context starts from its
 * underlyings.
 */
public class ChainDataContext {

    private final DataSource quotes;
    private final List<Instrument2> underlyings = new CopyOnWriteArrayList<>();

    public ChainDataContext(DataSource quotes) {
        this.quotes = quotes;
    }

    /** Sets the underlyings and asks for their quotes; empty instruments are skipped. */
    public void setUnderlyings(List<Instrument2> list) {
        List<Instrument2> kept = new ArrayList<>();
        if (list != null) {
            for (Instrument2 instrument : list) {
                if (!Instrument2.isEmpty(instrument)) kept.add(instrument);
            }
        }
        underlyings.clear();
        underlyings.addAll(kept);
        if (quotes != null) {
            for (Instrument2 instrument : kept) quotes.onQuote(instrument);
        }
    }

    /** The underlyings, as an unmodifiable copy. */
    public List<Instrument2> underlyings() {
        return Collections.unmodifiableList(new ArrayList<>(underlyings));
    }

    public DataSource quotes() {
        return quotes;
    }
}
