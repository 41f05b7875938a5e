package trader.rebalance.portfolio;

/**
 * A row of the rebalance table that stands for something held: it can tell the value of one unit
 * and whether another row is the same holding.
 */
public interface RebalanceRow {

    /** The value of one unit of the holding; Double.MAX_VALUE when it has no price. */
    double getUnitValue();

    /** Whether the other row stands for the same holding. */
    boolean isSameRow(RebalanceRow other);

    /** The target set for the row; null when it has none. */
    jcolumn.portfolio.PortfolioTarget getTarget();

    /** The contract held. */
    jclient.Contract2 getPosition();

    /** The value multiplier of the holding. */
    double getMarketValue();

    /** The bid and ask of the holding in the display currency; null when there is no quote. */
    feature.indicator.quotedetail.QuoteDetail getQuoteDetail();

    /** The level of detail at which the row shows. */
    int getDisplayLevel();

    /** How far the row is indented under its parent. */
    int getIndentLevel();

    /** How many columns the row's first cell spans. */
    int getSpan();

    /** The group whose trading summary the row's quantities are read from. */
    talrenex.ChameleonGroup getCalcContext();

    /** Where the row's target came from. */
    IRebalanceRow.ValueType getValueType();

    /** The value last stored for the row by an action. */
    double getCachedValue();

    /** Stores a value for the row, as an action computed it. */
    void setCachedValue(double cachedValue);

    boolean hasTarget();

    boolean supportsRebalance();

    /** The kind of instrument the row holds. */
    jfix.ColumnFilter getInstrumentType();

    /** The total the row's percent was taken of. */
    double getPctBase();

    /** The amount the row's percent was taken from. */
    double getBaseAmount();

    /** The row's market value rounded for its account. */
    double getRoundedValue();

    boolean isRebalanceable();

    /** How the row's cells are drawn. */
    jtable.basic.RowRenderer getRenderer();

    /** Whether the row may be rebalanced the given way. */
    boolean isRebalanceAllowed(IRebalanceRow$RebalanceType rebalType);

    /** Whether a paired row (a derivative's underlying) stands in the table. */
    boolean hasCounterpart();

    /** The target as the cell shows it. */
    String getTargetText();

    void clearTarget();

    void setFullTarget();

    /** Takes the current percent as the target. */
    void applyCurrentPercent();

    /** Takes the quote as the target. */
    void applyQuoteAction();

    /** Takes the model value as the target. */
    void applyNlvAction();

    /** Stores the quote as the cached value. */
    void applyQuoteValue();

    /** Creates the row's rebalance orders and hands each to the consumer. */
    void createOrders(jclient.OrderCreator creator, java.util.function.Consumer<jclient.Order> orders);

    /** Sets the target and where it came from. */
    void setTarget(jcolumn.portfolio.PortfolioTarget target, IRebalanceRow.ValueType valueType);

    /** The index of the column the row edits. */
    int getColumnIndex();

    /** The description of the row's contract; null when it has none. */
    String getDescription();

    /** The price of one unit; Double.MAX_VALUE when it has none. */
    double getPrice();

    /** Recomputes the market value; listeners are told only when forced. */
    void refreshValues(boolean forceUpdate);

    /** Recomputes the percent of net liquidation. */
    void refreshPercent();

    /** Whether the account holds no position in the row's contract. */
    boolean isPositionless();

    double getTargetAmount();

    double getNlvPercent();

    double getPercentValue();

    double getModelValue();

    double getRoundedPercent();

    double getTradeValue();

    double getRoundedTrade();

    double getAggregateValue();

    /** The conversion rate between the instrument's currency and the display currency. */
    double getFxRate(boolean fromInst);

    /** The quantity held. */
    double getLotUnits();

    /** The title the row shows. */
    String getTitle();

    /** Called when the row's record changes. */
    void onRefresh(jclient.RecordEvent event);

    /** Recomputes the percent and the displayed value. */
    void updatePercentChange();

    /** Tells the listeners that the model value changed. */
    void notifyNlvChange();

    /** Resets the row's values and refreshes it after the delay. */
    void refreshRow(int delay);

    /** Asks for a snapshot of the row's quote. */
    void requestSnapshot();

    /** Follows the row's quote with the observer. */
    void subscribe(jclient.record.FundamentalsNotification observer);

    /** Stops following the row's quote with the observer. */
    void unsubscribe(jclient.record.FundamentalsNotification observer);
}
