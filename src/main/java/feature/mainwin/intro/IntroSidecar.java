package feature.mainwin.intro;

import feature.desktop.DesktopHost;
import feature.desktop.DockableWindow;
import feature.font.FontType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;

import jclient.ClientContext;
import jclient.TabWindow;

import pelbetec.ShowAllocationToolAction;

import veldaren.sidecar.SidecarHolder;
import veldaren.sidecar.SidecarRegistry;
import veldaren.sidecar.SidecarPlacement;
import veldaren.sidecar.SidecarExtendedPlacement;
import veldaren.sidecar.SidecarSideLocation;
import veldaren.sidecar.SidecarType;
import veldaren.sidecar.SidecarContentPane;
import veldaren.sidecar.SidecarBehavior;
import veldaren.sidecar.SidecarRootPane;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.WindowSidecar;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.workspace.WorkspaceLayout;

import feature.mainwin.MainWindow;
import feature.tabs.TabHost;

public class IntroSidecar extends SidecarDialog {
    /** The color of the background of the dialog. */
    public static final Color MEDIUM_GRAY = new Color(0x555555); // (85,85,85)

    /** The color of the border and of the title background. */

    private static final Color DARK_GRAY = new Color(0x414141); // (65,65,65)

    /** The color of the text (foreground). */
    public static final Color TEXT_COLOR = Color.WHITE;

    /** The dialog width while there is no header. */
    private static final int PREFERRED_WIDTH = 420;

    /** The dialog height while there is no header. */
    private static final int PREFERRED_HEIGHT = 220;

    private static final int DEFAULT_SIZE = 24;

    /** The content of the dialog. */
    private final IntroHeader introHeader = new IntroHeader(this);

    /** The font that we use for rendering all labels. */
    private Font scaledFont;

    /**
     * The introHeader field initializer runs after super returns and before this body, so the
     * header already exists when setBody is called.
     */
    IntroSidecar(DesktopHost host, Component content) {
        super(host.getFrameHolder().getOwner(),
            new SummaryModel(host, content));
        getContent().setBody(introHeader);
        setRequestedSide(SidecarSideLocation.BOTTOM);
        // Each font change for this font type goes to onFontChanged, which recomputes the scaled
        // font and re-lays out the dialog.
        getClientContext().getFontSupport().addFontListener(getFontType(), this::onFontChanged);
        setAutoPositioned(false);
    }

    /**
     * Returns the preferred width of the header, or {@link #PREFERRED_WIDTH}
     * while there is no header.
     *
     * @return the dialog width (as a number of pixels)
     */
    @Override
    public int getDefaultWidth() {
        boolean enabled = IntroContent.isEnabled();
        IntroHeader header = introHeader;
        if (!enabled && header == null) {
            return PREFERRED_WIDTH;
        }

        // Width comes from the header's preferred size, so it follows the current scaled font.
        return header.getPreferredSize().width;
    }

    /**
     * Returns the background color to use for the dialog.
     *
     * @return the background color
     */
    @Override
    public Color getModernBackground() {
        return MEDIUM_GRAY;
    }

    /**
     * Returns the color to use for the Sidecar border.
     *
     * @return the color to use for the Sidecar border
     */
    @Override
    public Color getBorderColor() {
        return DARK_GRAY;
    }

    /**
     * Returns the background color for the title.
     *
     * @return the background color to use for the title
     */
    @Override
    public Color getTitleBackground() {
        return DARK_GRAY;
    }

    /**
     * Returns the preferred height of the header, or {@link #PREFERRED_HEIGHT}
     * while there is no header.
     *
     * @return the default dialog height (as a number of pixels)
     */
    @Override
    public int getSideWidth() {
        boolean enabled = IntroContent.isEnabled();
        IntroHeader header = introHeader;
        if (!enabled && header == null) {
            return PREFERRED_HEIGHT;
        }

        // Returns the header's preferred height, despite the method name.
        return header.getPreferredSize().height;
    }

    /**
     * Returns the Sidecar placement, retyped as an
     * {@link SidecarExtendedPlacement} instance.
     *
     * @return the current placement (as a {@link SidecarExtendedPlacement})
     */
    public SidecarExtendedPlacement getPlacement2() {
        // The cast throws ClassCastException if the superclass placement is not a
        // SidecarExtendedPlacement.
        return (SidecarExtendedPlacement) super.getPlacement();
    }

    /**
     * Returns the border to use around the dialog, a rounded line border in
     * the dark gray color.
     *
     * @param font the font of the dialog
     *
     * @return the preferred border
     */
    @Override
    public Border getBorderFor(Font font) {
        // A 2 px line with rounded corners. The font argument does not affect the border.
        return BorderFactory.createLineBorder(DARK_GRAY, 2, true);
    }

    @Override
    public boolean shouldRaise(DockableWindow window) {
        return false;
    }

    @Override
    public boolean isClosable() {
        return false;
    }

    @Override
    public boolean isDraggable() {
        return false;
    }

    @Override
    protected boolean isCustomHide() {
        return true;
    }

    @Override
    public boolean isAutoPositioned() {
        return true;
    }

    @Override
    protected SidecarBehavior createHelper() {
        return new IntroBehavior(null);
    }

    /**
     * Docks the intro sidecar of the active main window, if there is one.
     */
    public static void showIntroSidecar() {
        boolean enabled = IntroContent.isEnabled();
        TabWindow window = MainWindow.getActiveWindow();
        // With the flag set, a missing active window or an unregistered intro sidecar ends the
        // call without docking.
        if (!enabled && window == null) {
            return;
        }

        SidecarHolder holder = window.getTabController().getSidecarRegistry().getSidecar(SidecarType.AOT_INTRO);
        if (!enabled && holder == null) {
            return;
        }

        holder.setDocked(true);
    }

    private static ClientContext getClientContext() {
        return ClientContext.getInstance();
    }

    private void onFontChanged(Font font) {
        // Clearing the cache forces getScaledFont to derive a new font. The tree is refreshed
        // before pack so pack measures the new fonts, and updatePosition runs last with the packed
        // size.
        scaledFont = null;
        introHeader.setFont(getScaledFont());
        ComponentUtils.refreshTree(this);
        pack();
        updatePosition();
    }

    @Override
    protected SidecarContentPane createContent(SidecarDialog instance) {
        return new FinancialsPeriod(instance, null);
    }

    @Override
    protected SidecarRootPane createRootPane(SidecarDialog host) {
        return new Flags(host, null);
    }

    public boolean shouldShow() {
        boolean enabled = IntroContent.isEnabled();
        boolean visible = isVisible();
        if (!enabled) {
            if (!visible) return false;
            visible = isAllowed();
        }

        return visible;
    }

    /**
     * Resizes the dialog to the size given by its placement before updating
     * its position.
     */
    @Override
    public void updatePosition() {
        // The size is set before the superclass positions the dialog, so the position is computed
        // for the new size.
        Dimension size = getPlacement2().getPreferredSize(this);
        setSize(size.width, size.height);
        super.updatePosition();
    }

    /**
     * Verifies whether the intro may be shown at all, based on the client
     * session and on {@link ShowAllocationToolAction}.
     *
     * @return true if the intro may be shown, false otherwise.
     */
    public static boolean isAllowed() {
        boolean disabled = IntroContent.isDisabled();
        // With the flag set, the intro is allowed only when the session preferences do not
        // suppress it and ShowAllocationToolAction reports it as available.
        boolean suppressed = getClientContext().getSession().getPreferences().isIntroSuppressed();
        if (!disabled) {
            return suppressed;
        }
        if (suppressed) {
            return false;
        }
        return ShowAllocationToolAction.isAvailable();
    }

    /**
     * Shows the intro sidecar for the given tab host, reusing a registered
     * intro sidecar where possible.
     *
     * @param host the tab host whose desktop receives the sidecar
     * @param footer the component that is handed on to the sidecar
     */
    public static void install(TabHost host, JComponent footer) {
        boolean enabled = IntroContent.isEnabled();
        if (!isAllowed()) {
            return;
        }

        DesktopHost desktop = host.getDesktop();

        SidecarRegistry registry = desktop.getTabController().getSidecarRegistry();

        SidecarHolder holder = registry.getSidecar(SidecarType.AOT_INTRO);

        // An existing registered holder that is not open is reused rather than replaced. Its
        // preferred size is cleared so pack computes the natural size again.
        if (enabled || holder != null) {
            SidecarDialog dialog = holder.getDialog();

            if (!holder.isOpen() && (enabled || dialog != null)) {
                if (!enabled) {
                    dialog.setPreferredSize(null);
                }
                dialog.pack();
                // Closing is deferred to the event queue, so the pack above completes before the
                // holder closes.
                StringUtils.invokeLater(holder::close);
                return;
            }
            registry.addSidecar(holder);
        }

        // A new factory opens the intro at the desktop anchor. Its close is likewise deferred
        // until after open has run.
        WindowSidecar factory = new IntroSidecarFactory(desktop, footer);
        factory.open(SidecarType.AOT_INTRO,
            desktop.getFrameHolder().getAnchor(), registry);
        StringUtils.invokeLater(factory::close);
    }

    @Override
    public SidecarPlacement getPlacement() {
        return getPlacement2();
    }

    /**
     * Returns the actual font to use for rendering the labels in the intro dialog.
     *
     * @return the font to use to render the labels
     */
    public Font getScaledFont() {
        boolean enabled = IntroContent.isEnabled();
        if (!enabled && scaledFont == null) {
            Font baseFont = UIManager.getFont("TextField.font");
            int mosaicSize = FontType.MOSAIC.font().getSize();
            // The size is the larger of the text field font size and the mosaic size plus the zoom
            // offset. For example, 12 pt against 13 + 1 gives 14 pt.
            scaledFont = baseFont.deriveFont((float) Math.max(baseFont.getSize(), mosaicSize + getZoomOffset()));
        }
        return scaledFont;
    }

    private int getZoomOffset() {
        boolean disabled = IntroContent.isDisabled();
        boolean compact = WorkspaceLayout.isCompact();

        // With the flag set, the offset is -1 in a compact workspace and +1 otherwise. With it
        // clear, it is +1 when compact and 0 otherwise.
        if (!disabled) {
            return compact ? 1 : 0;
        }
        return compact ? -1 : 1;
    }

    /** Gives the other intro classes access to the client context. */
    static ClientContext sharedClientContext() {
        return getClientContext();
    }

    /** Gives the other intro classes access to the dark gray color. */
    static Color darkGray() {
        return DARK_GRAY;
    }
}
