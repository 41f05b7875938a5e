/*
 * Turns button group changes into button group events for a TradingPlugin: stateChanged takes the
 * ButtonGroupChangedEvent carried as the event's source, maps its type, and calls
 * TradingPlugin.onButtonEvent with the stored plugin and the group's name.
 */
package feature.configure.plugins.custom.section;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import feature.buttons.ButtonGroupChangedEvent;
import feature.buttons.ButtonGroupEvent;

/**
 * Passes each added, removed or renamed button group on to the button groups node, so that its
 * child nodes follow the groups.
 */
class AwayConnectionListener implements ChangeListener {

    private final TradingPlugin plugin;

    AwayConnectionListener(TradingPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The change arrives as the source of a plain ChangeEvent; any other source is ignored.
        if (!(e.getSource() instanceof ButtonGroupChangedEvent)) {
            return;
        }
        ButtonGroupChangedEvent change = (ButtonGroupChangedEvent) e.getSource();
        ButtonGroupEvent.Type type;
        switch (change.getType()) {
            case ADD_GROUP:
                type = ButtonGroupEvent.Type.ADDED;
                break;
            case REMOVE_GROUP:
                type = ButtonGroupEvent.Type.REMOVED;
                break;
            case RENAME_GROUP:
                type = ButtonGroupEvent.Type.CHANGED;
                break;
            // Other change types return before onButtonEvent, so only a group add, remove or
            // rename reaches the plugin.
            default:
                return;
        }
        TradingPlugin.onButtonEvent(plugin, new ButtonGroupEvent(type, change.getGroupName()));
    }
}
