/*
 * Reports task progress to the EdtTask's progress bar. Maximum and value updates are passed as
 * lambdas to StringUtils.runInEdt, and the bar is looked up again inside each update. isActive
 * reports whether the task is still running.
 */
package jclient.logging;

import javax.swing.JProgressBar;

import jutils.StringUtils;

class ProgressBarCallback implements ProgressReporter {
    final EdtTask owner;

    ProgressBarCallback(EdtTask edtTask) {
        owner = edtTask;
    }

    @Override
    public void setMaximum2(int maximum) {
        // The lambda captures maximum by value, so later calls cannot change an update that has
        // already been handed over.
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
