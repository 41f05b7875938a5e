package pelbetec.order;

import feature.selector.SelectorKind;

import pelbetec.AutoStop;

/**
 * What an order preset attaches to a new order: nothing, an entry (profit taker) order, an entry
 * with a stop, or a stop that is adjusted later. Stored on the preset as its auto stop.
 */
public enum AttachedMode implements HotkeyOption, SelectorKind {
    NONE("None", AutoStop.NONE),
    ENTRY_ONLY("Entry only", AutoStop.NONE),
    ENTRY_AND_STOP("Entry and stop", AutoStop.AUTO_STOP_STOP),
    ADJUSTABLE_STOP("Adjustable stop", AutoStop.AUTO_TRAILING_STOP);

    /** The modes in the order the combo shows them. */
    public static final AttachedMode[] VALUES = values();

    private final String label;
    private final AutoStop autoStop;

    AttachedMode(String label, AutoStop autoStop) {
        this.label = label;
        this.autoStop = autoStop;
    }

    /** The mode of a stored auto stop; an unknown or missing one gives NONE. */
    public static AttachedMode fromAutoStop(AutoStop autoStop) {
        if (autoStop != null) {
            for (AttachedMode mode : VALUES) {
                if (mode != ENTRY_ONLY && mode.autoStop == autoStop) {
                    return mode;
                }
            }
        }
        return NONE;
    }

    /** The auto stop the mode is stored as. */
    public AutoStop toAutoStop() {
        return autoStop;
    }

    /** Whether the mode stores as itself, so it survives a save and load. */
    public boolean isValid() {
        return this == ENTRY_ONLY || fromAutoStop(autoStop) == this;
    }

    /** Whether the mode attaches a stop order. */
    public boolean hasStop() {
        return this == ENTRY_AND_STOP || this == ADJUSTABLE_STOP;
    }

    /** Whether a percent unit on the stop or trail gets a warning hint: modes with a stop. */
    public boolean showsUnitHint() {
        return hasStop();
    }

    public String description() {
        return label;
    }

    /** Every mode that attaches something can be picked by hotkey. */
    @Override
    public boolean isEnabled() {
        return this != NONE;
    }

    @Override
    public SelectorKind getStyle() {
        return isEnabled() ? this : null;
    }

    @Override
    public String getId() {
        return name();
    }

    @Override
    public String getKey() {
        return "attached." + name().toLowerCase();
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
