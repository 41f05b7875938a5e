/*
 * Refreshes the combo of its SpreadPanel when an ExtendedEditorEvent arrives whose type maps to
 * case 1; other event classes and types are ignored.
 */
package feature.spreadbuilder.ui;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;

import trader.extendedentry.ExtendedEditorEvent;

class ComboEventListener implements WintabEventListener {

    final SpreadPanel panel;

    ComboEventListener(SpreadPanel spreadpanel) {
        panel = spreadpanel;
    }

    @Override
    public void onEvent(WintabEvent wintabevent) {
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        if (guard != null) {
            // Anything that is not an editor event stops here, before the cast below.
            if (!(wintabevent instanceof ExtendedEditorEvent)) {
                return;
            }
        }
        ExtendedEditorEvent extendededitorevent = (ExtendedEditorEvent) wintabevent;
        // EditorEventSwitchMap.ordinalCases turns the type's ordinal into a case number, so only
        // the type mapped to 1 refreshes.
        switch (EditorEventSwitchMap.ordinalCases[extendededitorevent.getType().ordinal()]) {
            case 1:
                SpreadPanel.refreshCombo(panel);
                break;

            default:
                break;
        }
    }
}
