package feature.configure.data_holders;

/**
 * Shows a new value in the status panel's value label; run on the event thread.
 */
class LabelUpdateTask implements Runnable {

    final AutoRestartStatusPanel panel;
    final String text;

    LabelUpdateTask(AutoRestartStatusPanel panel, String text) {
        this.panel = panel;
        this.text = text;
    }

    @Override
    public void run() {
        AutoRestartStatusPanel.getValueLabel(panel).setText(text);
    }
}
