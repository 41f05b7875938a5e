package trader.common.buttons;

/**
 * Tag type of the package-visible constructors of the button panel's helpers (its action list and
 * selection processor): it lets the panel reach their private constructors through a distinct
 * signature. Callers pass null; no instance is ever made.
 */
final class ButtonPanelAccess {

    private ButtonPanelAccess() {
        throw new AssertionError("tag type, not instantiated");
    }
}
