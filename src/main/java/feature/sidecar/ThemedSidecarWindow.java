/*
 * Themed sidecar dialog whose colours come from UIManager keys and whose sizes come from mutable
 * static defaults. The constructor wires a state listener, a toolkit-wide mouse listener and an
 * Escape key listener, and cleanup removes the first two. The toolkit keeps its listener until
 * cleanup runs. Package classes reach cleanup, the closing flag, onClosingWindow and the padding
 * through the static accessors.
 */
package feature.sidecar;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyAdapter;

import javax.swing.UIManager;

import veldaren.sidecar.SidecarBehavior;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarListener;
import veldaren.sidecar.SidecarPlacement;
import veldaren.sidecar.SpecialSidecarMarker;
import veldaren.sidecar.TableSidecarStrategy;

public class ThemedSidecarWindow extends SidecarDialog implements SpecialSidecarMarker {
    private boolean expanded = false;
    private final SidecarListener stateListener = new SidecarStateListener(this);
    private SidecarPlacement sidecarModel;
    private static int minSize = 100;
    /**
     * Public and mutable: getDefaultWidth reads it on each call, so a change reaches every later
     * read.
     */
    public static int defaultWidth = 325;
    public static int defaultHeight = 480;
    private boolean closing = false;
    private final AWTEventListener awtListener = new SidecarAwtListener(this);
    /**
     * Listens on this window only, unlike the toolkit-wide mouse listener.
     */
    private final KeyAdapter keyListener = new EscapeKeyDismiss(this);
    private static int paddingX = 9;
    private static int paddingY = 6;
    public static int headerGap = 50;

    @Override
    public int getDefaultWidth() {
        return defaultWidth;
    }

    @Override
    public Color getModernBackground() {
        return UIManager.getColor("BASE.background");
    }

    @Override
    public Color getTitleColor() {
        // The title colour and the title background read the same key.
        return UIManager.getColor("BASE.border.background");
    }

    @Override
    public Color getBorderColor() {
        return UIManager.getColor("BASE.sidecarBorder.background");
    }

    @Override
    public Color getTitleBackground() {
        return UIManager.getColor("BASE.border.background");
    }

    @Override
    public int getSideWidth() {
        return minSize;
    }

    @Override
    public int getDefaultHeight() {
        return defaultHeight;
    }

    public boolean getExpanded() {
        return this.expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setClosing(boolean closing) {
        this.closing = closing;
    }

    public ThemedSidecarWindow(Window parent, SidecarPlacement placementStrategy) {
        super(parent, placementStrategy);
        this.sidecarModel = placementStrategy;
        addListener(this.stateListener);
        // 16 is the mouse event mask
        Toolkit.getDefaultToolkit().addAWTEventListener(this.awtListener, 16);
        addKeyListener(this.keyListener);
        removeRootBorder();
    }

    private void cleanup() {
        int[] gateFlags = ListBaseSidecarWindow.getGateFlags();
        removeListener(this.stateListener);
        Toolkit.getDefaultToolkit().removeAWTEventListener(this.awtListener);
        // With the gate flags unset, only a TableSidecarStrategy placement is destroyed, and any
        // other placement is left alone.
        if (gateFlags == null && !(this.sidecarModel instanceof TableSidecarStrategy)) {
            return;
        }
        ((TableSidecarStrategy) this.sidecarModel).destroy();
    }

    private void removeRootBorder() {
        getRootPane().setBorder(null);
    }

    @Override
    public void pack() {
        // Every pack call on this window is routed to packContent(false).
        packContent(false);
    }

    @Override
    protected SidecarBehavior createHelper() {
        return new SidecarCloseHeader(this);
    }

    /**
     * Lets package classes release the listeners from outside, since cleanup is private.
     */
    static void callCleanup(ThemedSidecarWindow window) {
        window.cleanup();
    }

    static boolean isClosing(ThemedSidecarWindow window) {
        return window.closing;
    }

    static boolean callOnClosingWindow(ThemedSidecarWindow window) {
        return window.onClosingWindow();
    }

    static int getPaddingX() {
        return paddingX;
    }

    static int getPaddingY() {
        return paddingY;
    }
}
