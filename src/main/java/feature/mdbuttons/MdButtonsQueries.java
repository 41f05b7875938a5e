package feature.mdbuttons;

import java.util.ArrayList;
import java.util.List;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.record.MarketDataRegistry;

import belvalio.DelayedMarketDataList;

public class MdButtonsQueries {

    /**
     * Looked up through the client context on every call rather than cached.
     */
    private static MarketDataRegistry getTradingService() {
        ClientContext cc = ClientContext.getInstance();
        return cc.getMarketDataRegistry();
    }

    /**
     * Returns true if the contract has market data
     * 
     * @param contract the contract to look up
     * @return true if the contract has market data, otherwise false
     */
    public static boolean hasMarketData(Contract2 contract) {
        MarketDataRegistry tradingService = getTradingService();
        List<?> marketData = tradingService.getMarketData(contract,
                MarketDataType.TOP);

        // Only a null result means no market data; an empty list still returns true.
        return marketData != null;
    }

    /**
     * Returns a market data summary of the provided contract
     * 
     * @param contract the contract to look up
     * @return a market data summary of the provided contract, or null if it has no market data
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static String getMarketDataSummary(Contract2 contract) {
        MarketDataRegistry tradingService = getTradingService();
        List<?> marketData = tradingService.getMarketData(contract,
                MarketDataType.TOP);

        // Stays null when the registry has no TOP data for the contract.
        String md = null;
        if (marketData != null) {
            // Copied into a raw list so the wildcard-typed result can be passed to summarize; the
            // registry's own list is not handed on.
            List md1 = new ArrayList<>();
            md1.addAll(marketData);
            md = DelayedMarketDataList.summarize(md1, contract);
        }

        return md;
    }

}
