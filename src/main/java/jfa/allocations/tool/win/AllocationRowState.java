package jfa.allocations.tool.win;

/**
 * What the allocation tool's rows were set to, kept so a later tool window starts the same way:
 * the chosen row (by its method code) with its text, and each filter row's condition (by its
 * code) with its from and to values.
 */
public class AllocationRowState {

    /** Code of the chosen row: 2 the target row, 3 the filter row, 6 the recent trades row. */
    private int method;
    private String targetValue;
    private int filterIndex;
    private String percentText;
    private String value;
    private int buyingPowerCondition;
    private String buyingPowerFrom;
    private String buyingPowerTo;
    private int cashBalanceCondition;
    private String cashBalanceFrom;
    private String cashBalanceTo;
    private int marketValueCondition;
    private String marketValueFrom;
    private String marketValueTo;
    private int percentageNlvCondition;
    private String percentageNlvFrom;
    private String percentageNlvTo;
    private int unrealizedPnlCondition;
    private String unrealizedPnlFrom;
    private String unrealizedPnlTo;

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    /** The code of the chosen row, as the target row reads it. */
    public int getTargetMode() {
        return method;
    }

    public void setTargetMode(int mode) {
        this.method = mode;
    }

    /** The target the target row was given. */
    public String getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(String targetValue) {
        this.targetValue = targetValue;
    }

    /** The measure chosen on the filter row, by its index in the combo. */
    public int getFilterIndex() {
        return filterIndex;
    }

    public void setFilterIndex(int filterIndex) {
        this.filterIndex = filterIndex;
    }

    /** The percentage typed on the filter row. */
    public String getPercentText() {
        return percentText;
    }

    public void setPercentText(String percentText) {
        this.percentText = percentText;
    }

    /** The percentage typed on the recent trades row. */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The buying power filter's condition code. */
    public int getBuyingPowerCondition() {
        return buyingPowerCondition;
    }

    public void setBuyingPowerCondition(int condition) {
        this.buyingPowerCondition = condition;
    }

    public String getBuyingPowerFrom() {
        return buyingPowerFrom;
    }

    public void setBuyingPowerFrom(String from) {
        this.buyingPowerFrom = from;
    }

    public String getBuyingPowerTo() {
        return buyingPowerTo;
    }

    public void setBuyingPowerTo(String to) {
        this.buyingPowerTo = to;
    }

    /** The cash balance filter's condition code. */
    public int getCashBalanceCondition() {
        return cashBalanceCondition;
    }

    public void setCashBalanceCondition(int condition) {
        this.cashBalanceCondition = condition;
    }

    public String getCashBalanceFrom() {
        return cashBalanceFrom;
    }

    public void setCashBalanceFrom(String from) {
        this.cashBalanceFrom = from;
    }

    public String getCashBalanceTo() {
        return cashBalanceTo;
    }

    public void setCashBalanceTo(String to) {
        this.cashBalanceTo = to;
    }

    /** The market value filter's condition code. */
    public int getMarketValueCondition() {
        return marketValueCondition;
    }

    public void setMarketValueCondition(int condition) {
        this.marketValueCondition = condition;
    }

    public String getMarketValueFrom() {
        return marketValueFrom;
    }

    public void setMarketValueFrom(String from) {
        this.marketValueFrom = from;
    }

    public String getMarketValueTo() {
        return marketValueTo;
    }

    public void setMarketValueTo(String to) {
        this.marketValueTo = to;
    }

    /** The percentage of net liquidation value filter's condition code. */
    public int getPercentageNlvCondition() {
        return percentageNlvCondition;
    }

    public void setPercentageNlvCondition(int condition) {
        this.percentageNlvCondition = condition;
    }

    public String getPercentageNlvFrom() {
        return percentageNlvFrom;
    }

    public void setPercentageNlvFrom(String from) {
        this.percentageNlvFrom = from;
    }

    public String getPercentageNlvTo() {
        return percentageNlvTo;
    }

    public void setPercentageNlvTo(String to) {
        this.percentageNlvTo = to;
    }

    /** The unrealized P&L filter's condition code. */
    public int getUnrealizedPnlCondition() {
        return unrealizedPnlCondition;
    }

    public void setUnrealizedPnlCondition(int condition) {
        this.unrealizedPnlCondition = condition;
    }

    public String getUnrealizedPnlFrom() {
        return unrealizedPnlFrom;
    }

    public void setUnrealizedPnlFrom(String from) {
        this.unrealizedPnlFrom = from;
    }

    public String getUnrealizedPnlTo() {
        return unrealizedPnlTo;
    }

    public void setUnrealizedPnlTo(String to) {
        this.unrealizedPnlTo = to;
    }
}
