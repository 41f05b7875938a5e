package trader.order.entry;

import ji18n.Language;

import jclient.ClientContext;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element for the settings that go with the time in force, such as trading outside
 * regular hours.
 */
public final class TifOptionsElement {
    /** Session switch that turns the time in force options on. */
    public static final String SWITCH = "tifOptions";

    /** The element the tabbed layout places under the time in force. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("TifOptions", Language.translate("TIF Options"), Language.translate("Outside regular trading hours and other time in force settings"));

    private TifOptionsElement() {
    }

    /** Whether the options are offered in this session. */
    public static boolean isAvailable() {
        ClientContext context = ClientContext.getInstance();
        return context != null && context.isEnabled(SWITCH);
    }
}
