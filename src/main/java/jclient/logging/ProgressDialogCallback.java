/*
 * Drives the EdtTask's progress bar from task code. setMaximum2 and setValue2 hand their numbers
 * to StringUtils.runInEdt, which calls the private setters; each setter fetches the bar from the
 * progress panel every time. isActive mirrors EdtTask.isRunning for the same owner.
 */
package jclient.logging;

import javax.swing.JProgressBar;

import jutils.StringUtils;

class ProgressDialogCallback implements ProgressReporter {
    final EdtTask owner;

    ProgressDialogCallback(EdtTask edtTask) {
        owner = edtTask;
    }

    @Override
    public void setMaximum2(int maximum) {
        StringUtils.runInEdt(()
                -> setProgressMaximum(maximum));
    }

    @Override
    public void setValue2(int value) {
        StringUtils.runInEdt(()
                -> setProgressValue(value));
    }

    @Override
    public boolean isActive() {
        return EdtTask.isRunning(owner);
    }

    private void setProgressValue(int value) {
        final JProgressBar bar = EdtTask.getProgressPanel(owner).getProgressBar();
        bar.setValue(value);
    }

    private void setProgressMaximum(int maximum) {
        final JProgressBar bar = EdtTask.getProgressPanel(owner).getProgressBar();
        bar.setMaximum(maximum);
    }
}
