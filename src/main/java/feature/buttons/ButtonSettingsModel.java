package feature.buttons;

import java.util.List;

import javax.swing.event.ChangeListener;

/**
 * The user's button group settings, and the listeners told when groups are added, removed or
 * changed.
 */
public interface ButtonSettingsModel {

    /** The groups, in their order. */
    List<ButtonGroupSettings> getGroups();

    void addChangeListener(ChangeListener listener);

    void removeChangeListener(ChangeListener listener);
}
