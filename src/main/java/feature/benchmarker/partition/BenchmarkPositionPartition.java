/*
 * Represents a benchmark contract as a position with quantity 0.0 and a SHORT side, whose market
 * value is the contract's current position price. Its pnl, calc results and weight limit are fixed
 * values, and it has no partition item. It is both a Position and a PartitionModel, so code
 * working with either type can hold it.
 */
package feature.benchmarker.partition;

import feature.benchmarker.math.EdtTask;
import feature.combo.position.ComboPositionAggregation;
import feature.partitions.PortfolioPartitionSnapshot$ValueChangeSource;
import feature.partitions.Position;

import jalrotor.def.AccountSpec;

import java.util.List;

import jclient.Contract2;
import jclient.ContractFieldTag;
import jclient.Record;
import jclient.Record.PriceUsage;
import jclient.record.KeepAlivePreference;

import jcolumn.portfolio.PositionView;

import talrenex.calc.CalcResult;

import jfix.ExchangeInfo;
import jfix.FixCharUtil;

import optionmodel.order.ContractInfo;

public class BenchmarkPositionPartition extends Position implements PartitionModel {
    
    private final Contract2 contract;

    
    @Override
    public Contract2 getContract() {
        
        
        return this.contract;
        
    }
    
    @Override
    public double getMarketValue() { 
        
        
        boolean isProduction = BenchmarkPartition.isProduction();
        
        if( isProduction == true ) {
            
            // In production an invalid contract gives Double.MAX_VALUE; in debug mode the price is
            // read without that check.
            if( Contract2.isInvalid( getContract() )) {
                
                
                return Double.MAX_VALUE;
                
            }

        }
        
            
        // The price comes from the contract's record state, fetched with AS_IS, for the
        // VALUE_POSITION usage.
        return getContract()
        
                .getRecord()
                .getState(KeepAlivePreference.AS_IS)
                .getPrice(Record.PriceUsage.VALUE_POSITION);    
        
                    }

    @Override   
    public CalcResult getCalcResult(ComboPositionAggregation aggregation,
            PositionView view) { 
        
        // Returns ZERO for every aggregation and view, so totals built from these calls get
        // nothing from this entry.
        return CalcResult.ZERO; 
    } 

    @Override
    public CalcResult getCalcDefault() { 
        
        return CalcResult.ZERO; 
    }

    @Override
    public PartitionItem getPartitionItem() { 
        
        return null; 
    }

    public BenchmarkPositionPartition(AccountSpec account, Contract2 contract, 
            double value) {

        // The contract must not be null, since its key is read before anything else happens.
        super(account, new ContractInfo(contract.getContractKey()), null);

        // Side and quantity are set after the super call, each tagged with the BenchmarkPosition
        // source; quantity is set to 0.0.
        setSide(FixCharUtil.SHORT, PortfolioPartitionSnapshot$ValueChangeSource.BenchmarkPosition);
        
        this.contract = contract;
        
        setQuantity(0.0, PortfolioPartitionSnapshot$ValueChangeSource.BenchmarkPosition);
    }
    
    @Override
    public double getPnl(EdtTask task) {
        
        // Zero for any task, matching the zero quantity set in the constructor.
        return 0.0;
        
    }
    
    
    @Override
    public List<ContractFieldTag> getContractFields(ExchangeInfo exch) {
        
        
        // exch must not be null; unlike BenchmarkPartition.getTagsFor, no ticker or asset-class
        // tags are put first.
        return exch.getDescriptor().getFieldTags();
        
    }
    
    @Override
    public double getWeightLimit(EdtTask task) {
        
        
        // Double.MAX_VALUE for any task; elsewhere in this code that value marks an unset figure.
        return Double.MAX_VALUE;
        
    }
    
}
