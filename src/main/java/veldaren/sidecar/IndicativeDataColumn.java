package veldaren.sidecar;

import trader.tab.Tab;
import trader.tab.TabListener;

/**
 * Follows the selected tab of the window a tab sidecar belongs to: the sidecar is shown while
 * its own tab is selected and hidden while another one is.
 */
class IndicativeDataColumn implements TabListener {
    private final TabSidecar sidecar;
    private final Tab owner;

    IndicativeDataColumn(TabSidecar sidecar, Tab owner) {
        this.sidecar = sidecar;
        this.owner = owner;
    }

    @Override
    public void onTab(Tab selected) {
        SidecarDialog dialog = sidecar.getContent();
        if (dialog == null) {
            return;
        }
        if (selected == owner) {
            sidecar.setDockedWithFocus(true, false);
        } else if (dialog.isVisible()) {
            dialog.setVisible(false);
        }
    }
}
