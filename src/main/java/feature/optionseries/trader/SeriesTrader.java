package feature.optionseries.trader;

import java.awt.Container;
import java.util.List;

import feature.optionseries.OptionSeriesConfig;
import feature.optionseries.OptionSeriesViewStyle;

import jclient.Contract2;

import trader.option.OptionContext;
import trader.option.combo.OptionComboPanel;

import twslaunch.trader.common.Disposable;
import twslaunch.trader.common.traverse.TraversePolicy;

/**
 * What trades from an option series panel: the option context its tables and logic work with,
 * and how the series are shown (the view style and the colour style of its header).
 */
public interface SeriesTrader extends OptionContext {

    /** How the series are laid out now. */
    OptionSeriesViewStyle getViewStyle();

    /**
     * Whether the view style differs from the one seen at the previous call; each call takes the
     * current style as seen, so a change is reported once.
     */
    boolean isViewStyleChanged();

    /** Whether the series are drawn in the light (alternate) colours rather than on black. */
    boolean isAlternateStyle();

    /** The settings of the option series the trader shows. */
    OptionSeriesConfig getSettings();

    /** Whether the trader takes orders now. */
    boolean isEnabled();

    /** The context orders from the series go through. */
    OptionContext getOrderContext();

    /** The combo (leg) panel strategies from the series are built in. */
    default OptionComboPanel getComboPanel() {
        return getComboHandler();
    }

    /** The focus group of the key: the components Tab moves the focus between, in order. */
    SeriesFocusGroup getFocusGroup(String key);

    /** Makes focus traversal walk the container's components; disposing undoes it. */
    default Disposable registerTraversal(Container container, TraversePolicy policy) {
        return bindTraversal(container, policy);
    }

    /** Starts the market data of the underlyings; force asks for it again even when it is there. */
    void subscribe(List<Contract2> underlyings, boolean force);

    /** Stops what the trader started for the series: its subscriptions and focus groups. */
    void shutdown();

    /** The model of the series the trader shows; null while the panel is being built. */
    feature.optionseries.OptionSeriesModel getModel();
}
