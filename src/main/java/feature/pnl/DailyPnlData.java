/*
 * Holds one contract's daily P&L inputs and derives the live position and average cost from them.
 * The inputs are the position and total cost at midnight, plus money traded, realized P&L and
 * quantity traded since midnight. Double fields start at Double.MAX_VALUE and Quantity fields at
 * null until the setters fill them, and getAvgCost computes nothing until hasValidData accepts all
 * five inputs. Subclasses only supply getInitType, which toString appends. The daily P&L and
 * market value figures are stored apart and feed neither derived value.
 */
package feature.pnl;

import jutils.Quantity;
import jutils.StringUtils;

public abstract class DailyPnlData implements DailyPnlInitData
{
    /** Open position at midnight */
    private Quantity m_positionAtMidnight;
    /** Accumulated so far in the day */
    private double m_moneyTradedSinceMidnight = Double.MAX_VALUE;
    /** Accumulated so far in the day */
    private double m_realizedPnLSinceMidnight = Double.MAX_VALUE;
    /** Accumulated so far in the day */
    private Quantity m_tradedQtySinceMidnight;
    private double m_totalCostAtMidnight = Double.MAX_VALUE; // value of open position at the most recent midnight
    
    public Quantity getPositionAtMidnight() {
        return m_positionAtMidnight;
    }

    public double getMoneyTraded() {
        return m_moneyTradedSinceMidnight;
    }

    public double getRealizedPnl() {
        return m_realizedPnLSinceMidnight;
    }

    public Quantity getTradedQty() {
        return m_tradedQtySinceMidnight;
    }

    public double getTotalCost() {
        return m_totalCostAtMidnight;
    }

    /**
     * Each subclass returns a fixed constant here, and toString appends it to its output.
     */
    public abstract DailyPnLData$InitType getInitType();

    public void setPositionAtMidnight(Quantity upos) {
        m_positionAtMidnight = upos;
    }

    public void setMoneyTraded(double value) {
        m_moneyTradedSinceMidnight = value;
    }

    public void setRealizedPnl(double value) {
        m_realizedPnLSinceMidnight = value;
    }

    public void setTradedQty(Quantity uqty) {
        m_tradedQtySinceMidnight = uqty;
    }

    public void setTotalCost(double value) {
        m_totalCostAtMidnight = value;
    }

    /** Daily P&L and market value given as figures, as for a row adding up several accounts */
    private double m_dailyPnl = Double.MAX_VALUE;
    private Quantity m_marketValue;

    public double getDailyPnl() {
        return m_dailyPnl;
    }

    public void setDailyPnl(double value) {
        m_dailyPnl = value;
    }

    public Quantity getMarketValue() {
        return m_marketValue;
    }

    public void setMarketValue(Quantity value) {
        m_marketValue = value;
    }

    /**
     * Subclasses cannot call this directly; they go through the package-private tag constructor
     * below.
     */
    private DailyPnlData() { }

    public String toString() {
        return "m_positionAtMidnight=" + m_positionAtMidnight + ";m_tradedQtySinceMidnight=" + m_tradedQtySinceMidnight + ";m_totalCostAtMidnight=" + m_totalCostAtMidnight
                + ";m_moneyTradedSinceMidnight=" + m_moneyTradedSinceMidnight + ";m_realizedPnLSinceMidnight=" + m_realizedPnLSinceMidnight + ";" + getInitType();
    }
    
    public boolean hasValidData() {
        return
        StringUtils.isValid( this.m_positionAtMidnight ) && 
        StringUtils.isSet( m_moneyTradedSinceMidnight ) &&
        StringUtils.isSet( m_realizedPnLSinceMidnight ) &&
        StringUtils.isValid( m_tradedQtySinceMidnight ) &&
        StringUtils.isSet( m_totalCostAtMidnight ); 
    }

    /**
     * Midnight position plus the quantity traded since, e.g. 10 + 5 = 15; returns null unless both
     * parts are valid.
     */
    public Quantity getCurrentPosition() {
        return Quantity.isValid( getPositionAtMidnight() ) && Quantity.isValid( getTradedQty() ) ? getPositionAtMidnight().add( getTradedQty() ) : null;
    }

    /**
     * Example: total cost 1000, money traded 300 and realized 50 give 1000 - 300 + 50 = 750 at end
     * of day. With a live position of 15, the average cost is 750 / 15 = 50.
     */
    public double getAvgCost() {
        if( !this.hasValidData() )
            return Double.MAX_VALUE;
        
        double costAtTheEndOfDay = this.getTotalCost() - this.getMoneyTraded() + this.getRealizedPnl();
        Quantity uposLive = this.getCurrentPosition();
        
        // A zero or invalid live position would make the division meaningless, so Double.MAX_VALUE
        // is returned instead.
        if( !Quantity.isValidNonZero( uposLive) ) return Double.MAX_VALUE;
        
        return StringUtils.isSet( costAtTheEndOfDay ) ? costAtTheEndOfDay / uposLive.doubleValue() : Double.MAX_VALUE;
    }

    /**
     * The tag argument is not read; subclasses pass null.
     */
    DailyPnlData(PnlConstructorTag tag) {
        this();
    }
}
