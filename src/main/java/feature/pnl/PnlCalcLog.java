/*
 * Keeps timestamped log entries keyed by tag in a concurrent map and can write them all to the
 * calculator's logger. The static cleared flag is shared by all instances. Once any instance
 * clears, getInstance hands out the shared dummy, which has no map. Any instance still holding a
 * map then empties and drops it on its next addEntry instead of adding.
 */
package feature.pnl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jutils.CalendarDate;

class PnlCalcLog
{
    /**
     * Built with no map, so adding to it and dumping it do nothing.
     */
    private static final PnlCalcLog dummy = new PnlCalcLog( true);
    private Map<String,String> entries;
    private static volatile boolean cleared = false;
    
    private static PnlCalcLog getInstance() {
        return !cleared ? new PnlCalcLog( false) : dummy;
    }
    
    private PnlCalcLog( boolean createDummy) {
        if( !createDummy)
            entries = new ConcurrentHashMap<>();
    }
    
    private synchronized void addEntry( String entryTag, String message) {
        if( entries != null) {
            if( cleared) {
                entries.clear();
                entries = null;
            } else {
                // Keyed by tag, so a later message under the same tag replaces the earlier one.
                entries.put( entryTag, message + " at " + CalendarDate.now());
            }
        }
    }
    
    private synchronized void dumpLog() {
        if( entries == null)
            return;

        DailyPnLCalculator.getLogger().info( "PnL calculation log:");
        for( Map.Entry<String,String> line: entries.entrySet()) {
            DailyPnLCalculator.getLogger().info( "- " + line.getKey() + " : " + line.getValue());
        }
    }
    
    private synchronized void clearLog() {
        cleared = true;
        if( entries != null)
            entries.clear();
    }
    
    /**
     * Shows the entries, or tells an instance emptied after clearing apart from the dummy.
     */
    public String toString() { 
        return entries != null ? 
                entries.toString() 
                : (cleared ? "CLEARED" : "DUMMY" );
    }
}
