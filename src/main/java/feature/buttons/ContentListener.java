package feature.buttons;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import trader.tab.ActivatableContainer;

/**
 * Registers a closed buttons window with its manager, with its bounds and link group, so that it
 * can be reopened later. The group's name is followed while the window is open, so a renamed
 * group is registered under its new name.
 */
class ContentListener extends WindowAdapter implements ChangeListener {

    private final ButtonsWindowManager manager;
    private final ActivatableContainer container;
    private String name;
    private boolean registered;

    ContentListener(ButtonsWindowManager manager, String name, ActivatableContainer container) {
        this.manager = manager;
        this.name = name;
        this.container = container;
        manager.addChangeListener(this);
    }

    /** A group was added, removed or renamed: the name the window shows now is kept. */
    @Override
    public void stateChanged(ChangeEvent e) {
        followName();
    }

    @Override
    public void windowClosing(WindowEvent e) {
        register();
    }

    @Override
    public void windowClosed(WindowEvent e) {
        register();
        container.removeContentListener(this);
        manager.removeChangeListener(this);
    }

    private void followName() {
        String current = ButtonsWindowContent.getContentName(container);
        if (current != null && !current.isEmpty()) {
            name = current;
        }
    }

    private void register() {
        if (registered) {
            return;
        }
        registered = true;
        followName();
        manager.addEntry(name, container);
    }
}
