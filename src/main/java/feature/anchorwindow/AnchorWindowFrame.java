/*
 * Short-lived frame showing a logo and a title label. show keeps one frame at a time in a static
 * field: it closes any open frame, builds a new one and schedules its closing after TIMEOUT_MS.
 * The constructor displays the frame only while the anchor is enabled; otherwise it logs the
 * current stack trace and leaves the frame hidden.
 */
package feature.anchorwindow;

import feature.desktop.Desktops;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import jclient.Window2;

import veldaren.BaseDialog;
import veldaren.plaf.PanelDecorator;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;

import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.BaseUICommon;
import twslaunch.trader.common.BaseUICommon.WindowType;

public class AnchorWindowFrame extends BaseDialog implements jutils.WindowMarker {

    /**
     * The frame most recently opened by show; null when none is open or after close.
     */
    private static AnchorWindowFrame instance = null;
    private static final Border border = new EmptyBorder(15, 5, 15, 5);
    /**
     * The frame closes 10000 ms (10 seconds) after it is shown.
     */
    private static final int TIMEOUT_MS = 10000;

    public AnchorWindowFrame(JFrame rootFrame, Tag titleTag) {

        super(rootFrame, null, false, BaseUICommon.WindowType.FIND_BETTER_PARENT);

        JPanel panel = new JPanel();
        panel.setBorder(border);
        panel.setBackground(UIManager.getColor("AnchorWindow.background"));
        panel.setOpaque(true);

        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));

        boolean active = AnchorWindowPlugin.isAnchorEnabled();

        panel.add(ComponentUtils.createSmallGap());
        panel.add(Desktops.createLogo(false));
        panel.add(ComponentUtils.createSmallGap());

        JLabel label = titleTag.createLabel();
        label.setForeground(UIManager.getColor("AnchorWindow.foreground"));
        panel.add(label);

        panel.add(ComponentUtils.createSmallGap());

        getContentPane().add(panel);

        PanelDecorator decorator = PanelDecorator.of((RootPaneContainer) this);
        // The title bar changes need a decorator. Without one, the frame still gets its title, is
        // sized by pack and is positioned before it is made visible.
        if (active) {
            if (decorator != null) {
                decorator.getTitleBar().setMode(0);
                decorator.getTitleBar().setGap(2);
            }
            setTitle(getClient().getApplicationTitle());
            getWindowContext().apply();
            pack();
            StringUtils.positionWindow(this);
            setVisible(true);
        }
        if (!active) {
            StringUtils.logStack(StringUtils.stackTrace());
        }
    }

    public static void close() {
        AnchorWindowFrame current = instance;
        // This does nothing if no frame is open. The field is cleared only after
        // dispose.
        if (current == null) {
            return;
        }
        current.dispose();
        instance = null;
    }

    public static void show(Window2 dialog, Tag titleTag) {
        close();
        AnchorWindowFrame frame = new AnchorWindowFrame(dialog, titleTag);
        instance = frame;
        // The timer closes only the frame it was scheduled for; if show has since replaced it, the
        // check fails and the newer frame stays open. E.g. a second show 4 seconds later outlives
        // the first timer and closes 10 seconds after its own start.
        DelayedTask.schedule(TIMEOUT_MS, () -> {
            if (instance == frame) {
                close();
            }
        });
    }

}
