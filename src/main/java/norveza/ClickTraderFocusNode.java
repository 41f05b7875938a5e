package norveza;

import java.awt.Component;

/**
 * An area of the click trader that orders the focus among its own components; the click trader's
 * focus policy asks the active area for the component before or after the focused one.
 */
public interface ClickTraderFocusNode {

    /** The component that gets the focus when stepping back from the component. */
    Component componentBefore(Component component);

    /** The component that gets the focus when stepping forward from the component. */
    Component componentAfter(Component component);
}
