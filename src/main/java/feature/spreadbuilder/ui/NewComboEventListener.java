/*
 * Draws attention to the spread builder's tab when an OptionSpreadEvent of type NEW_COMBO arrives.
 * The tab's highlight is cleared and a ColorFadeAnimation over the tab's content component is
 * started. The animation is created on first use and stored in the view, then reset and started
 * again on each later event. A view without a tab, or one flagged as a probability lab view, does
 * nothing.
 */
package feature.spreadbuilder.ui;

import feature.spreadbuilder.OptionSpreadEvent;
import feature.spreadbuilder.OptionSpreadEvent$Type;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;

import trader.tab.ActivatableContainer;

class NewComboEventListener implements WintabEventListener {

    final SpreadBuilderView builder;

    NewComboEventListener(SpreadBuilderView spreadbuilderview) {
        builder = spreadbuilderview;
    }

    @Override
    public void onEvent(WintabEvent wintabEvent) {
        ActivatableContainer ac = builder.getTab();
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        if (ac != null) {
            boolean flag = SpreadBuilderView.isProbabilityLabOf(builder);
            if (guard != null) {
                if (flag) {
                    return;
                }
                // Only an OptionSpreadEvent carries the type read below, so other events end here.
                flag = wintabEvent instanceof OptionSpreadEvent;
            }
            if (!flag) {
                return;
            }
            if (((OptionSpreadEvent) wintabEvent).getType() == OptionSpreadEvent$Type.NEW_COMBO) {
                ac.setHighlighted(false);
                ColorFadeAnimation colorfadeanimation = SpreadBuilderView.fadeAnimation(builder);
                if (guard != null) {
                    if (colorfadeanimation == null) {
                        // Created lazily with the tab's content component and cached on the view
                        // for later events.
                        SpreadBuilderView.setFadeAnimation(builder, new ColorFadeAnimation(builder, ac.getContentComponent(), null));
                    }

                    // Reset is called before every start, including the first.
                    SpreadBuilderView.fadeAnimation(builder).reset();
                    colorfadeanimation = SpreadBuilderView.fadeAnimation(builder);
                }
                colorfadeanimation.start();
            }
        }
    }
}
