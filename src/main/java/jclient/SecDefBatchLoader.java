package jclient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import jfix.ArConidExchangePair;
import jfix.ConidExchangePair;

/**
 * Loads the contracts of many ids at once: each is asked of the contract service, and the
 * callback gets all that arrived once every answer (contract or error) is in.
 */
public class SecDefBatchLoader {

    private final ContractManager contracts;

    public SecDefBatchLoader( ContractManager contracts) {
        this.contracts = contracts;
    }

    /** Asks for the contracts of the pairs; the callback gets those found, in the order asked. */
    public void load( ArConidExchangePair query, Consumer<Contract2[]> callback) {
        if ( query == null || query.isEmpty()) {
            callback.accept( new Contract2[ 0]);
            return;
        }
        List<CompletableFuture<Contract2>> futures = new ArrayList<>( query.size());
        for ( ConidExchangePair pair : query) {
            futures.add( contracts.requestContract( pair, ExchangeProtocol.DEFAULT).exceptionally( error -> null));
        }
        CompletableFuture.allOf( futures.toArray( new CompletableFuture[ 0])).thenRun( () -> {
            List<Contract2> found = new ArrayList<>( futures.size());
            for ( CompletableFuture<Contract2> f : futures) {
                Contract2 c = f.join();
                if ( c != null) {
                    found.add( c);
                }
            }
            callback.accept( found.toArray( new Contract2[ 0]));
        });
    }

    /** Asks for the contracts of the pairs and hands the definitions of those found to the listener, as one batch. */
    public void request( ArConidExchangePair query, jsecdef.batch.SecdefBatchListener listener) {
        load( query, contracts -> {
            jsecdef.OrderBatch batch = new jsecdef.OrderBatch();
            for ( Contract2 contract : contracts) {
                batch.add( contract.getSecdef());
            }
            listener.onSecdefs( batch);
        });
    }

    /**
     * Asks for the definitions of the pairs, as request(query, SecdefBatchListener) does, and hands
     * those found to the listener as one response. The loader asks the server the same way for
     * every protocol, so the protocol only names what the caller wants the answer for.
     */
    public void request( ArConidExchangePair query, ExchangeProtocol protocol, PortfolioTableListener listener) {
        load( query, contracts -> {
            jsecdef.OrderBatch batch = new jsecdef.OrderBatch();
            for ( Contract2 contract : contracts) {
                batch.add( contract.getSecdef());
            }
            listener.process( new jsecdef.SecdefResponse( null, null, null, batch));
        });
    }

    /** Asks for the contracts of the pairs and hands those found to the listener. */
    public void resolve( ArConidExchangePair query, jsecdef.batch.ContractBatchListener listener) {
        load( query, listener::onContracts);
    }

    /** Asks for the contracts of the pairs and hands those found to the batch listener. */
    public void resolve( ArConidExchangePair query, jsecdef.batch.BatchListener listener) {
        load( query, listener::onContracts);
    }
}
