package trader.rebalance.portfolio;

import jalrotor.def.AccountSpec;
import jcolumn.portfolio.PortfolioTarget;

/**
 * What a rebalance order was made from: the account, contract, target and where the target came
 * from, and the row's values when the order was created.
 */
public final class RebalData {

    private final AccountSpec account;
    private final int conid;
    private final PortfolioTarget target;
    private final IRebalanceRow.ValueType valueType;
    private final double percentValue;
    private final double roundedTrade;
    private final double targetAmount;

    public RebalData(AccountSpec account, int conid, PortfolioTarget target, IRebalanceRow.ValueType valueType,
            double percentValue, double roundedTrade, double targetAmount) {
        this.account = account;
        this.conid = conid;
        this.target = target;
        this.valueType = valueType;
        this.percentValue = percentValue;
        this.roundedTrade = roundedTrade;
        this.targetAmount = targetAmount;
    }

    /** The data of the row; null when the row has no target to trade towards. */
    public static RebalData from(PortfolioRebalanceRow row) {
        if (row == null || row.getTarget() == null) {
            return null;
        }
        return new RebalData(row.getAccountSpec(), row.getConid(), row.getTarget(), row.getValueType(),
                row.getPercentValue(), row.getRoundedTrade(), row.getTargetAmount());
    }

    public AccountSpec getAccount() {
        return account;
    }

    public int getConid() {
        return conid;
    }

    public PortfolioTarget getTarget() {
        return target;
    }

    public IRebalanceRow.ValueType getValueType() {
        return valueType;
    }

    public double getPercentValue() {
        return percentValue;
    }

    public double getRoundedTrade() {
        return roundedTrade;
    }

    public double getTargetAmount() {
        return targetAmount;
    }

    @Override
    public String toString() {
        return "RebalData[conid=" + conid + ", target=" + target + ", type=" + valueType + ", pct=" + percentValue + "]";
    }
}
