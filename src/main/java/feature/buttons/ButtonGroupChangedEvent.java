package feature.buttons;

import java.util.EventObject;

/**
 * Sent to the buttons window listeners when a button group is added, removed or renamed; carries
 * the group's (new) name.
 */
public class ButtonGroupChangedEvent extends EventObject {
    private final ButtonGroupChangeEvent$Type type;
    private final String groupName;

    public ButtonGroupChangedEvent(Object source, ButtonGroupChangeEvent$Type type, String groupName) {
        super(source);
        this.type = type;
        this.groupName = groupName;
    }

    public ButtonGroupChangeEvent$Type getType() {
        return type;
    }

    /** The name of the group; for a rename, the new name. */
    public String getGroupName() {
        return groupName;
    }

    @Override
    public String toString() {
        return type + " " + groupName;
    }
}
