package jclient;

import java.util.ArrayList;
import java.util.List;

import trader.common.data.DataCallback;

/**
 * The contracts related to a contract: the contract itself and, once the server has answered,
 * the contract it stands for (its underlying). Waiters run when the answer is in.
 */
public class ContractRelations {

    private final Contract2 base;
    private final List<Contract2> contracts = new ArrayList<>();
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean ready;

    public ContractRelations( Contract2 base) {
        this.base = base;
        contracts.add( base);
        load();
    }

    /** Asks the server for the related contract; with none known the relations are ready at once. */
    private void load() {
        if ( base.getUnderlyingConid() <= 0) {
            markReady();
            return;
        }
        base.requestUnderlying( new DataCallback() {
            @Override
            public void onData( Contract2 contract) {
                synchronized ( ContractRelations.this) {
                    if ( contract != null && !contracts.contains( contract)) contracts.add( contract);
                }
                markReady();
            }

            @Override
            public void onError( String message) {
                markReady();
            }
        });
    }

    private void markReady() {
        List<Runnable> run;
        synchronized ( this) {
            ready = true;
            run = new ArrayList<>( waiting);
            waiting.clear();
        }
        for ( Runnable r : run) r.run();
    }

    public synchronized boolean isReady() {
        return ready;
    }

    /** Runs the task now when the relations are loaded, otherwise once they are. */
    public void whenReady( Runnable task) {
        synchronized ( this) {
            if ( !ready) {
                waiting.add( task);
                return;
            }
        }
        task.run();
    }

    /** The related contracts, the base contract first. */
    public synchronized Contract2[] getContracts() {
        return contracts.toArray( new Contract2[0]);
    }
}
