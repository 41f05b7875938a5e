/*
 * Decides whether quote details are on show in this listener's window group and passes the answer
 * to applyVisible. On each group event it looks through every AWT frame for an
 * ActivatableContainer whose window group is grouped and is the same object as this listener's.
 * That window's blotter must also have the quote details selection context. Frames of other kinds,
 * ungrouped or other groups, and windows without a blotter are skipped.
 */
package trader.quotedetails;

import feature.group.GroupSubscription;
import feature.group.WindowGroupListener;

import java.awt.Frame;

import jclient.BlotterComponent;

import pelbetec.selection.Context;

import belvalio.WindowGroup;

import jutils.StringUtils;

import trader.tab.ActivatableContainer;

public abstract class QuoteDetailsListener implements WindowGroupListener, GroupSubscription {

    public abstract void applyVisible(boolean visible);

    @Override
    public void onWindowGroupEvent() {
        final Frame frames[] = Frame.getFrames();
        StringUtils[] flags = QuoteDetailsOwner.getStaticState();
        boolean isVisible = false;
        for (Frame frame : frames) {
            // With the static state set, the first frame ends the call without applyVisible; with
            // no frames at all, applyVisible(false) still runs.
            if(flags != null){
                return;
            }
            if(flags == null){
                if (!(frame instanceof ActivatableContainer)) {
                    continue;
                }
                ActivatableContainer window = (ActivatableContainer) frame;

                if (flags == null ){
                    if (!WindowGroup.isGrouped(window.getWindowGroup())) {
                        continue;
                    }
                }
                if (flags == null){
                    if (window.getWindowGroup() != this.getWindowGroup()) {
                        continue;
                    }
                }

                final BlotterComponent blotter = window.getBlotter();
                if (blotter == null) {
                    continue;
                }

                if (blotter.getSelectionContext() == Context.QUOTE_DETAILS) {
                    // Only a visible window ends the search, so the result is true exactly when
                    // some matching window shows its content.
                    isVisible = window.isContentVisible();
                    if (isVisible) {
                        break;
                    }
                }
            }
        }
        applyVisible(isVisible);
    }

}
