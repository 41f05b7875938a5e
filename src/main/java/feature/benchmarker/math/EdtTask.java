/*
 * Holds one benchmark calculation run: the partition, index and price snapshot it reads, and the
 * CalculatorResult it produces. It also keeps a process-wide session mode integer that other
 * benchmark classes read to choose between code paths. EMPTY is a placeholder built through the
 * private constructor, with DEFAULT partition, index and result and no snapshot, and isReal tells
 * it apart from real tasks. destroy releases the result only when the threshold is 0 and the
 * result is ready, then drops the snapshot.
 */
package feature.benchmarker.math;

import feature.benchmarker.index.BenchmarkIndex;
import feature.benchmarker.partition.PartitionKind;
import feature.benchmarker.snapshot.PriceSnapshotRegistry;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;

import twslaunch.trader.common.Disposable;

public class EdtTask implements Disposable {
    
    public static EdtTask EMPTY = new EmptyBenchmarkCalculator();
	
    private final PartitionKind partition;
    private final BenchmarkIndex index;
    private PriceSnapshotRegistry snapshot;
    private CalculatorResult status;
    /**
     * Static and unsynchronized, so every task and reader sees the last value set; the static
     * block below starts it at 34.
     */
    private static int sessionMode;
    
	static { 
	    
	    EdtTask.setSessionMode(34);
	    
	}
	
	public BenchmarkIndex getIndex() {
	    
	   
	    return index;
	    
	}
	
	public PartitionKind getPartition() {
	    
	    
	    return partition;
	    
	}
	
	public PriceSnapshotRegistry getSnapshot() {
	    
	    
	    return snapshot;
	    
	}
	
	public AccountSpec getAccountSpec() {
	    
	   
	    return ClientContext.instance().getAccountSpec();
	    
	}
	
	public CalculatorResult getStatus() {
	    
	    
	    return status;
	    
	}

  
    public static boolean isReal(EdtTask task) {
        
        // With a nonzero session mode a null task counts as not real; with mode 0 a null task
        // passes the identity check below and is reported as real.
        if( ( EdtTask.getSessionMode() != 0 ) && ( task == null ) ) {
            
            return false;
            
        }
        
        return task != EMPTY;
        
    }
    
    private EdtTask() {
        
        this.partition = PartitionKind.DEFAULT;
        this.index = BenchmarkIndex.DEFAULT;
        this.status = CalculatorResult.DEFAULT;
        this.snapshot = null;
        
    }
    
    public EdtTask(PartitionKind partition, BenchmarkIndex index, PriceSnapshotRegistry snapshot, double resultSlot) {
        
        this.partition = partition;
        this.snapshot = snapshot;
        this.index = index;
        // CalculatorResult receives this task before the constructor returns; partition, snapshot
        // and index are already assigned at that point.
        this.status = new CalculatorResult(this, resultSlot);
        
    }
    
    @Override
    public void destroy() {
        
        // getThreshold is 0 only for a nonzero session mode, so the release happens only outside
        // mode 0 and only for a ready result; status is then reset to DEFAULT.
        if( ( EdtTask.getThreshold() == 0            ) && ( CalculatorResult.isReady( status ) ) ) {
        
            
            status.release();
            
            status = CalculatorResult.DEFAULT;
        
        }
        
        // Cleared in every case, so describe calls that read the snapshot must come before
        // destroy.
        snapshot = null;
        
    }
    
    public void onValidTotalsReceived() {
        
    }   
    
    public void runSafely(Runnable runnable) {
        
        // Runs on the calling thread with no exception handling, so any exception from the
        // runnable reaches the caller.
        runnable.run();
        
    }
    
    EdtTask(EmptyBenchmarkCalculator marker) {
        
        this();
        
    }
    
    public static void setSessionMode(int mode) {
        
        sessionMode = mode;
        
    }
    
    public static int getSessionMode() {
        
        
        return sessionMode;
        
    }

    /**
     * Maps session mode 0 to 40 and every other mode to 0; e.g. with the initial mode 34 the
     * threshold is 0.
     */
    public static int getThreshold() {
        
        if( getSessionMode() == 0            ) {

        return 40;
        
        }
        return 0;
        
    }

}
