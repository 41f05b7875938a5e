/*
 * Describes an implied-volatility column fixed to a 52-week window, the IV_RANK52 data unit and
 * the IVRANK source, requiring only the IV_RANK52 spec. A static string array, shared by every
 * instance, is allocated on class load and exposed through a static getter and setter.
 */
package jcolumn.volstats.iv;

import torlerel.WeeksAndDays;
import torlerel.Sentinel;
import torlerel.TorleRelType;

import jclient.record.MarketDataUnit;

import jcolumn.volstats.HistImpVols;

public class IVRank52Column extends AbstractImpliedVolatilityColumn {
    
    //static element
    private static String[] cache;
    
    static {
        // The field is null when the class loads, so a three-slot array is allocated here;
        // setCache can later replace it, null included.
        if (getCache() == null) {
            setCache(new String[3]);
        }
    }
    
    @Override
    public WeeksAndDays getWeeks() {
        return WeeksAndDays.WEEKS_52;
    }
    
    @Override
    public MarketDataUnit getUnit() {
        return MarketDataUnit.IV_RANK52;
    }
    
    @Override
    public HistImpVols getSource() {
        return HistImpVols.IVRANK;
    }
    
    //constructor
    public IVRank52Column() {
        super(6313, 5040);
    }
    
    //query
    @Override
    public Sentinel[] getRequiredSpecs() {
        return new Sentinel[] { TorleRelType.IV_RANK52 };
    }
    
    //command
    public static void setCache(String[] cache) {
        IVRank52Column.cache = cache;
    }

    //query
    public static String[] getCache() {
        return cache;
    }

}
