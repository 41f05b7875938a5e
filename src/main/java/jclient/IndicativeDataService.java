package jclient;

import java.util.concurrent.CompletableFuture;

import app.marketdata.MarketDataType;

import cybezo.IndicativeDataContractMgr$IndicativeDataPurpose;
import cybezo.SubscriptionService;

/**
 * Finds the indicative contract of a contract: the one whose quotes stand for it (the contract it
 * is linked to, else the session's own instance of it). For market data the indicative contract is
 * subscribed to top of book too.
 */
public class IndicativeDataService {

    private final ContractRegistry registry;

    public IndicativeDataService( ContractRegistry registry) {
        this.registry = registry;
    }

    public CompletableFuture<Contract2> request( Contract2 contract, IndicativeDataContractMgr$IndicativeDataPurpose purpose) {
        CompletableFuture<Contract2> result = new CompletableFuture<>();
        if ( Contract2.isEmpty( contract)) {
            result.completeExceptionally( new IllegalArgumentException( "no contract"));
            return result;
        }
        Contract2 linked = SubscriptionService.getLinkedContract( contract);
        Contract2 indicative = linked != null ? linked : SubscriptionService.resolve( contract);
        if ( purpose == IndicativeDataContractMgr$IndicativeDataPurpose.MARKET_DATA) {
            registry.subscribe( indicative, MarketDataType.TOP);
        }
        result.complete( indicative);
        return result;
    }
}
