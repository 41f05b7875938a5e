/*
 * Runnable that refreshes the exercise dialog's ExercisePanel so it shows details for the current
 * selection. It reaches that panel through the ActionHelper's controller and dialog, and it stops
 * early once the helper is destroyed.
 */
package feature.optionexercise.ui.details;

import feature.optionexercise.ui.ExercisePanel;

import java.awt.Component;

class SidecarRefreshTask implements Runnable {
    final ActionHelper owner;

    SidecarRefreshTask(ActionHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String[] flags = PercentLookupImpl.flags();
        Component target = this.owner;
        // The destroyed check and the lookup run only with a null flags array; with a non-null
        // one, the ActionHelper itself is cast to ExercisePanel.
        if (flags == null) {
            if (((ActionHelper) target).isDestroyed()) {
                return;
            }

            target = ActionHelper.getController(this.owner).getDialog().getExercisePanel();
        }

        ((ExercisePanel) target).showDetailsForSelection();
    }
}
