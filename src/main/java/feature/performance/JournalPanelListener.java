/*
 * A desktop-tab panel that shows a PerformanceSidecarPanel built from the task, with an "Open
 * windows" button below it. The button marks the desktop config active and moves the windows to
 * the panel's desktop when one is given. It then applies the settings through the factory and
 * reloads the host. Once the panel is added to a window, the pin is told which window that is.
 */
package feature.performance;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import belvalio.WindowGroup;
import belvalio.WindowsSettings;

import feature.desktop.DesktopConfiguration;
import feature.desktop.DesktopHost;
import feature.font.FontType;

import trader.common.DesktopConfig;
import trader.common.factory.ApplicationFactory;

/**
 * The performance panel shown in a desktop tab: the task's sidecar body, and a button that opens
 * the layout's windows in the desktop.
 */
class JournalPanelListener extends JPanel {
    private static final long serialVersionUID = 1L;

    private final transient SidecarPin pin;
    private final transient DesktopConfiguration desktop;
    private final transient PerformanceDetailsTask task;
    private final transient WindowGroup group;
    private final transient WindowsSettings settings;
    private final transient ApplicationFactory factory;
    private final transient DesktopConfig desktopConfig;
    private final transient Window parentWindow;
    private final transient DesktopHost host;

    JournalPanelListener(SidecarPin pin, DesktopConfiguration desktop, FontType fontType, Color background, boolean opaque,
            PerformanceDetailsTask task, FontType contentFont, WindowGroup group, WindowsSettings settings, ApplicationFactory factory,
            DesktopConfig desktopConfig, Window parentWindow, DesktopHost host) {
        super(new BorderLayout());
        this.pin = pin;
        this.desktop = desktop;
        this.task = task;
        this.group = group;
        this.settings = settings;
        this.factory = factory;
        this.desktopConfig = desktopConfig;
        this.parentWindow = parentWindow;
        this.host = host;
        setOpaque(opaque);
        if (background != null) {
            setBackground(background);
        }
        setFont(fontType.font());
        // The sidecar panel gets this panel as its parent, plus task.a(), task.b() and task.m();
        // b() gives Contract2.EMPTY when the selection names no contract.
        add(new PerformanceSidecarPanel(this, task.a(), task.b(), group, task.m()), BorderLayout.CENTER);
        JButton open = new JButton("Open windows");
        open.setFont(contentFont.font());
        open.addActionListener(e -> openWindows());
        add(open, BorderLayout.SOUTH);
    }

    /** Opens the layout's windows in the desktop the panel is shown in. */
    private void openWindows() {
        desktopConfig.setActive(true);
        if (desktop != null) {
            // The windows are renamed before applySettings so they open in this tab's desktop;
            // with a null desktop they keep their own desktop names.
            for (belvalio.WindowConfiguration window : settings.getWindowConfigurations()) {
                window.setDesktopName(desktop.getName());
            }
        }
        factory.applySettings(settings);
        if (host != null) {
            host.reload();
        }
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // addNotify runs when the panel joins a displayable hierarchy; if no window ancestor is
        // found, the parent window given to the constructor is used instead.
        Window window = SwingUtilities.getWindowAncestor(this);
        pin.a(window != null ? window : parentWindow);
    }

    public PerformanceDetailsTask getTask() {
        return task;
    }

    public WindowGroup getGroup() {
        return group;
    }
}
