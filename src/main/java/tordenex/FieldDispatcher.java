/*
 * Base for classes that, while being constructed, look at the fields of a BasketHandler and hand
 * the first one present to a matching hook. The constructor stores the handler and then calls
 * initialize, which subclasses implement as a chain of try calls ending in onNonePresent. Each try
 * reads one field and, if it is non-empty (or, for the index, valid), calls its hook and returns
 * true. The hooks do nothing unless overridden.
 */
package tordenex;

import jutils.StringUtils;

public abstract class FieldDispatcher {

    protected final BasketHandler context;

    protected FieldDispatcher(BasketHandler context) {
        this.context = context;
        // initialize runs inside this constructor, before any subclass constructor body or field
        // initializer, so the hooks see subclass fields still at their defaults.
        initialize();
    }

    protected abstract void initialize();

    protected void onPrimaryText(String text) {}
    protected void onSecondaryText(String text) {}
    protected void onTertiaryText(String text) {}
    protected void onIndex(int index) {}
    protected void onAltText(String text) {}
    protected void onNonePresent() {}

    /**
     * With the alt flag zero, a non-empty primary text goes to onPrimaryText and gives true, and
     * an empty one gives false; the other try methods follow the same pattern with their own flag
     * check.
     */
    protected final boolean tryPrimary() {
        int controlN = ControlFlags.altFlag();
        String text = this.context.getPrimaryText();
        boolean present = StringUtils.isNotEmpty(text);

        if (controlN == 0) {
            if (present) {
                this.onPrimaryText(text);
                return true;
            }

            present = false;
        }

        return present;
    }

    protected final boolean trySecondary() {
        String text = this.context.getSecondaryText();
        int controlM = ControlFlags.mainFlag();
        boolean present = StringUtils.isNotEmpty(text);

        if (controlM != 0) {
            if (present) {
                this.onSecondaryText(text);
                return true;
            }

            present = false;
        }

        return present;
    }

    protected final boolean tryTertiary() {
        int controlM = ControlFlags.mainFlag();
        String text = this.context.getTertiaryText();
        boolean present = StringUtils.isNotEmpty(text);

        if (controlM != 0) {
            if (present) {
                this.onTertiaryText(text);
                return true;
            }

            present = false;
        }

        return present;
    }

    protected final boolean tryNumber() {
        int value = this.context.getIndex();
        int controlN = ControlFlags.altFlag();
        boolean present = StringUtils.isValid(value);

        if (controlN == 0) {
            if (present) {
                this.onIndex(value);
                return true;
            }

            present = false;
        }

        return present;
    }

    protected final boolean tryAlt() {
        int controlM = ControlFlags.mainFlag();
        String text = this.context.getAltText();
        boolean present = StringUtils.isNotEmpty(text);

        if (controlM != 0) {
            if (present) {
                this.onAltText(text);
                return true;
            }

            present = false;
        }

        return present;
    }
}
