/*
 * Animation task bound to an AnimatedLayoutPanel: each progress step marks the panel's animation
 * state as running and applies the completion fraction. The finish step runs the panel's finish
 * hook, clears the running mark, and then may scroll the parent and revalidate.
 */
package veldaren;

import java.awt.Container;

import javax.swing.JComponent;

import jutils.thread.AnimationTask;

class ConstraintsUpdateTask extends AnimationTask<JComponent> {

    final AnimatedLayoutPanel owner;


    public ConstraintsUpdateTask(AnimatedLayoutPanel owner) {
        super(owner, 16, 20);
        this.owner = owner;
    }

    @Override
    protected void onProgress(double complete) {
        this.owner.getAnimationState().setRunning(true);
        this.owner.applyProgress(complete);

    }

    @Override
    protected void onFinished() {
        this.owner.onConstraintsUpdateFinished();
        int flag = ModernDialog.getFontScale();
        this.owner.getAnimationState().setRunning(false);
        Container parent = this.owner.getParent();
        // With a zero font scale, a parent that is not a JComponent ends the method here.
        // Otherwise the parent is scrolled to visible when the layout settings allow it, and the
        // parent rather than the panel is revalidated.
        if (flag == 0) {
            if (!(parent instanceof JComponent)) {
                return;
            }
            parent = this.owner.getParent();
        }
        JComponent parentComponent = (JComponent) parent;
        Container target = this.owner;
        if (flag == 0) {
            if (((AnimatedLayoutPanel) target).layoutSettings.supportsAutoScrollToVisible()) {
                AnimatedLayoutPanel.scrollToVisible(parentComponent);
            }
            target = this.owner.getParent();
        }
        target.revalidate();
    }



}
