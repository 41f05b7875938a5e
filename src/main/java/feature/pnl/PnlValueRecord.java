package feature.pnl;

import jutils.CalendarDate;

/**
 * A PnL value of a contract together with the time it was recorded and a stack trace.
 */
class PnlValueRecord {
    private final double value;
    private final long timeMillis;
    private final String stackTrace;
    final DailyPnLCalculator calculator;
    PnlValueRecord(DailyPnLCalculator calculator, double v, String stack) {
        this.calculator = calculator;
        this.value = v;
        // The time is taken when the record is created.
        this.timeMillis = CalendarDate.currentTimeMillis();
        this.stackTrace = stack;
    }
    
    public String toString() { 
        // formatTime gets seconds, for example 1500 ms gives 1.
        return "conid="+DailyPnLCalculator.getContractId(calculator)+", value="+value+", time="+ CalendarDate.formatTime( timeMillis/1000L) + ", stackTrace="+stackTrace; 
    }
}
