/*
 * With the main flag nonzero, tries the primary, secondary and tertiary texts and then the index,
 * in that order, stopping at the first one present and calling onNonePresent when none is. The
 * five hooks declared abstract here must be implemented by each subclass. onAltText keeps the base
 * class's empty body, since the alternate text is not tried here.
 */
package tordenex;

public abstract class ValueDispatcher extends FieldDispatcher {

    public ValueDispatcher(BasketHandler context) {
        super(context);
    }

    @Override
    public abstract void onPrimaryText(String text);
    @Override
    public abstract void onSecondaryText(String text);
    @Override
    public abstract void onTertiaryText(String text);
    @Override
    public abstract void onIndex(int index);
    @Override
    public abstract void onNonePresent();

    // Tries each field in turn and falls back to onNonePresent()
    @Override
    protected void initialize() {
        final int controlM = ControlFlags.mainFlag();
        boolean handled = this.tryPrimary();

        if (controlM != 0) {
            if (handled) {
                return;
            }

            handled = this.trySecondary();
        }

        if (controlM != 0) {
            if (handled) {
                return;
            }

            handled = this.tryTertiary();
        }

        if (controlM != 0) {
            if (handled) {
                return;
            }

            if (controlM == 0) {
                this.onNonePresent();
                return;
            }

            handled = this.tryNumber();
        }

        if (handled) {
            return;
        }

        this.onNonePresent();
    }
}
