/*
 * Static helpers that classify rows for the filters. They detect cash by security type and combos
 * by runtime class (PartitionComboPosition first, then ComboPosition). They also test for a zero
 * amount and look up combo legs. PortfolioFilterState and TradingPortfolioOptionComboFilter call
 * these to route each row before any symbol or contract-id test.
 */
package trader.common.portfolio;

import feature.combo.position.ComboPosition;
import feature.combo.position.ComboPositionAggregation;
import feature.partitions.PartitionComboPosition;

import jclient.Contract2;

import talrenex.TradingSnapshot;

import jfix.ColumnFilter;
import jfix.ComboLegs;

import portfolio.AccountPosition;

import twslaunch.jutils.CollectionUtils;

public class PortfolioFilterUtil {
    
    public static int getComboSize(AccountPosition position) {
        
        // Under the load-time state flags is 88, so any combo gives Integer.MAX_VALUE and any
        // other position gives its own conid.
        final int flags = PortfolioFilter.computeFilterFlags();
        int n = PortfolioFilterUtil.isComboPosition(position) ? 1 : 0;
        
        if (flags != 0) {
            if (n == 0) {
                n = position.getConid();
            } else {
                n = Integer.MAX_VALUE;
            }
        }
        return n;
    }
    
    public static boolean isCashPosition(AccountPosition position) {
        // Compares by reference against ColumnFilter.CASH.
        return position.getSecType() == ColumnFilter.CASH;
    }
    
    public static boolean hasSymbolMatch(AccountPosition p) {
        
        // Despite the method's name, the result is whether the position's amount is zero by
        // CollectionUtils.isZero. Combos read that amount with BACKOUT aggregation and others with
        // NONE.
        ComboPositionAggregation type = !PortfolioFilterUtil.isComboPosition(p) 
                ? ComboPositionAggregation.NONE : ComboPositionAggregation.BACKOUT;
        
        return CollectionUtils.isZero(p.getPosition(type));
    }
    
    public static boolean isComboPosition(AccountPosition p) {
        
        final int flags = PortfolioFilter.computeFilterFlags();
        boolean result = p instanceof PartitionComboPosition;
        if (flags != 0) {
            if (result) {
                return true;
            }
            result = p instanceof ComboPosition;
        }
        if (flags != 0) {
            if (result) {
                return true;
            }
            result = false;
        }
        
        return result;
    }
    
    public static ComboLegs getComboLegs(AccountPosition position) {
        // With the shared value 0, PartitionComboPosition is tried first and then ComboPosition.
        // Any other position gives null, which callers must handle.
        final int flags = PortfolioFilter.getFilterFlags();
        boolean isCombo = position instanceof PartitionComboPosition;
        
        ComboLegs legs;

        if (flags == 0) {
            if (isCombo) {
                PartitionComboPosition cp = (PartitionComboPosition) position;
                legs = cp.getComboLegs();
                if (flags == 0) {
                    return legs;
                }
            }
            isCombo = position instanceof ComboPosition;
        }
        
        if (!isCombo) {
            legs = null;
            return legs;
        }
        
        legs = ((ComboPosition)position).getComboLegs();
        
        if (flags == 0) {
            return legs;
        }
        
        legs = null;
        return legs;
    }
    
    public static boolean isCashOrder(TradingSnapshot order) {
        // An order whose contract is null is never cash, because the null check runs before
        // getSecType.
        final int flags = PortfolioFilter.computeFilterFlags();
        Contract2 contract = order.getContract();
        
        if (flags != 0) {
            if (contract == null) {
                return false;
            }
            contract = order.getContract();
        }
        
        if (contract.getSecType() == ColumnFilter.CASH) {
            return true;
        }
        return false;
    }
    
    public static boolean hasComboLegMatch(TradingSnapshot order) {
        // Like hasSymbolMatch, this reports whether the order's amount, read with NONE
        // aggregation, is zero.
        return CollectionUtils.isZero(order.getPosition(ComboPositionAggregation.NONE));
    }
    
}
