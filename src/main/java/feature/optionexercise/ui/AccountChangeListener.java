package feature.optionexercise.ui;

/** The deferred refresh of an exercise panel: its details are placed again for the selection. */
class AccountChangeListener implements Runnable {

    final ExercisePanel panel;

    AccountChangeListener(ExercisePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        javax.swing.SwingUtilities.invokeLater(() -> ExercisePanel.refresh(panel));
    }
}
