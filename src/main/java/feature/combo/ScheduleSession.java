package feature.combo;

import jutils.CalendarDate;

/**
 * One session of a trading schedule as its fields arrive: the trading day, open and close, and
 * whether day orders are cancelled after it and whether it is a liquid session.
 */
public class ScheduleSession {

    private int tradingDay;
    private CalendarDate open;
    private CalendarDate close;
    private boolean cancelDayOrders = true;
    private boolean liquid;

    public int getTradingDay() {
        return tradingDay;
    }

    public void setTradingDay(int tradingDay) {
        this.tradingDay = tradingDay;
    }

    public CalendarDate getOpen() {
        return open;
    }

    public void setOpen(CalendarDate open) {
        this.open = open;
    }

    public CalendarDate getClose() {
        return close;
    }

    public void setClose(CalendarDate close) {
        this.close = close;
    }

    public boolean isCancelDayOrders() {
        return cancelDayOrders;
    }

    public void setCancelDayOrders(boolean cancelDayOrders) {
        this.cancelDayOrders = cancelDayOrders;
    }

    public boolean isLiquid() {
        return liquid;
    }

    public void setLiquid(boolean liquid) {
        this.liquid = liquid;
    }

    /** True once both the open and the close are known. */
    public boolean isComplete() {
        return open != null && close != null;
    }

    /** The session as a schedule entry. */
    public ScheduleEntry toEntry() {
        ScheduleEntry entry = new ScheduleEntry();
        ScheduleEntry.setTradingDayOf(entry, tradingDay);
        ScheduleEntry.setOpenOf(entry, open);
        ScheduleEntry.setCloseOf(entry, close);
        ScheduleEntry.setCancelDayOrdersOf(entry, cancelDayOrders);
        ScheduleEntry.setLiquidOf(entry, liquid);
        return entry;
    }

    @Override
    public String toString() {
        return "ScheduleSession[" + tradingDay + " " + open + " - " + close + (liquid ? " liquid" : "")
                + (cancelDayOrders ? " cancel" : "") + "]";
    }
}
