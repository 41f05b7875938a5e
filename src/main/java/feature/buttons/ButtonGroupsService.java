package feature.buttons;

import java.util.List;

import javax.swing.event.ChangeListener;

/**
 * The buttons windows of a session as its settings pages reach them: the manager of the windows
 * and the model of the user's button groups, which tells its listeners of each added, removed or
 * renamed group.
 */
public class ButtonGroupsService {

    private final ButtonsWindowManager manager;
    private final ButtonSettingsModel settings = new Model();

    public ButtonGroupsService(ButtonsWindowManager manager) {
        this.manager = manager;
    }

    public ButtonsWindowManager getManager() {
        return manager;
    }

    /** The user's button groups, sorted by name, and their change listeners. */
    public ButtonSettingsModel getSettings() {
        return settings;
    }

    /** The groups as the manager keeps them; listeners get a ButtonGroupChangedEvent as the source of each change. */
    private final class Model implements ButtonSettingsModel {

        @Override
        public List<ButtonGroupSettings> getGroups() {
            return manager.getAllSettings();
        }

        @Override
        public void addChangeListener(ChangeListener listener) {
            manager.addChangeListener(listener);
        }

        @Override
        public void removeChangeListener(ChangeListener listener) {
            manager.removeChangeListener(listener);
        }
    }
}
