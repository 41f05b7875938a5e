package feature.volatilitylab.skew;

import feature.volatilitylab.base.FinancialsPeriod;

import java.util.List;
import java.util.Map;

import jclient.Contract2;

import jutils.StringUtils;

/**
 * How a skew chart compares implied volatility curves: several expiries at once, one expiry over
 * time, or the same expiry of different underlyings.
 */
public enum OptionSkewMode implements FinancialsPeriod {
    MULTIEXPIRY,
    TIMELAPSE,
    COMPARISON;

    private static int[] flags;

    public static int[] getFlags() {
        return flags;
    }

    /** Every skew mode has its chart type (strike or moneyness) set in the lab's settings. */
    @Override
    public boolean supportModeConfig() {
        return true;
    }

    /** Whether the chart follows one option series: then the option contract must be known. */
    public boolean needsOptEC() {
        return this != MULTIEXPIRY;
    }

    /** Whether there is nothing to show: no contract, or no option series where one is needed. */
    public boolean isEmpty(OptionSkewPresenter presenter, OptionSkewContent content) {
        if (Contract2.isMissing(presenter.getContract())) {
            return true;
        }
        if (needsOptEC()) {
            return presenter.isUnset();
        }
        return shownExpiries(content).isEmpty();
    }

    /** The expiries the content shows; none while its expiry setting is not made yet. */
    private static List<String> shownExpiries(OptionSkewContent content) {
        return content.getExpiresSetting() == null ? java.util.Collections.<String>emptyList()
                : content.getExpiresSetting().getShownExpiries();
    }

    /** Whether the data can be requested now: the contract is valid, and so is the option series where one is needed. */
    public boolean isReadyForRequest(OptionSkewPresenter presenter) {
        if (Contract2.isInvalid(presenter.getContract())) {
            return false;
        }
        return !needsOptEC() || !Contract2.isInvalid(presenter.getDataSource());
    }

    /** Whether the two contents ask for the same data in this mode. */
    public boolean equals(OptionSkewContent a, OptionSkewContent b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        boolean same = a.getChartType(this) == b.getChartType(this)
                && StringUtils.equal(a.getStrikeSelection(), b.getStrikeSelection());
        switch (this) {
        case MULTIEXPIRY:
            return same && shownExpiries(a).equals(shownExpiries(b));
        case TIMELAPSE:
            return same && StringUtils.equal(a.getDateString(), b.getDateString())
                    && StringUtils.equal(a.getExchangeSelection(), b.getExchangeSelection());
        default:
            return same && StringUtils.equal(a.getExchangeSelection(), b.getExchangeSelection());
        }
    }

    /**
     * The expiries (yyyyMMdd) whose skews the request shows: the shown expiries of the content, or
     * the expiry of the option series the chart follows.
     */
    public List<String> expiriesFor(OptionSkewPresenter presenter, OptionSkewContent content) {
        if (!needsOptEC()) {
            return shownExpiries(content);
        }
        Contract2 option = presenter.getDataSource();
        return option == null || option.getExpiry() == null ? java.util.Collections.<String>emptyList()
                : java.util.Collections.singletonList(option.getExpiry());
    }

    /**
     * The filtered options of the request's expiries were loaded: the request subscribes to their
     * implied volatilities and builds one series an expiry.
     */
    public void addOrderUpdatesWhenLoaded(PendingRequest request, List<String> expiries, Map<Integer, Contract2> liveOptions) {
        request.subscribeOptions(expiries, liveOptions);
    }
}
