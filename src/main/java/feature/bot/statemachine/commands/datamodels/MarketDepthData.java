package feature.bot.statemachine.commands.datamodels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import feature.integratedticket.marketdepth.MarketDepthModel;
import feature.integratedticket.marketdepth.MarketQuote;

import jclient.Contract2;

/**
 * The market depth of one side of a contract's book as a bot request read it: the quotes of a
 * released depth model, best price first. It is a snapshot, so it is answered from the start.
 */
public class MarketDepthData implements RequestItem {

    private final Contract2 contract;
    private final boolean askSide;
    private List<MarketQuote> quotes;

    public MarketDepthData(MarketDepthModel model) {
        this.contract = model.getInstrument();
        this.askSide = model.isAskSide();
        this.quotes = Collections.unmodifiableList(new ArrayList<>(model.getQuotes()));
    }

    public Contract2 getContract() {
        return contract;
    }

    /** Whether the quotes are offers; else bids. */
    public boolean isAskSide() {
        return askSide;
    }

    /** The quotes, best price first; empty once destroyed. */
    public List<MarketQuote> getQuotes() {
        return quotes;
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public void destroy() {
        quotes = Collections.emptyList();
    }
}
