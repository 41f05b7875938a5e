package feature.spreadscanner;

import jclient.ClientContext;

/**
 * Opening the Spread Lab: offered only where the session's features include it.
 */
public final class ShowSpreadLabAction {

    /** Name of the session feature that enables the lab. */
    public static final String FEATURE = "SpreadLab";

    private ShowSpreadLabAction() {
    }

    /** Opens the Spread Lab for the contract; the lab's window type is its feature name. */
    public static void show(jclient.Contract2 contract) {
        pelbetec.WindowTypeAction.open(FEATURE, null, contract, null);
    }

    /**
     * The configuration of a predefined lab window in the container: a new desktop slot of the
     * lab's window type, titled with the name, in the group, showing the content. The factory is
     * the application factory the window is made in; it makes no slot of its own for the lab.
     */
    public static belvalio.WindowConfiguration createWindow(trader.common.factory.ApplicationFactory factory,
            String container, belvalio.WindowGroup group, boolean visible, String name, belvalio.AbstractContent content) {
        trader.common.DesktopConfig desktop = new trader.common.DesktopConfig(java.util.UUID.randomUUID().toString(), FEATURE);
        desktop.setVisible(visible);
        belvalio.WindowConfiguration configuration = new belvalio.WindowConfiguration(FEATURE, desktop.getId());
        configuration.setDesktopConfig(desktop);
        configuration.setTitle(name);
        configuration.setPredefined(true);
        configuration.setOverrideContentTitle(true);
        configuration.setGroup(group);
        configuration.setContainer(container);
        if (content != null) {
            configuration.setContent(content);
        }
        return configuration;
    }

    /** Whether the session may open the Spread Lab. */
    public static boolean isAvailable() {
        ClientContext session = ClientContext.getInstance();
        return session != null && session.getFeatures().isEnabled(FEATURE);
    }
}
