/*
 * Runnable that refits a sidecar scanner view after its content changes. It revalidates the
 * container around the view's enclosing Zippy and clears that Zippy's fixed preferred size so its
 * layout decides the size again. It then packs the sidecar dialog that holds the view.
 */
package scanner.sidecar.vehicle;

import javax.swing.SwingUtilities;

import scanner.ScannerView;

import veldaren.sidecar.SidecarDialog;
import veldaren.zippy.ZippyPanel;

import trader.common.ComponentUtils;

/**
 * Helper class to resize a Zippy and pack its sidecar dialog.
 */
class ComponentPacker implements Runnable {
    final ScannerView ScannerView;

    ComponentPacker(ScannerView aScannerView) {
        ScannerView = aScannerView;
    }

    @Override
    public void run() {
        ZippyPanel zippy = (ZippyPanel)SwingUtilities.getAncestorOfClass(ZippyPanel.class, ScannerView.getComponent());
        // Either ancestor lookup gives null when the view's component is not inside a Zippy or a
        // window, and that step is then skipped.
        if (zippy != null) {
            ComponentUtils.revalidateTree(zippy.getParent());
            zippy.setPreferredSize(null);
        }

        SidecarDialog dialog = (SidecarDialog) SwingUtilities.getWindowAncestor(ScannerView.getComponent());
        if (dialog != null) {
            dialog.pack();
        }
    }
}
