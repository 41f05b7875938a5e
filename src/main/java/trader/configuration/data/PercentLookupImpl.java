package trader.configuration.data;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyActionItem;
import pelbetec.HotkeyCreatorList;

import trader.configuration.data.button.ConfigurableButton;

/**
 * The kinds of hotkey action a set of configurable buttons may carry. A button is accepted when
 * its action is of a supported kind; with no kinds listed every kind is supported.
 */
public class PercentLookupImpl {

    private final Set<Class<? extends HotkeyAction>> supported = new LinkedHashSet<>();

    public PercentLookupImpl() {
    }

    public PercentLookupImpl(Collection<Class<? extends HotkeyAction>> supported) {
        this.supported.addAll(supported);
    }

    public void addSupported(Class<? extends HotkeyAction> actionClass) {
        supported.add(actionClass);
    }

    /** True when buttons may carry actions of the class (or of a supported superclass). */
    public boolean isSupported(Class<?> actionClass) {
        if (supported.isEmpty()) {
            return true;
        }
        for (Class<? extends HotkeyAction> c : supported) {
            if (c.isAssignableFrom(actionClass)) {
                return true;
            }
        }
        return false;
    }

    /** True when the button's action is of a supported kind. */
    public boolean accepts(ConfigurableButton button) {
        HotkeyAction action = button.getAction();
        return action != null && isSupported(action.getClass());
    }

    /** The choices for the action combo: one per creator whose actions are supported. */
    public HotkeyActionItem[] createItems(HotkeyCreatorList creators) {
        java.util.List<HotkeyActionItem> items = new java.util.ArrayList<>();
        for (int i = 0; i < creators.size(); i++) {
            HotkeyActionItem item = new HotkeyActionItem(creators.getCreator(i));
            if (isSupported(item.getActionClass())) {
                items.add(item);
            }
        }
        return items.toArray(new HotkeyActionItem[0]);
    }
}
