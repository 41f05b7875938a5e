/*
 * Describes a historical-volatility column fixed to a 52-week window, the HV_RANK52 data unit and
 * the HVRANK source, requiring only the HV_RANK52 spec. The constructor hands two fixed numbers to
 * the superclass. A static flag, shared by every instance, is set on class load and can be read or
 * reset through the static methods.
 */
package jcolumn.volstats.hv;

import torlerel.WeeksAndDays;
import torlerel.Sentinel;
import torlerel.TorleRelType;

import jclient.record.MarketDataUnit;

import jcolumn.volstats.HistImpVols;

public class HVRank52Column extends AbstractHistoricVolatilityColumn {
    
    //static element
    private static boolean initialized;
    
    static {
        // The flag starts false, so this test passes at class load and the flag reads true
        // afterwards, until something calls setInitialized(false).
        if (isUninitialized()) {
            setInitialized(true);
        }
    }
    
    @Override
    public WeeksAndDays getWeeks() {
        return WeeksAndDays.WEEKS_52;
    }
    
    @Override
    public MarketDataUnit getUnit() {
        return MarketDataUnit.HV_RANK52;
    }
    
    @Override
    public HistImpVols getSource() {
        return HistImpVols.HVRANK;
    }
    
    //constructor
    public HVRank52Column() {
        super(6325, 5052);
    }
    
    //query
    @Override
    public Sentinel[] getRequiredSpecs() {
        return new Sentinel[] { TorleRelType.HV_RANK52 };
    }
    
    //command
    public static void setInitialized(boolean initialized) {
        HVRank52Column.initialized = initialized;
    }
    
    //query
    public static boolean isInitialized() {
        return initialized;
    }

    //query
    public static boolean isUninitialized() {
        // Returns the negation of isInitialized().
        if (!isInitialized())
        return true;
        return false;
    }

}
