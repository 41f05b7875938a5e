/*
 * Animates a component's size. Subclasses map a progress value to a Dimension, and each step sets
 * that as both the preferred and the actual size, then revalidates so the layout follows. onStart
 * records the current preferred size as the base and applies the first frame: 1.0 when reversed
 * with flags set, 0.0 otherwise. onFinish clears the preferred size, so the layout manager
 * computes it again.
 */
package feature.ui;

import java.awt.Dimension;

import javax.swing.JComponent;

import jutils.StringUtils;
import jutils.thread.AnimationTask;

public abstract class PreferredSizeTask extends AnimationTask<JComponent> {
    /**
     * Captured in onStart; computeSize implementations read it through getBaseSize to scale from.
     */
    private Dimension preferredSize;

    private boolean reversed;

    public abstract Dimension computeSize(double d);

    /** Whether the run goes from the full size (1.0) back towards 0.0. */
    public boolean isReversed() {
        return this.reversed;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    protected Dimension getBaseSize() {
        return this.preferredSize;
    }

    public PreferredSizeTask(JComponent jComponent) {
        super(jComponent);
    }

    @Override // jutils.thread.AnimationTask
    protected void applyProgress(double d) {
        Dimension dimensionComputeSize = computeSize(d);
        getTarget().setPreferredSize(dimensionComputeSize);
        getTarget().setSize(dimensionComputeSize);
        getTarget().revalidate();
    }

    @Override // jutils.thread.AnimationTask
    protected void onStart() {
        StringUtils[] flags = DividerComponent.getFlags();
        this.preferredSize = getTarget().getPreferredSize();
        PreferredSizeTask preferredSizeTask = this;
        if (flags != null) {
            if (preferredSizeTask.isReversed()) {
                applyProgress(1.0d);
                if (flags != null) {
                    return;
                }
            }
            preferredSizeTask = this;
        }
        preferredSizeTask.applyProgress(0.0d);
    }

    @Override // jutils.thread.AnimationTask
    protected void onFinish() {
        getTarget().setPreferredSize(null);
    }
}
