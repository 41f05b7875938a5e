/*
 * Sidecar dialog that shows list tabs for picking, editing or creating an item. The option flags
 * fixed at construction decide whether it hides after a choice and whether tabs show. Its content
 * is a TabbedListContent built from this window and rebuilt by refresh, and its size scales with
 * the font. It also holds the static gate flags that GradientTabPanel, SidecarAnimator and
 * ThemedSidecarWindow read to choose their branches.
 */
package feature.sidecar;

import feature.font.FontRegistry;
import feature.font.FontType;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

import belvalio.ScaleFactor;

import veldaren.sidecar.SidecarContentPanel;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarPlacement;
import veldaren.sidecar.WindowSidecarStrategy;

public class ListBaseSidecarWindow<D extends ListItem<I>, I> extends SidecarDialog {
    private final ListTab<ListBaseSidecarWindow<D, I>, D, I>[] tabs;
    /**
     * Null until setGateFlags is called, because the static block below leaves it null.
     */
    private static int[] gateFlags;
    private final Set<ListBaseSidecarWindow$Option> options;
    private final Object data;

    public boolean isUpdateMode() {
        return this.options.contains(ListBaseSidecarWindow$Option.UPDATE_MODE);
    }

    public boolean isCreationMode() {
        return this.options.contains(ListBaseSidecarWindow$Option.CREATION_MODE);
    }

    public boolean hasTabs() {
        int[] flags = getGateFlags();
        boolean result = this.options.contains(ListBaseSidecarWindow$Option.NO_TAB_MODE);
        // With the flags unset, the result is inverted, so tabs show unless NO_TAB_MODE was given.
        if (flags == null) {
            result = !result;
        }
        return result;
    }

    protected ListTab<ListBaseSidecarWindow<D, I>, D, I> getFirstTab() {
        // Assumes at least one tab; an empty array throws ArrayIndexOutOfBoundsException.
        return this.tabs[0];
    }

    protected ListTab<ListBaseSidecarWindow<D, I>, D, I>[] getTabs() {
        return this.tabs;
    }

    @Override
    public FontType getFontType() {
        return FontType.WATCHLIST;
    }

    @Override
    public int getDefaultWidth() {
        return 380;
    }

    public ListBaseSidecarWindow(Window parent, Object data, ListTab<ListBaseSidecarWindow<D, I>, D, I>[] tabs, ListBaseSidecarWindow$Option... options) {
        this(parent, data, new WindowSidecarStrategy(parent), tabs, options);
    }

    public ListBaseSidecarWindow(Window parent, Object data, SidecarPlacement placementStrategy, ListTab<ListBaseSidecarWindow<D, I>, D, I>[] tabs, ListBaseSidecarWindow$Option... options) {
        super(parent, placementStrategy);
        // EnumSet.copyOf throws IllegalArgumentException on an empty list, so callers must pass at
        // least one option.
        this.options = EnumSet.copyOf(Arrays.asList(options));
        setFont(getFontType().font());
        this.tabs = tabs;
        this.data = data;
    }

    /**
     * Called after the user chose an item of a list: a sidecar that only picks an item hides; one
     * that edits or creates an item stays open for the edit.
     */
    public void onItemSelected() {
        // onClosingWindow is asked only for a sidecar in neither mode, and a false answer keeps
        // the sidecar open.
        if (!isUpdateMode() && !isCreationMode() && onClosingWindow()) {
            setVisible(false);
        }
    }

    private boolean notifySelection;

    /**
     * Whether a list page tells its tab again, after the page's own handling, which item was
     * chosen; off unless the sidecar asks for it.
     */
    public boolean shouldNotifySelection() {
        return this.notifySelection;
    }

    public void setNotifySelection(boolean notifySelection) {
        this.notifySelection = notifySelection;
    }

    /** The border of a page container, drawn in the given font's size. */
    public javax.swing.border.Border createBorder(Font font) {
        return trader.common.ComponentUtils.createBorder(font);
    }

    public void refresh() {
        // Rebuilds the content from the data given at construction.
        getContent().setContent(createContent(this.data));
    }

    protected SidecarContentPanel createContent(Object data) {
        // The default content ignores data and is built from this window alone.
        return new TabbedListContent<>(this);
    }

    @Override
    protected void applyScaledSize() {
        Font base = getFontType().font();
        // The base font is the current one, and the scaled font is that font at the initial size;
        // their ratio scales the default 380-wide box.
        Font scaled = base.deriveFont((float) getFontType().getInitialFontData().getFontSize());
        setSize(new ScaleFactor(FontRegistry.scaleRatio(scaled, base)).scale(new Dimension(getDefaultWidth(), getDefaultHeight())));
    }

    @Override
    public void dispose() {
        super.dispose();
        getContent().destroy();
    }

    public static void setGateFlags(int[] flags) {
        gateFlags = flags;
    }

    public static int[] getGateFlags() {
        return gateFlags;
    }

    static {
        // Runs at class load, when the field is still null, so the flags stay unset.
        if (getGateFlags() != null) {
            setGateFlags(new int[1]);
        }
    }
}
