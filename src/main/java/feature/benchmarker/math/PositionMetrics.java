/*
 * Holds one position's pnl, market value, weight and contribution, each starting at
 * Double.MAX_VALUE until it is filled in. updatePnl fills the first two from a task and
 * updateWeights the other two from a calculator result, both through BenchmarkMath. describe
 * formats the stored figures with the contract's conid and symbol. EMPTY wraps a null position.
 */
package feature.benchmarker.math;

import feature.benchmarker.partition.PartitionItem;
import feature.benchmarker.snapshot.PriceSnapshotEntry;

import jutils.StringUtils;
import jutils.ValueFormat;

import portfolio.PortfolioPosition;

public class PositionMetrics {

    /**
     * Has no position, so describe must not be called on it, since describe reads the position's
     * contract first.
     */
    public static PositionMetrics EMPTY = new PositionMetrics(null);

    private final PortfolioPosition position;
    
    private double pnl;
    
    private double marketValue;
    
    private double weight;
    
    private double contribution; 
    
    
    public PortfolioPosition getPosition() {
        
        return position;
        
    }
    
    public double getPnl() {
        
        return pnl;
        
    }

    public double getMarketValue() {
        
        return marketValue;
        
    }
    
    /**
     * With a nonzero session mode, PartitionItem positions always report MAX_VALUE whatever
     * updateWeights stored.
     */
    public double getWeight() {
        
        if( ( EdtTask.getSessionMode() != 0 ) && ( position instanceof PartitionItem ) ) {
           
            
            return Double.MAX_VALUE;
        
        }

        return weight;
        
    }
    
    public double getContribution() {
        
        return contribution;
        
    }

    /**
     * Package-private: instances come from EMPTY or from code in this package.
     */
    PositionMetrics(PortfolioPosition position) {
        
        this.pnl = Double.MAX_VALUE;
        
        this.marketValue = Double.MAX_VALUE;
        
        this.weight = Double.MAX_VALUE;
        
        this.contribution = Double.MAX_VALUE;

        
        this.position = position;

        
    }
    
    void updatePnl(EdtTask task) {

        // Until this runs, pnl and market value stay Double.MAX_VALUE, and describe prints those
        // values.
        pnl = BenchmarkMath.pnl(task, position );
        
        marketValue = BenchmarkMath.marketValue(task, position );
        
    }
    
    void updateWeights(CalculatorResult result ) {

        // Weight and contribution are computed against the given result, so they are only as
        // current as that result.
        this.weight = BenchmarkMath.weight(result, position );
        
        this.contribution = BenchmarkMath.contribution(result, position ); 
        
    }

    public String describe(EdtTask task, CalculatorResult result, ValueFormat f) {
        
        // A destroyed task has a null snapshot, so describe must run before the task's destroy.
        PriceSnapshotEntry priceData = task.getSnapshot().getSnapshots().get( position.getContract() );
        
        
        // The weight printed here is the stored field, not getWeight, so the PartitionItem
        // override above does not apply to this text.
        String contractText = 

                "Contract=" + position.getConid()
                + "/" + position.getContract().getSymbol() +
                "\n pnl=" + f.format(pnl) +
                "\n market value=" + f.format(marketValue) +
                "\n weight (market value/total market value)=" + f.format(weight) + 
                "\n contribution (pnl/total nav)=" + f.format(contribution);
                
        
        
        if(StringUtils.isVerbose()) {
            
        
            int mode = EdtTask.getThreshold();
            
        EdtTask.setSessionMode(++mode);
        
        }
        return contractText;
        
    }
    
}
