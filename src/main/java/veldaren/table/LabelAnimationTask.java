/*
 * Animates a label from start to finish, and at each progress step sets the tree model's scale,
 * refreshes the owner's tree and refits the popup. When the animation ends it hides the model's
 * last child, then refreshes and refits once more.
 */
package veldaren.table;

import javax.swing.JLabel;

import jutils.thread.Animation;

class LabelAnimationTask extends Animation<JLabel> {

    final FilteredTreeModel progressListener;

    final DestinationTreePopup owner;

    LabelAnimationTask(DestinationTreePopup owner, JLabel labelToScroll, int start, int finish, FilteredTreeModel progressListener) {
        super(labelToScroll, start, finish);
        this.owner = owner;
        this.progressListener = progressListener;
    }

    @Override
    protected void onProgress(double progress) {
        progressListener.setScale(progress);
        DestinationTreePopup.getTree(owner).refresh();
        owner.resizeToFit();
    }

    @Override
    protected void onFinished() {
        super.onFinished();
        progressListener.setLastChildHidden(true);
        DestinationTreePopup.getTree(owner).refresh();
        owner.resizeToFit();
    }

}
