/*
 * Responds to sidecar visibility changes by re-enabling the controller's report panes. When the
 * order panel model has a sidecar whose dialog is not showing, it then reopens that sidecar with
 * holder.open(true, true). With the alternate flag zero, it acts when a sidecar becomes visible.
 * With it non-zero, it acts only when a CostAndChargesDialog is hidden, and it stops at any null
 * model, holder or dialog, or when the model has no sidecar.
 */
package trader.order.confirm;

import feature.rest.eucostandcharges.ui.CostAndChargesDialog;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarHolder;
import veldaren.sidecar.SidecarListener;

class SidecarVisibilityListener implements SidecarListener {
    final CostChargeController owner;

    SidecarVisibilityListener(CostChargeController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void setSidecarVisible(SidecarDialog dialog, boolean isVisible) {
        int pres7 = ControlFlags.altState();

        // React only when a cost and charges sidecar gets hidden
        boolean handle = isVisible;
        if (pres7 != 0) {
            if (handle) {
                return;
            }
            handle = dialog instanceof CostAndChargesDialog;
        }
        if (!handle) {
            return;
        }

        EuCostChargesPanel.getChargesPane(owner.owner).setEnabled(true);
        // With the flag non-zero, the cost pane is checked for null, because it exists only when
        // the additional report is enabled.
        if (pres7 != 0 && EuCostChargesPanel.getCostPane(owner.owner) != null) {
            EuCostChargesPanel.getCostPane(owner.owner).setEnabled(true);
        }

        OrderPanelModel m = EuCostChargesPanel.getOwner(owner.owner).getOrderPanelModel();
        if (pres7 != 0) {
            if (m == null) {
                return;
            }
            m = EuCostChargesPanel.getOwner(owner.owner).getOrderPanelModel();
            if (!m.hasSidecar()) {
                return;
            }
            m = EuCostChargesPanel.getOwner(owner.owner).getOrderPanelModel();
        }

        SidecarHolder holder = m.getSidecarHolder();
        if (pres7 != 0 && holder == null) {
            return;
        }

        SidecarDialog sidecar = holder.getDialog();
        if (pres7 != 0) {
            if (sidecar == null) {
                return;
            }
            sidecar = holder.getDialog();
        }

        // A sidecar that is already showing is left alone rather than opened again.
        if (sidecar.isShowing()) {
            return;
        }

        holder.open(true, true);
    }
}
