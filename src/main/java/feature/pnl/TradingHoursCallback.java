package feature.pnl;

import feature.combo.RequestCallback;
import feature.combo.TradingHours;

/**
 * Told when the trading hours a daily P&L tooltip asked for arrive: the tooltip reads its midnight
 * price again, now that the trading day of the contract is known.
 */
class TradingHoursCallback implements RequestCallback {
    private final DailyPnLTooltip tooltip;

    TradingHoursCallback(DailyPnLTooltip tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void onResult(TradingHours hours) {
        if (hours != null) {
            tooltip.refreshMidnightPrice();
        }
    }
}
