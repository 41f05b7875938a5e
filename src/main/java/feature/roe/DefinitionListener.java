/*
 * Reacts to definition-model updates for an order panel. Each listener callback hands a task to
 * StringUtils.invokeLater, and those tasks call back into the package-private helpers here through
 * the shared panel field. refreshExpiry picks the expiry date nearest to now. selectNearestStrike
 * either picks a strike directly or requests the underlying's contract so that a strike can be
 * chosen from its mark price. applyDefinition copies a definition's trading class and multiplier
 * into the panel fields and the model. Most branches read OrderPanel.isActive or isSuspended into
 * a local guard that selects which path runs.
 */
package feature.roe;

import java.util.Date;
import java.util.List;

import jclient.ExchangeProtocol;

import jfix.ColumnFilter;

import jsecdef.DerivativeCacheEntry;

import jutils.CalendarDate;
import jutils.StringUtils;

import trader.order.entry.DefinitionUpdateListener;

class DefinitionListener implements DefinitionUpdateListener {
    /**
     * The order panel whose boxes, settings and definition model every helper reads and writes;
     * the update tasks reach it through this field as owner.panel.
     */
    final OrderPanel panel;

    DefinitionListener(final OrderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onStockDefContentUpdated() {
        StringUtils.invokeLater(new StockDefUpdateTask(this));
    }

    @Override
    public void onExpiryDatesUpdated() {
        StringUtils.invokeLater(new ExpiryDatesUpdateTask(this));
    }

    /**
     * With the guard off, the nearest date is always applied; with it on, only when
     * canSelectExpiry allows it. A null date clears the selection; otherwise the date is formatted
     * with the panel's expiry format before it is selected.
     */
    void refreshExpiry() {
        boolean guard = OrderPanel.isActive();
        if (!guard || this.canSelectExpiry()) {
            final Date date = this.findNearestDate();
            OrderPanel.getExpiryBox(this.panel).setSelectedItem((date != null) ? OrderPanel.getExpiryFormat(this.panel).format(date) : null);
        }
    }

    /**
     * With the guard on, a panel lacking expiries or strikes falls back to contract months: it
     * refuses if there are none, and otherwise the monthly setting decides. With the guard off,
     * only hasExpiries decides. With the guard on, missing expiry dates also refuse. Finally,
     * auto-fill is allowed only when the box text is empty, so text the user has typed is kept.
     */
    private boolean canSelectExpiry() {
        boolean guard = OrderPanel.isActive();
        boolean contracts = this.panel.getSettings().hasExpiries();
        if (guard) {
            if (!contracts || !this.panel.getSettings().hasStrikes()) {
                if (!this.panel.getSettings().hasContractMonths()) {
                    return false;
                }
                contracts = this.panel.getSettings().isMonthly();
            }
        }
        if (!contracts) {
            return false;
        }
        if (guard) {
            if (OrderPanel.getDefinitionModel(this.panel).getExpiryDates() == null) {
                return false;
            }
        }
        return StringUtils.isEmpty(OrderPanel.getExpiryBox(this.panel).getText());
    }

    /**
     * Takes the smallest absolute distance from now, which is the nearest date, past or future.
     * Example: tomorrow (+1 day) beats a date 2 days ago (-2 days). Ties keep the first. An empty
     * list gives null. With the guard on, the first date is returned.
     */
    private Date findNearestDate() {
        boolean guard = OrderPanel.isSuspended();
        // order holds the current time in milliseconds. min_time starts at Long.MAX_VALUE so that
        // the first real distance replaces it.
        long min_time = Long.MAX_VALUE, order = CalendarDate.currentTimeMillis();
        Date nearest_date = null;
        for (final Date candidate : OrderPanel.getDefinitionModel(this.panel).getExpiryDates()) {
            if (guard) return candidate;
            final long dist_time = Math.abs(candidate.getTime() - order);
            if (min_time > dist_time) {
                min_time = dist_time;
                nearest_date = candidate;
            }
        }
        return nearest_date;
    }

    @Override
    public void onStrikesUpdated() {
        StringUtils.invokeLater(new StrikesUpdateTask(this));
    }

    /**
     * With the guard off, nothing is chosen unless the panel has strikes, the model holds strikes,
     * and the strike editor is empty. In that case a known underlying leads to a contract request
     * and an early return; without an underlying, hasDefaultStrike decides whether selectStrike
     * runs. With the guard on, an empty editor alone triggers selectStrike. In both cases
     * selectStrike receives Double.MAX_VALUE as the level.
     */
    void selectNearestStrike() {
        boolean guard = OrderPanel.isSuspended();
        boolean selected_strike;
        if (!guard && (!this.panel.getSettings().hasStrikes() || OrderPanel.getDefinitionModel(this.panel).getStrikes() == null)) {
            selected_strike = false;
        } else {
            selected_strike = StringUtils.isEmpty(OrderPanel.getStrikeBox(this.panel).getEditorText());
        }
        if (!guard) {
            if (selected_strike && OrderPanel.getDefinitionModel(this.panel).getUnderlying() != null) {
                // Strike is picked once the underlying's mark price arrives
                PriceDataCallback callback = new PriceDataCallback(this);
                OrderPanel.getClient().getContractLookup().requestContract(OrderPanel.getDefinitionModel(this.panel).getUnderlying().getSymbol(), OrderPanel.getDefinitionModel(this.panel).getUnderlying().getExchange(), ExchangeProtocol.DEFAULT, callback);
                return;
            }
            if (!selected_strike) return;
            selected_strike = OrderPanel.getDefinitionModel(this.panel).hasDefaultStrike();
        }
        if (!selected_strike) return;
        this.selectStrike(ColumnFilter.DEFAULT, Double.MAX_VALUE);
    }

    /**
     * With the guard off and a valid level, picks the strike whose metric for the given column
     * type is closest to the level. For example, level 50 with metrics 42, 49 and 55 picks the
     * strike with metric 49. Ties keep the earlier strike.
     */
    void selectStrike(final ColumnFilter type, final double level) {
        // Double.MAX_VALUE stands for no strike chosen; it stays unchanged when the guard is on or
        // the list is null or empty.
        double nearest_strike = Double.MAX_VALUE;
        boolean guard = OrderPanel.isSuspended();
        if (!guard) {
            if (StringUtils.isValid(level)) {
                final List<Double> strikes = OrderPanel.getDefinitionModel(this.panel).getStrikes();
                if (strikes != null) {
                    double min_delta = Double.MAX_VALUE;
                    for (final double spot : OrderPanel.getDefinitionModel(this.panel).getStrikes()) {
                        final double delta = Math.abs(level - OrderPanel.getDefinitionModel(this.panel).getStrikeMetric(type, spot));
                        if (min_delta > delta) {
                            min_delta = delta;
                            nearest_strike = spot;
                        }
                    }
                    // Returning here keeps the index fallback below from overriding a level-based
                    // pick; a null strike list skips this block and falls through.
                    OrderPanel.getStrikeBox(this.panel).setSelectedItem(StringUtils.isValid(nearest_strike) ? OrderPanel.formatStrike(this.panel, nearest_strike) : null);
                    return;
                }
            }
            // Without a reference level, take the strike about a third into the list
            if (OrderPanel.getDefinitionModel(this.panel).getStrikes() != null) {
                if (!OrderPanel.getDefinitionModel(this.panel).getStrikes().isEmpty()) {
                    // Picks about a third of the way into the list. For 10 strikes, round(3.33) =
                    // 3, minus 1 gives index 2. For 1 strike, round(0.33) = 0, minus 1 gives -1,
                    // which is clamped to 0.
                    int index = (int)Math.round(OrderPanel.getDefinitionModel(this.panel).getStrikes().size() / 3.0) - 1;
                    if (index < 0) {
                        index = 0;
                    }
                    nearest_strike = OrderPanel.getDefinitionModel(this.panel).getStrikes().get(index);
                }
            }
        }
        // Whether the unchanged Double.MAX_VALUE clears the selection depends on
        // StringUtils.isValid.
        OrderPanel.getStrikeBox(this.panel).setSelectedItem(StringUtils.isValid(nearest_strike) ? OrderPanel.formatStrike(this.panel, nearest_strike) : null);
    }

    @Override
    public void onStockDefContentRequested() {
        StringUtils.invokeLater(new GatewayFrame(this));
    }

    @Override
    public void onFutureDefContentRequested() {
        StringUtils.invokeLater(new ActionHandler(this));
    }

    @Override
    public void onOptionDefContentUpdated() {
        StringUtils.invokeLater(new HtmlEditor(this));
    }

    @Override
    public void onFutureDefContentUpdated() {
        StringUtils.invokeLater(new RendererRegistry(this));
    }

    @Override
    public void onRegionUpdated() {
        StringUtils.invokeLater(new ToggleFlagActionListener(this));
    }

    /**
     * Writes each value to both the visible field and the definition model so the two stay in
     * step. With the guard on, a null definition sets both values to null; with the guard off, the
     * definition must be non-null. The multiplier is stored as its String.valueOf text.
     */
    void applyDefinition(final DerivativeCacheEntry definition) {
        boolean guard = OrderPanel.isActive();
        final String trading_class = ((!guard || definition != null) ? definition.getTradingClass() : null);
        OrderPanel.getTradingClassField(this.panel).setText(trading_class);
        OrderPanel.getDefinitionModel(this.panel).setTradingClass(trading_class);
        final String multiplier = (!guard || definition != null) ? String.valueOf(definition.getMultiplier()) : null;
        OrderPanel.getMultiplierField(this.panel).setText(multiplier);
        OrderPanel.getDefinitionModel(this.panel).setMultiplier(multiplier);
    }
}
