/*
 * With the alt flag zero, offers the tertiary text, then the index, then the alternate text to
 * their hooks, and calls onNonePresent when none is present; primary and secondary texts are not
 * tried. The four hooks are redeclared abstract and public, so each subclass must implement them.
 */
package tordenex;

public abstract class SecondaryDispatcher extends FieldDispatcher {

    public SecondaryDispatcher(BasketHandler context) {
        super(context);
    }

    @Override
    public abstract void onTertiaryText(String text);
    @Override
    public abstract void onIndex(int index);
    @Override
    public abstract void onAltText(String text);
    @Override
    public abstract void onNonePresent();

    // Tries each field in turn and falls back to onNonePresent()
    @Override
    protected void initialize() {
        final int controlN = ControlFlags.altFlag();
        boolean handled = this.tryTertiary();

        if (controlN == 0) {
            if (handled) {
                return;
            }

            handled = this.tryNumber();
        }

        if (controlN == 0) {
            if (handled) {
                return;
            }

            if (controlN != 0) {
                this.onNonePresent();
                return;
            }

            handled = this.tryAlt();
        }

        if (handled) {
            return;
        }

        this.onNonePresent();
    }
}
