/*
 * Base for a set of renderers that decorate a table cell with a contract's icons, text and
 * tooltips; each subclass decides applicability, icon, tooltip and extra text. A static registry
 * supplies the renderers. renderAll walks them in order and bumps the shared shownCount for each
 * shown renderer just before it adds its labels, so the count each one sees decides whether it
 * also carries the cell text. totalWidth sums the renderers' icon widths to size the cell. Static
 * helpers adapt order and position rows to ExchangeCurrency, cache per row whether any icon shows,
 * and assemble html tooltip text.
 */
package jcolumn;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.Icon;
import javax.swing.JLabel;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.OrderRow;
import jclient.Contract2;
import jclient.Page;
import jclient.Page.TooltipColumn;
import jclient.TableRow;
import jclient.page.PageLookup;

import jcolumn.style.StyleDecoratedRenderer;

import pelbetec.selection.SelectionContext;

import jtable.row.BaseRowTable;
import jtable.row.CellAction;

import veldaren.layout.LineScaleAwareLayout;
import veldaren.layout.LineScaleAwareLayout.Alignment;
import veldaren.plaf.modern.ModernSpacing;

import jutils.StringJoiner2;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;

public abstract class IconRenderer implements CellAction, LeftIconMarker {
    private static final Logger LOGGER = LogManager.getLogger(IconRenderer.class);
    /**
     * Client property under which each icon label holds the renderer that made it, so code
     * handling the label can get back to the renderer.
     */
    public static final String CURRENCY_ACTION_KEY = "Exchange Currency Action";
    public static final int ICON_GAP = 5;
    private static final int DEFAULT_FLAG = 1;
    private static final Dimension EMPTY_SIZE = new Dimension(0, 0);
    /**
     * Source of the renderers for getAll, renderAll, totalWidth and hasIcon, used in the order it
     * returns them.
     */
    private static final RendererRegistry RENDERERS = new RendererRegistry(null);
    public static final int DEFAULT_WIDTH = 80;
    /**
     * Holds the number of renderers shown during the latest renderAll pass; createLabel resets it
     * for a renderer drawn on its own.
     */
    private static int shownCount = 0;
    /** What hasIcon found per row. */
    private static final Map<OrderRow, Boolean> ICON_STATE = new WeakHashMap<>();

    /**
     * isShown and computeWidth check this after the icon level; isSetFor and getContractText check
     * it alone.
     */
    protected abstract boolean isApplicable(ExchangeCurrency exchangeCurrency);

    protected abstract String getTooltip(ExchangeCurrency exchangeCurrency);

    protected abstract String formatText(String string, ColumnOptions columnOptions, ExchangeCurrency exchangeCurrency,
                                         CellRenderer cellRenderer);

    protected abstract Icon getIcon(ExchangeCurrency exchangeCurrency, CellRenderer cellRenderer);

    /**
     * By default icons show only at the ALL level.
     */
    protected boolean isLevelVisible(ContractIconLevel contractIconLevel) {
        return ContractIconLevel.ALL == contractIconLevel;
    }

    protected LineScaleAwareLayout.Alignment getAlignment() {
        return LineScaleAwareLayout.Alignment.LEFT;
    }

    /**
     * When true, computeWidth adds a font-scaled gap after the icon.
     */
    protected boolean reservesIconSpace() {
        return false;
    }

    protected static ClientContext getSharedSettings() {
        return ClientContext.getInstance();
    }

    protected static ClientContext sharedSettings() {
        return getSharedSettings();
    }

    public static List<IconRenderer> getAll() {
        return RendererRegistry.getRenderers(RENDERERS);
    }

    /**
     * Private, so subclasses outside this class extend it through the package-private constructor,
     * which chains here.
     */
    private IconRenderer() {
    }

    protected String getDisplayText(ColumnOptions options, ExchangeCurrency exchangeCurrency, CellRenderer cellRenderer) {
        return getDefaultText(options, exchangeCurrency, cellRenderer);
    }

    /** The cell's own text, shown when the renderer has no text of its own to give. */
    protected String getDefaultText(ColumnOptions options, ExchangeCurrency exchangeCurrency, CellRenderer cellRenderer) {
        return cellRenderer.getText();
    }

    protected boolean isEmphasized() {
        return false;
    }

    /**
     * Skipped renderers are left out of hasIcon, and out of renderAll unless includeHidden is set.
     */
    protected boolean isSkipped() {
        return false;
    }

    /**
     * The level is tested first, so isApplicable runs only for a visible level; in release mode
     * both must pass.
     */
    protected boolean isShown(ExchangeCurrency exchangeCurrency, CellRenderer cellRenderer) {
        boolean releaseMode = Column.isReleaseMode();
        boolean levelVisible = isLevelVisible(exchangeCurrency.getIconLevel());
        if (releaseMode) {
            if (!levelVisible)
                return false;
            levelVisible = isApplicable(exchangeCurrency);
        }
        return levelVisible;
    }

    @Override
    public void handleAction(SelectionContext selectionContext, Contract2 contract2) {
    }

    /**
     * Draws only the registry's primary renderer, through createLabel, so the shown count starts
     * at zero and the cell text is carried.
     */
    public static void configureAll(ColumnOptions columnOptions, ExchangeCurrency exchangeCurrency,
                                    CellRenderer cellRenderer) {
        RendererRegistry.getPrimary(RENDERERS).createLabel(columnOptions, exchangeCurrency, cellRenderer);
    }

    public static void applyAlternate(ColumnOptions columnOptions, ExchangeCurrency exchangeCurrency,
                                      CellRenderer cellRenderer) {
        RendererRegistry.getAlternate(RENDERERS).createLabel(columnOptions, exchangeCurrency, cellRenderer);
    }

    /** Renders the icons of every registered renderer that applies to the row. */
    public static void renderIcons(Layout layout, OrderRow row, MultiTextRenderer renderer,
                                   boolean isUniform, boolean includeHidden) {
        renderAll(ColumnOptions.FORMATTED, asCurrency(row), renderer, isUniform, includeHidden);
    }

    /** Whether any registered renderer shows an icon for the row; remembered until resetIcon. */
    public static boolean hasIcon(OrderRow row) {
        // The lookup and the store each hold the lock, but the renderers are consulted outside it.
        // Two threads may both compute a row, and the later store wins.
        synchronized (ICON_STATE) {
            Boolean known = ICON_STATE.get(row);
            if (known != null) {
                return known;
            }
        }
        ExchangeCurrency currency = asCurrency(row);
        boolean shown = false;
        for (IconRenderer next : RendererRegistry.getRenderers(RENDERERS)) {
            // A null cell renderer is passed here, so any override of isShown must accept one. The
            // loop stops at the first renderer that is shown and not skipped, and an empty
            // registry caches false.
            if (!next.isSkipped() && next.isShown(currency, null)) {
                shown = true;
                break;
            }
        }
        synchronized (ICON_STATE) {
            ICON_STATE.put(row, shown);
        }
        return shown;
    }

    /** Forgets what hasIcon found for the row, so the next call looks again. */
    public static void resetIcon(OrderRow row) {
        synchronized (ICON_STATE) {
            ICON_STATE.remove(row);
        }
    }

    /**
     * A row that already implements ExchangeCurrency is used as is; otherwise its contract is
     * wrapped. isSetFor applies the same rule.
     */
    private static ExchangeCurrency asCurrency(OrderRow row) {
        Object value = row;
        return value instanceof ExchangeCurrency ? (ExchangeCurrency) value : new ContractWrapper(row.getContract());
    }

    /** Whether this renderer applies to the row. */
    public boolean isSetFor(TableRow row) {
        Object value = row;
        return row != null && isApplicable(value instanceof ExchangeCurrency ? (ExchangeCurrency) value : new ContractWrapper(row.getContract()));
    }

    /** This renderer's tooltip for a bare contract; empty when it does not apply. */
    String getContractText(Contract2 contract2) {
        ContractWrapper wrapper = new ContractWrapper(contract2);
        return isApplicable(wrapper) ? getTooltip(wrapper) : "";
    }

    /**
     * Returns the tooltip from the registry's alternate renderer for a bare contract; getAltText
     * uses the secondary one. Both give an empty string when the renderer does not apply.
     */
    public static String getText(Contract2 contract2) {
        return RendererRegistry.getAlternate(RENDERERS).getContractText(contract2);
    }

    public static String getAltText(Contract2 contract2) {
        return RendererRegistry.getSecondary(RENDERERS).getContractText(contract2);
    }

    public static void render(ColumnOptions columnOptions, ExchangeCurrency exchangeCurrency,
                              CellRenderer cellRenderer) {
        // includeHidden is true, so skipped renderers are drawn as well.
        renderAll(columnOptions, exchangeCurrency, cellRenderer, false, true);
    }

    /**
     * Each shown renderer raises shownCount before making its label, so the first shown one sees 1
     * and the next sees 2. createLabelWithFlag drops the cell text and formatted text once the
     * count passes 1. Example: with A not shown and B and C shown, in that order, A adds nothing,
     * B sees 1 and adds text and icon, and C sees 2 and adds its icon with empty text.
     */
    public static void renderAll(ColumnOptions columnOptions, ExchangeCurrency exchangeCurrency, CellRenderer cellRenderer,
                                 boolean isUniform, boolean includeHidden) {
        boolean debugMode = Column.isDebugMode();
        shownCount = 0;
        for (IconRenderer next : RendererRegistry.getRenderers(RENDERERS)) {
            boolean shown = includeHidden;
            if (!debugMode) {
                // Outside debug mode a skipped renderer is passed over unless includeHidden asks
                // for it; otherwise shown comes from isShown, not from includeHidden.
                if (!includeHidden && next.isSkipped()) {
                    continue;
                }
                shown = next.isShown(exchangeCurrency, cellRenderer);
            }
            if (shown) {
                ++shownCount;
            }
            next.createLabelWithFlag(columnOptions, exchangeCurrency, cellRenderer, isUniform);
            if (debugMode) {
                break;
            }
        }
    }

    /** As totalWidth, for a position row: its contract decides the icons. */
    public static int totalWidth(jclient.TimeValuePosition position, CellRenderer cellRenderer) {
        return totalWidth(asRow(position), cellRenderer);
    }

    /** As render, for a position row: its contract decides the icons. */
    public static void render(ColumnOptions columnOptions, jclient.TimeValuePosition position, CellRenderer cellRenderer) {
        render(columnOptions, asRow(position), cellRenderer);
    }

    /** As render, for a row of a layout's table: formatted, its contract decides the icons. */
    public static void render(Layout layout, jclient.TableRow row, CellRenderer cellRenderer) {
        render(ColumnOptions.FORMATTED, row instanceof ExchangeCurrency ? (ExchangeCurrency) row : asRow(row), cellRenderer);
    }

    /** Same as render(layout, row, cellRenderer). */
    public static void renderIcon(Layout layout, jclient.TableRow row, CellRenderer cellRenderer) {
        render(layout, row, cellRenderer);
    }

    /** Renders the status icons of a row of the layout's table, such as its halt state; as render. */
    public static void renderStatus(Layout layout, OrderRow row, MultiTextRenderer renderer) {
        render(layout, row, renderer);
    }

    /** As totalWidth, for a row of a table. */
    public static int totalWidth(jclient.TableRow row, CellRenderer cellRenderer) {
        return totalWidth(row instanceof ExchangeCurrency ? (ExchangeCurrency) row : asRow(row), cellRenderer);
    }

    /**
     * Adapter that overrides only getContract, reading the row at each call and giving null for a
     * null row.
     */
    private static ExchangeCurrency asRow(jclient.TableRow row) {
        return new ExchangeCurrency() {
            @Override
            public Contract2 getContract() {
                return row == null ? null : row.getContract();
            }
        };
    }

    private static ExchangeCurrency asRow(jclient.TimeValuePosition position) {
        return new ExchangeCurrency() {
            @Override
            public Contract2 getContract() {
                return position == null ? null : position.getContract();
            }
        };
    }

    /**
     * In release mode the width is the sum of every renderer's computeWidth. Example: two
     * applicable renderers with 16-pixel icons and no reserved space give (16 + 5) + (16 + 5) =
     * 42.
     */
    public static int totalWidth(ExchangeCurrency exchangeCurrency, CellRenderer cellRenderer) {
        int preferredWidth = 0;
        boolean releaseMode = Column.isReleaseMode();
        for (IconRenderer next : RendererRegistry.getRenderers(RENDERERS)) {
            int width = next.computeWidth(exchangeCurrency, cellRenderer);
            preferredWidth += width;
            if (!releaseMode)
                return preferredWidth;
        }
        return preferredWidth;
    }

    protected JLabel createLabel(ColumnOptions columnOptions, ExchangeCurrency exchangeCurrency,
                                 CellRenderer cellRenderer) {
        // A single renderer drawn on its own starts from a fresh count.
        shownCount = 0;
        return createLabelWithFlag(columnOptions, exchangeCurrency, cellRenderer, false);
    }

    /**
     * Adds this renderer's labels to the cell renderer and returns the label carrying the icon, or
     * null when the renderer is not shown outside debug mode. Whether the cell text is included
     * follows shownCount, so callers set it first, as renderAll and createLabel do.
     */
    protected JLabel createLabelWithFlag(ColumnOptions columnOptions, ExchangeCurrency exchangeCurrency,
                                         CellRenderer cellRenderer, boolean isUniform) {
        boolean debugMode = Column.isDebugMode();
        JLabel iconTextLabel = null;
        int count = isShown(exchangeCurrency, cellRenderer) ? 1 : 0;
        if (!debugMode) {
            if (count == 0) {
                return iconTextLabel;
            }
            count = shownCount;
        }
        // Only a renderer that sees a count of 1 carries the display text and the formatted extra
        // text; later ones add just their icon.
        String baseText = count > 1 ? StringUtils.EMPTY
                : getDisplayText(columnOptions, exchangeCurrency, cellRenderer);
        String tooltipText = shownCount > 1 ? StringUtils.EMPTY
                : formatText(baseText, columnOptions, exchangeCurrency, cellRenderer);
        // Emphasized renderers add the text as its own label, then an icon-only label whose
        // tooltip comes from an EscapedTooltipProvider. Other renderers put the text, icon and
        // tooltip string on one label.
        if (isEmphasized()) {
            JLabel textLabel = cellRenderer.addText(baseText);
            if (debugMode) {
                textLabel.setMaximumSize(textLabel.getPreferredSize());
            } else if (cellRenderer instanceof StyleDecoratedRenderer) {
                ComponentUtils.configureLabel((Component) textLabel);
            } else {
                // A zero minimum and a maximum at the preferred size let the layout shrink the
                // text label but never widen it past its text.
                textLabel.setMinimumSize(EMPTY_SIZE);
                textLabel.setMaximumSize(textLabel.getPreferredSize());
            }
            EscapedTooltipProvider tooltipProvider = new EscapedTooltipProvider(this, exchangeCurrency, isUniform);
            JLabel iconOnlyLabel = cellRenderer.addText(" ", getIcon(exchangeCurrency, cellRenderer), tooltipProvider,
                    getAlignment());
            // Only the icon label gets the action key, not the text label.
            iconOnlyLabel.putClientProperty(CURRENCY_ACTION_KEY, this);
            ComponentUtils.configureLabel((Component) iconOnlyLabel);
            iconTextLabel = iconOnlyLabel;
        } else {
            iconTextLabel = cellRenderer.addText(baseText, getIcon(exchangeCurrency, cellRenderer),
                    getTooltip(exchangeCurrency), getAlignment());
            ComponentUtils.configureLabel((Component) iconTextLabel);
            iconTextLabel.putClientProperty(CURRENCY_ACTION_KEY, this);
        }
        // Non-empty formatted text becomes a separate trailing label.
        if (StringUtils.isNotEmpty(tooltipText)) {
            ComponentUtils.configureLabel((Component) cellRenderer.addText(tooltipText));
        }
        return iconTextLabel;
    }

    /**
     * When the level is visible and the renderer applies, counts the icon width plus a fixed
     * 5-pixel gap, and adds a font-scaled gap when reservesIconSpace is true. A null icon adds
     * neither its width nor the 5-pixel gap, though the scaled gap still applies.
     */
    private int computeWidth(ExchangeCurrency exchangeCurrency, CellRenderer cellRenderer) {
        boolean debugMode = Column.isDebugMode();
        int preferredWidth = 0;
        boolean levelVisible = isLevelVisible(exchangeCurrency.getIconLevel());
        if (debugMode)
            return levelVisible ? 1 : 0;
        if (levelVisible && isApplicable(exchangeCurrency)) {
            Icon icon = getIcon(exchangeCurrency, cellRenderer);
            preferredWidth += (icon == null ? 0 : icon.getIconWidth() + 5);
            if (reservesIconSpace()) {
                preferredWidth += ModernSpacing.getScaledGap(((Component) cellRenderer).getFont(), 1.0);
            }
        }
        return preferredWidth;
    }

    /**
     * In release mode, a contract that is suspended, excluded, unsupported or has a disabled
     * symbol is never displayable. Past those checks, made in that order, the contract's column
     * filter decides.
     */
    public static boolean isDisplayable(ExchangeCurrency exchangeCurrency) {
        Contract2 contract = exchangeCurrency.getContract();
        boolean releaseMode = Column.isReleaseMode();
        boolean suspended = exchangeCurrency.isSuspended();
        if (!releaseMode) {
            return suspended;
        }
        if (suspended || Contract2.isExcluded(contract)) {
            return false;
        } else if (!Contract2.isSupported(contract)) {
            return false;
        } else if (!contract.getSymbolInfo().isEnabled()) {
            return false;
        }
        return contract.getColumnFilter().supportsIcons();
    }

    public static void setCusipTooltip(ExchangeCurrency exchangeCurrency) {
        boolean debugMode = Column.isDebugMode();
        // The argument must be a TableRow; outside debug mode the PMCUSIP tooltip column is shown
        // only on a BlotterComponent table.
        BaseRowTable table = ((TableRow) exchangeCurrency).getTable();
        if (debugMode
                || (table instanceof BlotterComponent)) {
            ((BlotterComponent) table).showTooltip(PageLookup.of(Page.TooltipColumn.PMCUSIP));
        }
    }

    private static String concatStrings(String string1, String string2) {
        StringBuilder sb = new StringBuilder(string1);
        sb.append(string2);
        return sb.toString();
    }

    /**
     * For a StyleDecoratedRenderer, keeps the cell text up to and including the first occurrence
     * of the symbol followed by '</span>', or the whole text when that marker is absent. Example:
     * symbol AB and text 'AB</span> x' give 'AB</span>'. Other renderers, and empty text outside
     * debug mode, give null.
     */
    private static String getStyledText(CellRenderer cellRenderer, Contract2 contract) {
        boolean debugMode = Column.isDebugMode();
        String styledText = null;
        if (cellRenderer instanceof StyleDecoratedRenderer) {
            String marker = concatStrings(contract.getSymbolInfo().getSymbol().toString(), "</span>");
            String text = cellRenderer.getText();
            int endIndex = StringUtils.isNotEmpty(text) ? 1 : 0;
            if (!debugMode) {
                if (endIndex == 0) {
                    return styledText;
                }
                endIndex = text.indexOf(marker);
            }
            styledText = endIndex != -1 ? text.substring(0, endIndex + marker.length()) : text;
        }
        return styledText;
    }

    // Appends str2 below str1 inside a single html block
    public static String wrapHtml(String str1, String str2) {
        boolean releaseMode = Column.isReleaseMode();
        // In release mode, when str1 holds a closing html tag after its first character, the parts
        // are str1 up to that tag, two '<br>', str2 past any leading '<html>', and '</html>'.
        // Example: '<html>A</html>' and '<html>B' give the parts '<html>A', '<br>', '<br>', 'B',
        // '</html>'.
        int endTag = str1.toLowerCase().lastIndexOf("</html>");
        int beginTagEnd = str2.startsWith("<html>") ? 1 : 0;
        if (releaseMode)
            beginTagEnd = beginTagEnd != 0 ? "<html>".length() : 0;
        int size = endTag;
        if (releaseMode) {
            if (endTag > 0)
                return StringJoiner2.join((Object[]) new String[]{str1.substring(0, endTag), "<br>", "<br>",
                        str2.substring(beginTagEnd), "</html>"});
            // Otherwise nine parts build a fresh block: an opening tag, three non-breaking spaces,
            // the whole of str1, two breaks, str2 and a closing tag.
            size = 9;
        }
        String[] parts = new String[size];
        parts[0] = "<html>";
        parts[1] = "&nbsp;";
        parts[2] = "&nbsp;";
        parts[3] = "&nbsp;";
        parts[4] = str1;
        parts[5] = "<br>";
        parts[6] = "<br>";
        parts[7] = str2.substring(beginTagEnd);
        parts[8] = "</html>";
        return StringJoiner2.join((Object[]) parts);
    }

    // Places str2 above str1 inside a single html block
    public static String wrapHtmlNbsp(String str1, String str2) {
        boolean debugMode = Column.isDebugMode();
        // Everything in str1 through its first '<html>', found case-insensitively, is dropped, as
        // is a leading '<html>' on str2. Outside debug mode, when str2 had that tag, the parts are
        // str2's rest, two breaks, str1's rest and a closing tag.
        int beginTagEnd = str1.toLowerCase().indexOf("<html>");
        int prefixEndIndex = str2.startsWith("<html>") ? 1 : 0;
        if (!debugMode)
            prefixEndIndex = prefixEndIndex != 0 ? "<html>".length() : 0;
        String prefix = prefixEndIndex > 0 ? str2.substring(prefixEndIndex) : str2;
        String rest = beginTagEnd >= 0 ? str1.substring(beginTagEnd + "<html>".length()) : str1;
        int size = prefixEndIndex;
        if (!debugMode) {
            if (prefixEndIndex > 0)
                return StringJoiner2.join((Object[]) new String[]{prefix, "<br>", "<br>", rest, "</html>"});
            // Otherwise there are eight parts: an opening tag, two non-breaking spaces, str2, two
            // breaks, str1's rest and a closing tag. Example: str1 '<html>A' and str2 'B' give
            // '<html>', '&nbsp;', '&nbsp;', 'B', '<br>', '<br>', 'A', '</html>'.
            size = 8;
        }
        String[] parts = new String[size];
        parts[0] = "<html>";
        parts[1] = "&nbsp;";
        parts[2] = "&nbsp;";
        parts[3] = prefix;
        parts[4] = "<br>";
        parts[5] = "<br>";
        if (!debugMode)
            parts[6] = rest;
        parts[7] = "</html>";
        return StringJoiner2.join((Object[]) parts);
    }

    IconRenderer(EscapedTooltipProvider providerNewInstance) {
        this();
    }

    static String styledTextOf(CellRenderer cellRenderer, Contract2 contract) {
        return getStyledText(cellRenderer, contract);
    }

    static String joinStrings(String string1, String string2) {
        return concatStrings(string1, string2);
    }

    /**
     * The count reached so far in the current renderAll pass, not necessarily its final total.
     */
    static int getVisibleCount() {
        return shownCount;
    }

    static Dimension getEmptySize() {
        return EMPTY_SIZE;
    }

    static Logger getLogger() {
        return LOGGER;
    }
}
