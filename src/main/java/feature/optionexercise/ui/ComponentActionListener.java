/*
 * Passes each Swing action event on to ExerciseOptionsPanel.handleAction, together with the owning
 * panel and the event source as a Component.
 */
package feature.optionexercise.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.StringUtils;

class ComponentActionListener implements ActionListener {
    final ExerciseOptionsPanel owner;

    ComponentActionListener(ExerciseOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        StringUtils[] flags = FlagProvider.flags();
        ExerciseOptionsPanel owner = this.owner;
        Object source = event.getSource();
        Component component;
        if (flags != null) {
            // With a non-null flags array, a source that is not a Component is passed on as null.
            // Otherwise the cast below throws ClassCastException for such a source.
            component = !(source instanceof Component) ? null : (Component) event.getSource();
        } else {
            component = (Component) source;
        }

        ExerciseOptionsPanel.handleAction(owner, component);
    }
}
