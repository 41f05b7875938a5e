package ia.altatec.model;

import java.util.function.Supplier;

import ia.altatec.AltaTecContent;
import ia.altatec.OptionChainKeysConfig;

import belvalio.SingleSelectionSetting;

/**
 * The option chain selection of a panel as its selectors filter it: the keys config of the chain
 * and the current last trading day, trading class, multiplier and exchange filters. A filter's
 * value is "*" when it lets every value through. Values are read from the panel's content on
 * every call.
 */
public final class ChainFilters {

    /** The value that lets every value through. */
    public static final String ANY = "*";

    /** One filter of the chain. */
    public static final class Filter {
        private final Supplier<String> value;

        Filter(Supplier<String> value) {
            this.value = value;
        }

        /** The value filtered on; ANY for none. */
        public String getValue() {
            String v = value.get();
            return v == null || v.isEmpty() ? ANY : v;
        }

        public boolean isAny() {
            return ANY.equals(getValue());
        }
    }

    private final AltaTecPanel panel;

    ChainFilters(AltaTecPanel panel) {
        this.panel = panel;
    }

    private AltaTecContent content() {
        return panel.getContent();
    }

    public OptionChainKeysConfig getChainKeysConfig() {
        return content().getOptionChainKeysConfig();
    }

    /** The last trading day: the single watched expiry, else any. */
    public Filter getLtdFilter() {
        return new Filter(() -> {
            java.util.List<String> watched = content().getExpiries().getWatchedExpiries();
            return watched != null && watched.size() == 1 ? watched.get(0) : ANY;
        });
    }

    public Filter getTradingClassFilter() {
        return selection(content()::getTradingClassSetting);
    }

    public Filter getMultiplierFilter() {
        return selection(content()::getMultiplierSetting);
    }

    public Filter getExchangeFilter() {
        return selection(content()::getExchangeSetting);
    }

    private static Filter selection(Supplier<? extends SingleSelectionSetting> setting) {
        return new Filter(() -> {
            SingleSelectionSetting s = setting.get();
            return s == null ? ANY : s.getSelection();
        });
    }
}
