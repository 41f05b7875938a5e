package feature.pnl;
public class DailyPnLManager {
}
