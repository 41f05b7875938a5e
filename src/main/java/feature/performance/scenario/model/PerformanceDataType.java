package feature.performance.scenario.model;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * The rows of a performance scenario: the underlying, the reference contract, the P&L and the
 * greeks. A greek has a second label for its position (portfolio) value.
 */
public enum PerformanceDataType {
    Underlying(Tags.UNDERLYING, null),
    Reference_Contract(Tags.REFERENCE_CONTRACT, null),
    PnL(Tags.PNL, null),
    Delta(Tags.DELTA, new Tag("Portfolio_Delta")),
    Gamma(Tags.GAMMA, new Tag("Portfolio_Gamma")),
    Theta(Tags.THETA, Tags.PORTFOLIO_THETA),
    Vega(Tags.VEGA, Tags.PORTFOLIO_VEGA);

    private final Tag label;
    private final Tag positionLabel;

    PerformanceDataType(Tag label, Tag positionLabel) {
        this.label = label;
        this.positionLabel = positionLabel;
    }

    public String label() {
        return this.label.getText();
    }

    /** The label of the position value; a row that is not a greek keeps its own label. */
    public String positionLabel() {
        return this.positionLabel != null ? this.positionLabel.getText() : label();
    }

    public boolean isGreekDataType() {
        return this.positionLabel != null;
    }

    /** Tip of a greek of one contract; rows that are not greeks have none (null). */
    public Tag getGreekTip() {
        return isGreekDataType() ? this.label : null;
    }

    /** Tip of a greek of the whole position; rows that are not greeks have none (null). */
    public Tag getPositionGreekTip() {
        return this.positionLabel;
    }

    /** Tip shown for a portfolio model's rows: the position greek, when the row is one. */
    public Tag getPerformanceTip() {
        return this.positionLabel;
    }
}
