package feature.buttons;

import feature.group.GroupChangeCallback;
import feature.group.GroupChangeEvent;
import feature.group.GroupChangeListener;

import java.awt.Window;

import jclient.Contract2;

/** Takes every change of the link group into a buttons window; buttons never refuse one. */
class GroupListener implements GroupChangeListener {

    private final ButtonsWindow window;

    GroupListener(ButtonsWindow window) {
        this.window = window;
    }

    /** The buttons act on any contract of the group. */
    @Override
    public boolean accept(Contract2 contract) {
        return true;
    }

    @Override
    public Window destinationWindow() {
        return window.destinationWindow();
    }

    @Override
    public void handleGroupRequest(GroupChangeEvent event, GroupChangeCallback callback) {
        callback.onOK();
    }

    @Override
    public void onGroupChanged(GroupChangeEvent event) {
        window.onGroupChanged(event);
    }
}
