/*
 * Sidecar frame of a quote details tab that releases everything tied to it on dispose. Dispose
 * closes the frame, destroys a table-based placement and removes the tab's entry from the window
 * manager's sidecar map. It then clears the owner's sidecar listener and finally notifies the
 * second callback.
 */
package trader.quotedetails;

import java.awt.Window;

import veldaren.sidecar.SidecarPlacement;
import veldaren.sidecar.TableSidecarStrategy;

import trader.quotedetails.sidecar.SidecarFrame;
import trader.quotedetails.sidecar.SidecarListener;
import trader.tab.Tab;

class QuoteDetailsSidecar extends SidecarFrame {

    /**
     * This callback is separate from the one passed to the frame, and only dispose calls it.
     */
    final SidecarListener sidecarCallback;
    final Tab owner;
    final QuoteDetailsOwner context;
    final QuoteDetailsWindowManager outer;

    QuoteDetailsSidecar(QuoteDetailsWindowManager outer1, Window parent, SidecarListener callback1, SidecarPlacement placement, Tab tab, QuoteDetailsOwner model, SidecarListener callback2) {
        super(parent, callback1, placement);
        outer = outer1;
        owner = tab;
        context = model;
        sidecarCallback = callback2;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Only a table-based placement is destroyed. Other placements are left alone.
        if (getPlacement() instanceof TableSidecarStrategy) {
            ((TableSidecarStrategy) getPlacement()).destroy();
        }
        // The sidecar map is keyed by the owning tab.
        QuoteDetailsWindowManager.getSidecarMap(outer).remove(owner);
        // The owner may be null, so only a present owner has its sidecar listener cleared.
        if (context != null) {
            context.setSidecarListener((SidecarListener) null);
        }
        // Notified last, after the frame, placement, map entry and listener are released.
        sidecarCallback.onSidecarDispose();
    }
}
