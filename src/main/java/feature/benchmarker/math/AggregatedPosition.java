/*
 * Groups portfolio positions under one name and reports their combined benchmark contribution as a
 * single contribution detail of type Contract2.priceKey. Callers add positions with addPosition,
 * and getValue then sums each position's contribution from the benchmark result. Once a valid sum
 * is cached in value, getValue returns it unchanged, so positions added after that are not
 * counted.
 */
package feature.benchmarker.math;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;

import jutils.StringUtils;

import portfolio.PortfolioPosition;

public class AggregatedPosition implements ContributionDetail {
    
    private final String name;

    /**
     * Holds Double.MAX_VALUE until a contribution is summed; computeValue tests it with
     * StringUtils.isValid to tell a cached total from none.
     */
    private double value;
    
    private final CalculatorResult benchmark;
    
    private final List<PortfolioPosition> positions;

    
    @Override
    public Contract2 getType() {
        
        
        return Contract2.priceKey;
        
    }
    
    @Override
    public String getName() {
        
        
        return name;
        
    }
    
    @Override
    public double getValue() {
        
        
        return computeValue();
    
    }
    
    public AggregatedPosition(String name, CalculatorResult benchmark) {
        
        
        this.value = Double.MAX_VALUE;
        
        this.positions = new ArrayList<>();
        
        
        this.name = name;
        
        this.benchmark = benchmark;
        
        
    }
    
    public void addPosition(PortfolioPosition r) {
        
        
        this.positions.add(r);
        
    }
    
    // Sums the valid contributions of the positions once, then keeps the cached total
    private double computeValue() {

        int mode = EdtTask.getSessionMode();
        
        // Session mode 0 skips summing and returns whatever value holds, which is still
        // Double.MAX_VALUE if nothing was summed before.
        if( ( mode == 0 ) || ( StringUtils.isValid( value ) ) ) {
            
            
            return value;
        
        }
        
        for( PortfolioPosition r : positions ) {
            
            
            double n = benchmark.getMetrics(r).getContribution();
            
            // Invalid contributions are skipped, so one position without usable metrics doesn't
            // void the whole total.
            if( !StringUtils.isValid( n ) ) {
                
                
                continue;
            
            }
            // The first valid contribution replaces the initial marker instead of being added to
            // it; e.g. contributions 2.0, invalid, 3.0 give value 2.0 and then 5.0.
            if( StringUtils.isValid( value ) ) {
                
                    
                    value += n;
                
                }
            
            else
                
                value = n;
            
        }
        
        return value;
    
    }
    
}
