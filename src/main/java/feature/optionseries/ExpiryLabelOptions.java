package feature.optionseries;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * How the expiry labels of the option series read: which trading class counts as the default
 * one (others are named), the aliases shown for trading classes, and whether the trading class
 * and the expiry suffix are always shown.
 */
public class ExpiryLabelOptions {
    private String defaultTradingClass;
    private final Map<String, String> tradingClassAliases = new HashMap<>();
    private boolean showTradingClass;
    private boolean showSuffix;

    /** The trading class a label does not name; null when every class is named. */
    public String getDefaultTradingClass() {
        return defaultTradingClass;
    }

    public void setDefaultTradingClass(String tradingClass) {
        this.defaultTradingClass = tradingClass;
    }

    /** The alias shown for each trading class that has one. */
    public Map<String, String> getTradingClassAliases() {
        return Collections.unmodifiableMap(tradingClassAliases);
    }

    /** Sets the alias of a trading class; an empty or null alias removes it. */
    public void setTradingClassAlias(String tradingClass, String alias) {
        if (alias == null || alias.isEmpty()) {
            tradingClassAliases.remove(tradingClass);
        } else {
            tradingClassAliases.put(tradingClass, alias);
        }
    }

    /** True when the trading class is shown even for the default class. */
    public boolean isShowTradingClass() {
        return showTradingClass;
    }

    public void setShowTradingClass(boolean show) {
        this.showTradingClass = show;
    }

    /** True when the expiry's suffix is appended. */
    public boolean isShowSuffix() {
        return showSuffix;
    }

    public void setShowSuffix(boolean show) {
        this.showSuffix = show;
    }
}
