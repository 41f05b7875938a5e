package trader.common.data;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import jfix.ColumnFilter;

/**
 * A rule of an exchange for building combos: the combo mode it stands for, the legs it allows
 * and the options it takes. A smart rule routes through smart routing.
 */
public class ExchangeComboRule {

    private final String mode;
    private final String legs;
    private final boolean smart;
    private final Set<String> options = new LinkedHashSet<>();
    private boolean disabled;

    public ExchangeComboRule(String mode, String legs, boolean smart) {
        this.mode = mode == null ? "" : mode.trim();
        this.legs = legs == null ? "" : legs.trim();
        this.smart = smart;
    }

    public String getMode() {
        return mode;
    }

    public String getLegs() {
        return legs;
    }

    public boolean isSmart() {
        return smart;
    }

    public Set<String> getOptions() {
        return Collections.unmodifiableSet(options);
    }

    public void addOption(String option) {
        if (option != null && !option.trim().isEmpty()) {
            options.add(option.trim());
        }
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /** Whether the rule can build combos of the kind; every enabled rule can by default. */
    public boolean matches(ColumnFilter filter) {
        return !disabled;
    }

    /** Whether the rule's mode, or one of its options, is among the modes and it takes the kind. */
    public boolean matches(Set<String> comboModes, ColumnFilter filter) {
        if (comboModes == null || disabled) {
            return false;
        }
        boolean named = comboModes.contains(mode);
        for (String option : options) {
            named |= comboModes.contains(option);
        }
        return named && matches(filter);
    }

    @Override
    public String toString() {
        return "[ExchangeComboRule: " + mode + " " + legs + " " + options + (smart ? " smart" : "") + "]";
    }
}
