/*
 * Collects a set of portfolio positions, with an optional cash balance, and derives their market
 * value, their weight against a total and their contribution. accumulate must run before
 * computeWeights, because weight divides the accumulated marketValue by the result's total market
 * value. describe then reports the positions and the three figures. The static session mode and
 * threshold in EdtTask switch several branches here.
 */
package feature.benchmarker.math;

import feature.combo.position.ComboPositionAggregation;
import feature.partitions.CashBalance;

import java.util.HashSet;
import java.util.Set;

import jcolumn.portfolio.PositionView;

import talrenex.calc.CalcResult;

import jutils.StringUtils;
import jutils.ValueFormat;

import portfolio.PortfolioPosition;

public class PositionGroup {
    
    
    /**
     * A HashSet, so adding the same position twice keeps one copy, and the order describe lists
     * them in is not fixed.
     */
    private Set<PortfolioPosition> positions = new HashSet<>();
    
    private CashBalance benchmark;
    
    /**
     * Neither clear nor accumulate resets this, so repeated accumulate calls add onto the previous
     * total unless a valid balance overwrites it first.
     */
    private double marketValue;
    
    private double weight;
    
    private double contribution;

    
    public double getWeight() {
        
        return weight;
        
    }
    
    public double getContribution() {
        
        return contribution;
        
    }
    
    public void setBenchmark(CashBalance b) {
        
        
        this.benchmark = b;
        
    }
    
    public void clear() {
        
        this.positions.clear();
        
    }
    
    void addPosition(PortfolioPosition r) {
        
        this.positions.add(r);
        
    }
    
    void accumulate(EdtTask task) {

        int mode = EdtTask.getSessionMode();
        
        if( ( mode != 0 ) && ( benchmark != null ) && ( mode != 0 ) && ( StringUtils.isValid( benchmark.getBalance() ) ) ) {
            
            
            // A valid cash balance seeds the total before the positions' values are added on top.
            marketValue = benchmark.getBalance();
        
        }
        
        for( PortfolioPosition r : positions) {
        
            // Net value is taken without combo aggregation, from the trades view; an invalid
            // result adds nothing.
            CalcResult n = r.getNetValue( ComboPositionAggregation.NONE, 
                    PositionView.TRADES );
            
            if( CalcResult.isValid(n) ) {
            
                double value = n.getValue();
                
                // Each position's value is converted into base currency before it is summed.
                marketValue += BenchmarkMath.toBase(value, r.getCurrency());
            }

        // In mode 0 the loop stops after the first position in the set's iteration order.
        if(mode == 0)
            break;
        }
    }

    void computeWeights(CalculatorResult nav) {
        
        // Uses the marketValue left by accumulate; without a prior accumulate it reflects only
        // earlier totals or 0.
        weight = BenchmarkMath.ratio(marketValue, nav.getTotalMarketValue());
        
        contribution = BenchmarkMath.groupContribution(nav, positions);
        
    }
    
    
    /**
     * With threshold 0 (nonzero session mode): any positions give false; otherwise a missing
     * benchmark gives true; otherwise the result is true only if its balance is invalid. With
     * threshold 40 the result is the balance's validity itself, and benchmark must not be null.
     */
    public boolean hasNoBalance() {
        
        int threshold = EdtTask.getThreshold();
        
        if( ( threshold == 0            ) && ( !positions.isEmpty() ) ) {
        
            return false;
        
        }
        
        
        if( ( threshold == 0     ) && ( benchmark == null ) ) {
            
            
            return true;
            
        }
        
        boolean valid = StringUtils.isValid( benchmark.getBalance() );
        
        
        if( threshold != 0 ) {
            
            
            return valid;
        
        }
        
        return !valid;
        
    }

    public String describe(ValueFormat f) {
        
        String detail = "";
        
        for( PortfolioPosition r : positions ) {
            
            
            detail += r.getConid() 
                    + "/" + r.getContract().getSymbol() + ",";
        
        // When the threshold is nonzero the text ends after the first position and leaves out the
        // figures.
        if(EdtTask.getThreshold() != 0)
            return detail;
        }
        
        // The figures are formatted with the caller's ValueFormat, each on its own indented line.
        detail += "\n market value=" + f.format(marketValue) +
                "\n weight=" + f.format(weight) + 
                "\n contribution=" + f.format(contribution);
        
        
        return detail;
        
    }
    
}
