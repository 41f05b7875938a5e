/*
 * Restores a side car window from a saved WindowConfiguration and shows it. open first filters the
 * configuration with isRestorable, then takes the window from its SidecarSpec and wraps it in a
 * ModernSidecarMarker, using the JFrame or JDialog constructor to match the window's type. It then
 * shows that marker's container. The frame itself reports a fixed title and ignores window order
 * notifications.
 */
package feature.desktop.sidecar;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

import feature.desktop.MarketplaceReimportCallback;

import jclient.ClientContext;

import belvalio.WindowConfiguration;

import jutils.StringUtils;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;
import trader.common.factory.WindowOrderListener;

/**
 * Container window for side car windows, restored from a saved window configuration.
 */
public class SidecarContainerWindow extends AbstractFrame implements WindowOrderListener {
    /**
     * Public, static and not final, so assigning it elsewhere changes the title that getTitle
     * returns for every instance.
     */
    public static String WINDOW_TITLE = "Container Side Car Window";
    private static final int INITIAL_SIZE = 50;

    @Override
    public String getTitle() {
        return WINDOW_TITLE;
    }

    public SidecarContainerWindow(){
        super(new WindowCollection(INITIAL_SIZE));
    }


    /**
     * Open a side car container window with the specified configuration
     */
    public static void open(ClientContext context, WindowConfiguration sidecarContainerConfig) {

        // skip configurations that cannot be restored
        if (!isRestorable(sidecarContainerConfig)) {
            StringUtils.logInfo("Not restoring JtsSideCarContainerWindow");
            return;
        }

        // The spec and its window are non-null here, because isRestorable rejects a null spec, the
        // EMPTY spec and any spec without a window.
        Window window = sidecarContainerConfig.getSidecarSpec().getWindow();
        ModernSidecarMarker sidecar = null;
        MarketplaceReimportCallback reimportCallback = context.getReimportCallback();
        if (window instanceof JFrame) {
            sidecar = new ModernSidecarMarker((JFrame) window, context, reimportCallback, sidecarContainerConfig, sidecarContainerConfig.getSidecarSpec().getHost());
        } else if (window instanceof JDialog) {
            sidecar = new ModernSidecarMarker((JDialog)window, context, reimportCallback, sidecarContainerConfig, sidecarContainerConfig.getSidecarSpec().getHost());
        }

        // A window that is neither a JFrame nor a JDialog leaves sidecar null, so nothing is shown
        // and nothing is logged.
        if(sidecar == null) return;

        sidecar.getContainer().show();
    }

    /**
     * @return true if the configuration describes a named side car window with a non-empty spec
     */
    public static boolean isRestorable(WindowConfiguration wc){

        // The null check must come first because the later calls dereference wc; isEmptySpec also
        // covers a null spec.
        return  wc!=null && wc.isSidecarWindow() && StringUtils.isValid(wc.getWindowName()) &&
                !SidecarSpec.isEmptySpec(wc.getSidecarSpec());
    }

    /**
     * Index and flag changes are ignored; both listener methods are empty.
     */
    @Override
    public void onIndexChanged(int index, boolean forced) {   }

    @Override
    public void onFlagsChanged(boolean paceChanged, boolean minimized, boolean maximized) {}

}
