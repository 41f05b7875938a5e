/*
 * Builds the Swing pieces that order details panels share: transparent panels and scroll panes,
 * read-only text panes that resize to their scroll pane, link labels, note and help icons, and
 * length-limited or numeric text fields. It also resolves display text from language keys of the
 * form action_algoKey_part. When no text exists for such a key, it falls back to templates filled
 * with names stored by registerLabel, so registerLabel must run before those lookups. The single
 * INSTANCE owns one set of listener objects that every link label shares, plus a busyComponent
 * slot. Package-private static accessors at the end let those listener classes read and change
 * this state.
 */
package feature.details.order.ui;

import feature.details.common.DescribedItem;
import feature.details.common.OrderTypeSelector;
import feature.details.common.TIFSelector;
import feature.details.common.itr.ItrListener;
import feature.ui.UiWidget;

import norrivio.Attribute;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

import jclient.ClientContext;

import ji18n.Language;

import veldaren.FormattedSizeCombo;
import veldaren.HelpWidget;
import veldaren.HintWidget;
import veldaren.JTSCombo;
import veldaren.NoteIcon;
import veldaren.plaf.ThemeManager;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.document.JtsTextField;
import trader.common.document.LengthLimitedDocument;
import trader.common.ComponentUtils;

import twslaunch.trader.common.ListenerBinder;
import twslaunch.trader.common.document.FilteredDocument;

/**
 * Shared utility used by order details panels to build consistent UI components.
 */
public class DetailsUiFactory {

    private static final Logger logger = LogManager.getLogger(DetailsUiFactory.class);
    /**
     * formatTitle puts this text in the bold slot when the subtitle is null, so trim is never
     * called on null.
     */
    private final static String nullMarker = "[null]";

    /**
     * The constructor is private, so every caller shares this one instance and with it the
     * translations map, the listener objects and busyComponent.
     */
    public final static DetailsUiFactory INSTANCE = new DetailsUiFactory();

    public static int defaultColumns = 20;
    public static int defaultSpacing = 10;

    /**
     * translateWithFallback joins these pieces into keys such as "Select_MyAlgo_Header", and
     * resolveAlgoLabel compares action and part against them to choose a generic template.
     */
    private static final String headerKey = "Header";
    private static final String descriptionKey = "Description";
    public static final String hintKey = "Hint";
    private static final String roHintKey = "ROHint";
    public static final String inputKey = "Input";
    private static final String makeEnabledKey = "MakeEnabled";
    private static final String enabledKey = "Enabled";
    private static final String makeDisabledKey = "MakeDisabled";
    private static final String disabledKey = "Disabled";
    private static final String selectKey = "Select";
    public static final String algoDescriptionKey = "AlgoDescription";
    /**
     * translateWithFallback replaces every occurrence of this token in a found text with the
     * branding company name.
     */
    private static final String companyPlaceholder = "#privatelabel.company#";


    /**
     * Both colors are resolved once, at construction. copyColor turns each into a plain opaque
     * Color, separate from the instance the theme or UIManager returned.
     */
    private final Color backgroundColor = copyColor(ThemeManager.getInstance().getBackgroundColor());
    private final Color disabledBackgroundColor = copyColor(ListenerBinder.resolveColor(UIManager.getColor("Feature.disabledLowContrastBackground")));
    /**
     * A scratch label that resizeWrappedPane reuses to measure the pane text on one line; it is
     * shared, so measuring must stay on one thread.
     */
    private final JLabel measureLabel = new JLabel();
    /**
     * Written and read by listener classes through setBusyComponent and getBusyComponent;
     * restoreCursor sets it back to null.
     */
    private Component busyComponent;
    /**
     * Maps algoKey to its display name and algoKey + "_Description" to its description;
     * registerLabel fills it and resolveAlgoLabel reads it.
     */
    private final Map<String, String> translations = new HashMap<>();
    /**
     * Each listener below is created once and added to every link label, so detachLabelListeners
     * can remove it by identity from any label.
     */
    private final MouseListener labelMouseHandler = new LinkCursorHandler(this);
    private final ComponentListener componentResizeListener = new CursorRestoreListener(this);
    private final HierarchyListener hierarchyListener = new CursorHierarchyListener(this);
    /**
     * The Border that activateLink puts on each link label.
     */
    private final Border labelBorder = new BotAction(this);
    private final FocusListener focusHandler = new LinkFocusHandler(this);
    private final KeyListener keyHandler = new LinkKeyHandler(this);
    private final HierarchyBoundsListener boundsListener = new TextPaneResizeListener(this);
    private final ItrListener itrListener = new JournalEditorListener(this);
    private final MouseListener mouseHandler = new MouseHandler(this);
    /**
     * The Border that applyBorder sets when asked to add one.
     */
    private final Border disabledBorder = new BaseOrderSetting(this);

    private DetailsUiFactory() {
    }

    public ItrListener getItrListener() {
        return itrListener;
    }
    public MouseListener getMouseListener()
    {
        return mouseHandler;
    }

    /**
     * Drops alpha: the copy keeps only red, green and blue, so it is fully opaque.
     */
    private static Color copyColor(Color source) {
        return new Color(source.getRed(), source.getGreen(), source.getBlue());
    }

    /** A renderer of choices whose cells are as wide as the given number of characters. */
    public javax.swing.ListCellRenderer<Object> createRenderer(final int columns) {
        return new javax.swing.DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public java.awt.Dimension getPreferredSize() {
                java.awt.Dimension size = super.getPreferredSize();
                // Minimum width is the width of '0' times the columns, with at least one column.
                // For example, a '0' 7 px wide and 12 columns give 84 px, plus the left and right
                // insets; the larger of this and the default width wins.
                int width = getFontMetrics(getFont()).charWidth('0') * Math.max(1, columns);
                java.awt.Insets insets = getInsets();
                return new java.awt.Dimension(Math.max(size.width, width + insets.left + insets.right), size.height);
            }
        };
    }

    /**
     * The background is set but opacity is off, so the panel paints nothing itself; the color only
     * reaches code that reads getBackground.
     */
    public JPanel createPanel() {
        return styleTransparent(new JPanel());
    }

    public JPanel createPanel(LayoutManager layout) {
        return styleTransparent(new JPanel(layout));
    }

    public JScrollPane createScrollPane() {
        return createScrollPane(null);
    }

    /**
     * The viewport gets the same treatment as the pane, since a scroll pane shows its viewport's
     * background too.
     */
    public JScrollPane createScrollPane(Component view) {
        JScrollPane pane = view != null ? new JScrollPane(view) : new JScrollPane();
        styleTransparent(pane.getViewport());
        return styleTransparent(pane);
    }

    private <T extends JComponent> T styleTransparent(T component)
    {
        component.setBackground(getBackgroundColor());
        component.setOpaque(false);
        return component;
    }

    /**
     * The title is used as a message key with one argument, the bold subtitle. For example,
     * subtitle " Buy " becomes "<b>Buy</b>"; if the key has no text, the key itself is the format.
     */
    public String formatTitle(String title, String subtitle) {
        StringBuffer buffer = new StringBuffer("<html>");
        buffer.append(formatMessage(title, "<b>" + (subtitle != null ? subtitle.trim() : nullMarker) + "</b>"));
        buffer.append("</html>");
        return buffer.toString();
    }

    /**
     * Runs for panes from createTextPane through their bounds listener. It sizes the pane so
     * wrapped text fits the visible width of the nearest enclosing scroll pane.
     */
    private void resizeWrappedPane(final HierarchyEvent event) {
        final Component source = event.getComponent();
        final boolean shouldProcess = (source instanceof JTextPane) && source.isVisible();
        if (!shouldProcess) {
            return;
        }

        final JTextPane pane = (JTextPane) source;
        final JScrollPane scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, pane);
        if (scrollPane == null) {
            return;
        }

        Point initialPoint = pane.getLocation();
        // The pane location is converted into viewport coordinates, so the width left for the text
        // is the viewport width minus the pane's left offset, less a 10 px margin.
        Point offset = SwingUtilities.convertPoint(pane.getParent(), initialPoint, scrollPane.getViewport());
        int visibleWidth = scrollPane.getViewport().getBounds().width;
        int availWidth = visibleWidth - offset.x;
        availWidth -= 10;

        // Stops here when no width is left; this also keeps the divisions below from dividing by
        // zero.
        if (availWidth <= 0) {
           return;
        }

        // Line count is the one-line text width divided by the available width, rounded up. For
        // example, 800 px of text in 360 px gives 2 rem 80, so 3 lines; with a 16 px line height
        // the pane's preferred height becomes 48.
        measureLabel.setFont(pane.getFont());
        measureLabel.setText(pane.getText());
        Dimension labelSize = measureLabel.getPreferredSize();
        int lines = labelSize.width / availWidth;
        if ((labelSize.width % availWidth) != 0) {
            lines += 1;
        }
        pane.setPreferredSize(new Dimension(availWidth, labelSize.height * lines));
        pane.revalidate();
    }

    /**
     * The pane is read-only, unfocusable and transparent. Its selection color equals its
     * background, so selections made by addNoteIcon and addLinkToPane stay invisible.
     */
    public JTextPane createTextPane(String html) {
        JTextPane pane = new JTextPane();
        pane.setEditable(false);
        pane.setOpaque(false);
        pane.setSelectionColor(pane.getBackground());
        pane.setBorder(null);
        pane.setText(html);
        pane.setForeground(getForegroundColor());
        pane.addHierarchyBoundsListener(boundsListener);
        pane.setFocusable(false);
        return pane;
    }

    /**
     * Only the first "*" in text is used; it is selected and insertComponent puts the icon in
     * place of that selection. Text with no "*" leaves the pane unchanged.
     */
    public void addNoteIcon(JTextPane pane, String text, String translationKey, String algoName) {
        final String marker = "*";
        int pos = text.indexOf(marker);

        if (pos < 0) {
            return;
        }

        // The index into text is used as a document offset, so text must match the pane's document
        // content up to the marker.
        pane.select(pos, pos + 1);

        JComponent label = createInfoIcon();
        label.setToolTipText(translateWithFallback(translationKey, algoName, "Note1"));
        ComponentUtils.prepareInlineComponent(label);
        label.setAlignmentY(1f);
        pane.insertComponent(label);
    }

    /**
     * When base contains "*", appends a line "* - " plus the Note1 text looked up through
     * translateWithFallback; otherwise returns base unchanged.
     */
    public String appendNote(String base, String prefix, String rawKey) {
        String marker = "*";
        if (base.indexOf(marker) >= 0) {
            String key = "Note1";
            String value = translateWithFallback(prefix, rawKey, key);
            base += "<br>" + marker + " - " + value;
        }

        return base;
    }

    /**
     * Breaks long text with "<br>" at the first space at least 80 chars past the last break. For
     * example, a space at 85 sends chars 0..84 and "<br>" to the buffer and resumes after the
     * space. Breaking stops at the first "* - " so the note line added by appendNote stays whole.
     */
    public String wrapLines(String input) {
        int MAX_INTERVAL = 80;
        StringBuffer buffer = new StringBuffer(input.length());
        int lastLength = 0;
        int currPos = 0;
        int currIntervalEnd = input.length();
        int scanIdx = input.indexOf("* - ");
        if (scanIdx >= 0) {
            // text from the note marker on is not wrapped
            currIntervalEnd = scanIdx;
        }
        for (;;) {
            // The search starts 80 chars past the last break point, or past the "<br>" that the
            // continue branch chose.
            currPos = input.indexOf(" ", currPos + MAX_INTERVAL);
            // -1 (no space found) or a space at or past the note marker ends the loop.
            if (currPos <= 0 || currPos >= currIntervalEnd) {
                break;
            }
            int tag = input.lastIndexOf("<br>", currPos);
            // If a "<br>" at 60 precedes a space at 85, the gap is 25 < 80, so nothing is inserted
            // and the next search starts from 140.
            if (tag > 0 && (currPos - tag < MAX_INTERVAL)) {
                // an existing line break is close enough, continue scanning from it
                currPos = tag;
                continue;
            }
            buffer.append(input.substring(lastLength, currPos));
            buffer.append("<br>");
            // The +1 drops the space at which the line was broken.
            lastLength = currPos + 1;
        }

        if (lastLength > 0 && lastLength < input.length()) {
            buffer.append(input.substring(lastLength));
        }

        // An empty buffer means nothing was wrapped, so the input is returned as it is.
        if (buffer.length() <= 0) {
            return input;
        }
        return buffer.toString();
    }

    /**
     * Selectors map to their order type or time-in-force name with spaces turned into underscores.
     * Other attributes use the simple class name with a trailing Holder, then Attribute, then
     * Attrib removed in that order. For example, FooAttributeHolder becomes Foo.
     */
    public String attributeTypeName(Attribute<?> attr) {
        String name;

        if (attr instanceof OrderTypeSelector) {
            return toKey(((OrderTypeSelector) attr).getOrderTypeName());
        } else if (attr instanceof TIFSelector) {
            return toKey(((TIFSelector) attr).getTifName());
        } else {
            // fallback for other attribute classes
            name = attr.getClass().getName();
            int pos = name.lastIndexOf(".");
            if (pos > 0) {
                name = name.substring(pos + 1);
            }
            if (name.endsWith("Holder")) {
                name = name.substring(0, name.length() - "Holder".length());
            }
            if (name.endsWith("Attribute")) {
                name = name.substring(0, name.length() - "Attribute".length());
            }
            if (name.endsWith("Attrib")) {
                name = name.substring(0, name.length() - "Attrib".length());
            }
        }
        return name;
    }

    /**
     * The text comes from key "Select_<name>_Description" and is wrapped at about 80 chars. If the
     * name is registered and the key has no text, resolveAlgoLabel gives "", so null is returned.
     * If the name is not registered, the key itself is returned as the tip.
     */
    public String attributeTooltip(Attribute<?> attr) {
        String name = attributeTypeName(attr);
        String tip = translateWithFallback(selectKey, name, descriptionKey);
        if (!StringUtils.isNotEmpty(tip)) {
            return null;
        }
        return "<html>" + wrapLines(tip) + "</html>";
    }

    public Font derivePrimaryFont(Font base) {
        return ComponentUtils.emphasizedFont(ComponentUtils.primaryFont(base));
    }

    public Font deriveSecondaryFont(Font base) {
        return ComponentUtils.emphasizedFont(ComponentUtils.secondaryFont(base));
    }

    public Font deriveTertiaryFont(Font base) {
        // emphasizedFont is applied twice to the base font, rather than after a primary or
        // secondary font as in the two methods above.
        return ComponentUtils.emphasizedFont(ComponentUtils.emphasizedFont(base));
    }

    public String plainText(String value) {
        return value;
    }

    private Color defaultTextColor() {
        return UIManager.getColor("Label.foreground");
    }
    private Color labelTextColor() {
        return UIManager.getColor("Label.foreground");
    }

    private Color linkColor() {
        return UIManager.getColor("HtmlLink.foreground");
    }

    private Color highlightColor() {
        return UIManager.getColor("ModernSystemyellow");
           }

    /**
     * Null and text already starting with "<html>" pass through; anything else is trimmed and
     * underlined.
     */
    public String underlineAsLink(String html) {
        if (html != null && !html.startsWith("<html>")) {
            return "<html><u>".concat(html.trim()).concat("</u></html>");
        }
        return html;
    }

    /**
     * Plain text is wrapped in a span with the tooltip colors, written as signed decimal RGB
     * values: opaque black gives -16777216, and a missing color gives "0".
     */
    public String tooltipHtml(String html) {
        if (html != null && !html.startsWith("<html>")) {
            String fg = colorToString(UIManager.getColor("ToolTip.foreground"));
            String bg = colorToString(UIManager.getColor("ToolTip.background"));
            return "<html><span bgcolor=" + bg + " color=" + fg + ">".concat(html.trim()).concat("</span></html>");
        }
        return html;
    }

    private String colorToString(Color color) {
        if (color == null) {
            return "0";
        }
        return "" + color.getRGB();
    }

    /**
     * The row's own description comes first; the DescribedItem details are consulted only when
     * that description is empty.
     */
    public String resolveDescription(OrderRow row) {
        String description = row.getDescription();
        if (StringUtils.isEmpty(description)
                && (row.getDetails() instanceof DescribedItem)) {
            description = ((DescribedItem) row.getDetails()).getDescription();
        }
        return description;
    }

    /**
     * Unlike formatMessage, there is no fallback here; the result is whatever Language.getText
     * gives.
     */
    public String translate(String key) {
        String text = Language.getText(key);
        return text;
    }

    public String formatMessage(String key, String arg) {
        String value = Language.findText(key);
        if (value == null) {
            value = key;
        }
        return StringUtils.format(value, new String[] {arg});
    }

    /**
     * Lookup order: the exact key, then the registered-name template from resolveAlgoLabel, then
     * the key itself, so the result is never null. For example, ("Select","MyAlgo","Header") with
     * no text but "My Algo" registered returns "My Algo".
     */
    public String translateWithFallback(String action, String algoKey, String part) {
        String key = action.concat("_").concat(algoKey).concat("_").concat(part);
        String value = Language.findText(key);
        value = value != null ? value : resolveAlgoLabel(action, algoKey, part);
        if(value != null && value.indexOf(companyPlaceholder) >= 0)
        {
            value = value.replaceAll(companyPlaceholder, ClientContext.getInstance().getBranding().getCompanyName());
        }
        return value != null ? value : key;
    }

    /**
     * The same lookup without the company replacement and without the final key fallback, so the
     * result may be null.
     */
    public String translateOrDefault(String action, String algoKey, String part) {
        String key = action.concat("_").concat(algoKey).concat("_").concat(part);
        String value = Language.findText(key);
        String custom = value != null ? value : resolveAlgoLabel(action, algoKey, part);
        return custom;
    }

    /**
     * Gives text only for algoKeys stored by registerLabel; every other key, and any action/part
     * pair not matched below, yields null.
     */
    private String resolveAlgoLabel(String action, String algoKey, String part) {
        String value = null;
        String nameTranslation = translations.get(algoKey);
        if (nameTranslation != null) {
            if (headerKey.equals(part)) {
                value = nameTranslation;
            } else if (selectKey.equals(action) && enabledKey.equals(part)) {
                String translation = Language.getText("Select_Algo_Enabled");
                value = StringUtils.format(translation, new String[] {nameTranslation});
            } else if (selectKey.equals(action) && makeEnabledKey.equals(part)) {
                String translation = Language.getText("Select_Algo_MakeEnabled");
                value = StringUtils.format(translation, new String[] {nameTranslation});
            } else if (selectKey.equals(action) && disabledKey.equals(part)) {
                String translation = Language.getText("Select_Algo_Disabled");
                value = StringUtils.format(translation, new String[] {nameTranslation});
            } else if (selectKey.equals(action) && makeDisabledKey.equals(part)) {
                String translation = Language.getText("Select_Algo_MakeDisabled");
                value = StringUtils.format(translation, new String[] {nameTranslation});
            } else if (inputKey.equals(action) && hintKey.equals(part)) {
                // For Input hints, a stored description is appended in parentheses after the
                // formatted name.
                String description = translations.get(algoKey + "_" + descriptionKey);
                String translation = Language.getText("Input_Algo_Hint");
                value = StringUtils.format(translation, new String[] {nameTranslation});
                if (description != null) {
                    String appended = " (".concat(description).concat(")");
                    value = value.concat(appended);
                }
            } else if (inputKey.equals(action) && roHintKey.equals(part)) {
                String translation = Language.getText("Input_Algo_ROHint");
                value = StringUtils.format(translation, new String[] {nameTranslation});
            } else if (descriptionKey.equals(part)) {
                value = "";
            } else if (algoDescriptionKey.equals(part)) {
                // The Select or Input hint template is filled with the name. A stored description
                // follows on a new line.
                value = selectKey.equals(action) ? StringUtils.format(Language.getText("Select_Algo_Hint"), new String[] {nameTranslation}) : (inputKey.equals(action) ? StringUtils.format(
                        Language.getText("Input_Algo_Hint"),
                        new String[] {nameTranslation}) : value);
                String description = translations.get(algoKey + "_" + descriptionKey);
                if (description != null) {

                    value = value.concat("\n").concat(description);

                }
            }
        }
        return value;
    }

    /**
     * A second call with the same algoKey replaces the name. An empty description leaves any
     * earlier description in place.
     */
    public void registerLabel(String algoKey, String nameTranslation, String description) {
        translations.put(algoKey, nameTranslation);
        if (StringUtils.isNotEmpty(description)) {
            translations.put(algoKey + "_" + descriptionKey, description);
        }
    }

    /**
     * Options carrying bit 8192 return the component as it is. Otherwise it goes at WEST of a
     * BorderLayout panel, where it keeps its preferred width instead of stretching across the row.
     */
    public Component wrapIfNeeded(Component component, LayoutOptions gc) {
        if (gc.hasFlag(8192)) {
            return component;
        }
        return wrapInBorderPanel(component, BorderLayout.WEST);
    }

    public Component wrapInBorderPanel(Component component, String region) {
        JPanel panel = createTransparentPanel();
        panel.setLayout(new BorderLayout());
        panel.add(component, region);
        return panel;
    }

    private Cursor handCursor() {
        return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    }

    /**
     * Weak references let collected check boxes drop out. The copy-on-write list lets
     * refreshCheckBoxes iterate while registerCheckBox adds.
     */
    private final java.util.List<java.lang.ref.WeakReference<JCheckBox>> checkBoxes = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The component shown after a check box's value: a transparent panel. */
    public JComponent createTrailingComponent() {
        return createTransparentPanel();
    }

    /** The trailing component in the styled look. */
    public JComponent createStyledTrailingComponent() {
        StyledPanel panel = new StyledPanel();
        panel.setOpaque(false);
        return panel;
    }

    /** A check box in the styled look. */
    public JCheckBox createStyledCheckBox(String text) {
        StyledCheckBox box = new StyledCheckBox(text);
        box.setOpaque(false);
        return box;
    }

    /** Keeps the check box so its colors follow the form's; it is dropped once collected. */
    public void registerCheckBox(JCheckBox checkBox) {
        // Cleared references are pruned on each registration, which keeps the list from growing
        // with dead entries.
        checkBoxes.removeIf(r -> r.get() == null);
        checkBoxes.add(new java.lang.ref.WeakReference<>(checkBox));
        checkBox.setForeground(getForegroundColor());
    }

    /** Gives every registered check box the current text color. */
    public void refreshCheckBoxes() {
        for (java.lang.ref.WeakReference<JCheckBox> r : checkBoxes) {
            JCheckBox box = r.get();
            if (box != null)
                box.setForeground(getForegroundColor());
        }
    }

    /** A check box that takes the form's font and colors. */
    private static final class StyledCheckBox extends JCheckBox implements feature.ui.StyledComponent {
        private static final long serialVersionUID = 1L;

        StyledCheckBox(String text) {
            super(text);
        }

        @Override
        public void applyStyle(Font font, Color foreground, Color background) {
            setFont(font);
            setForeground(foreground);
            setBackground(background);
        }
    }

    /** A transparent panel that takes the form's font and colors. */
    private static final class StyledPanel extends JPanel implements feature.ui.StyledComponent {
        private static final long serialVersionUID = 1L;

        @Override
        public void applyStyle(Font font, Color foreground, Color background) {
            setFont(font);
            setForeground(foreground);
            setBackground(background);
        }
    }

    /** The text for the part of a row, as translateWithFallback gives it. */
    public String getText(String prefix, String key, String part) {
        return translateWithFallback(prefix, key, part);
    }

    /** The text shown as a link. */
    public String toLinkText(String text) {
        return underlineAsLink(text);
    }

    /** Makes the label look and act as a link. */
    public void styleLinkLabel(JLabel label) {
        activateLink(label);
    }

    /** The link label placed for the row style: as it is in nested rows, else at the left of a panel. */
    public Component wrapLinkLabel(JLabel label, RowStyle style) {
        return style.hasFlag(RowStyle.NESTED) ? label : wrapInBorderPanel(label, BorderLayout.WEST);
    }

    /** Calls the listener when the link label is clicked. */
    public void addLinkListener(JLabel label, ActionListener listener) {
        addClickAction(label, listener);
    }

    /**
     * Each call adds a new AccountSpecs listener, so calling twice on one label adds two
     * listeners.
     */
    public void addClickAction(JLabel label, ActionListener listener) {
        label.addMouseListener(new AccountSpecs(this, label, listener));
    }

    /**
     * A label whose foreground already equals the link color is taken as active and left alone, so
     * repeated calls add nothing. Otherwise the shared listeners are detached before being
     * attached, so each is present once.
     */
    public void activateLink(JLabel label) {
        if (StringUtils.areEqual(label.getForeground(), linkColor())) {
            return;
        }
        label.setRequestFocusEnabled(true);
        label.setFocusable(true);
        label.setBorder(labelBorder);
        label.setForeground(linkColor());
        detachLabelListeners(label);
        attachLabelListeners(label);
    }

    /**
     * Instances of LinkLabel keep their focusability and focus listener; other labels lose both.
     * Every label gets the default text color and the window cursor reset.
     */
    public void deactivateLink(JLabel label) {
        if (!(label instanceof LinkLabel)) {
            label.setFocusable(false);
            label.setRequestFocusEnabled(false);
            label.removeFocusListener(focusHandler);
        }
        detachLabelListeners(label);
        label.setForeground(defaultTextColor());
        restoreCursor(label);
    }

    private void attachLabelListeners(JLabel label) {
        // The focus listener is removed before it is added, because detachLabelListeners leaves it
        // in place.
        label.removeFocusListener(focusHandler);
        label.addFocusListener(focusHandler);
        label.addKeyListener(keyHandler);
        label.addMouseListener(labelMouseHandler);
        label.addComponentListener(componentResizeListener);
        label.addHierarchyListener(hierarchyListener);
    }

    private void detachLabelListeners(JLabel label) {
        label.removeMouseListener(labelMouseHandler);
        label.removeKeyListener(keyHandler);
        label.removeComponentListener(componentResizeListener);
        label.removeHierarchyListener(hierarchyListener);
    }

    /**
     * Besides the shared link listeners, a FixRequestEntry listener bound to this label and the
     * action is added.
     */
    public JComponent createLinkLabel(String text, ActionListener listener) {
        JLabel label = new JLabel();
        label.setText(underlineAsLink(text));
        activateLink(label);
        label.addMouseListener(new FixRequestEntry(this, listener, label));
        return label;
    }

    /**
     * A null cursor on the window makes it use its default again. busyComponent is cleared even
     * when the component has no window.
     */
    private void restoreCursor(Component component) {
        final Window window = SwingUtilities.getWindowAncestor(component);
        if (window != null) {
            window.setCursor(null);
            Toolkit.getDefaultToolkit().sync();
        }
        busyComponent = null;
    }

    public JComponent createCenteredMultiline(String text) {
        JComponent panel = createLinesPanel(text);
        JComponent centered = centerInGrid(panel);
        return centered;
    }

    public JComponent createLinesPanel(String text) {
        JPanel panel = createTransparentPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        // StringTokenizer skips empty tokens, so "a\n\nb" gives two line labels, not three.
        StringTokenizer lines = new StringTokenizer(text, "\n");
        while (lines.hasMoreTokens()) {
            JLabel lineLabel = new JLabel(lines.nextToken());
            lineLabel.setOpaque(false);
            panel.add(wrapIfNeeded(lineLabel, LayoutOptions.DEFAULT));
        }
        return panel;
    }

    public JComponent centerInGrid(JComponent content) {
        JPanel panel = createTransparentPanel();
        panel.setLayout(new GridBagLayout());
        // Weights of 1.0 with no fill keep the content at its preferred size in the middle of all
        // the space the panel gets.
        GridBagConstraints grid = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
        panel.add(content, grid);
        return panel;
    }

    public JPanel createTransparentPanel() {
        return (JPanel) styleTransparent(new TransparentPanelFactory(this));
    }

    /**
     * fullText is searched in the document's plain text; only a match at index above zero is used.
     * The inserted label replaces that selection.
     */
    public void addLinkToPane(final JTextPane pane, String fullText, final String subText, final ActionListener actionListener) {
        try {

            String text = pane.getDocument().getText(0, pane.getDocument().getLength());
            int pos = text.indexOf(fullText);
            if (pos > 0) {
                pane.select(pos, pos + fullText.length());
            } else {
                return;
            }

            String formatted = "<html>" + "<u>" + subText + "</u>" + "</html>";
            final JLabel textLabel = new JLabel(formatted);
            activateLink(textLabel);
            textLabel.addMouseListener(new SummaryModel(this, actionListener, textLabel, subText));
            // EventTypeMapping, given the label, listens for font changes on the pane.
            pane.addPropertyChangeListener("font", new EventTypeMapping(this, textLabel));
            pane.insertComponent(textLabel);
        } catch (Exception e) {
            logger.error("Exception occurred", e);
        }
    }

    public boolean isLinkLabel(Component component) {
        return component instanceof LinkLabel;
    }

    public NoteIcon createInfoIcon() {
        return NoteIcon.create();
    }

    public HelpWidget createDefaultIcon() {
        HelpWidget icon = HelpWidget.create();
        // Each widget's component gets its own OkAction hierarchy listener built from that widget;
        // the same holds for the two methods below.
        attachHierarchyListener(icon);
        return icon;
    }

    public HelpWidget createIconFor(String key) {
        HelpWidget icon = HelpWidget.create(key);
        attachHierarchyListener(icon);
        return icon;
    }

    public HintWidget createHintIcon(String key) {
        HintWidget icon = HintWidget.create(key);
        attachHierarchyListener(icon);
        return icon;
    }

    private static void attachHierarchyListener(UiWidget widget) {
        widget.getComponent().addHierarchyListener(new OkAction(widget));
    }

    /**
     * Walks up the parent chain and returns the first ancestor that is an instance of clz; comp
     * itself is never tested. If none matches, the topmost component reached is returned rather
     * than null; for example, the window holding a label when no JScrollPane encloses it.
     */
    private static Component findAncestor(Component comp, Class<?> clz) {
        Component parent = comp.getParent();
        if (parent != null) {
            Container container = comp.getParent();
            if (clz.isInstance(container)) {
                return container;
            }
            return findAncestor(container, clz);
        }
        return comp;
    }

    /**
     * Both branches set the label foreground color; bold only changes the font.
     */
    public void applyFont(JComponent cmp, Font baseFont, boolean bold) {
        if (bold) {
            cmp.setFont(ComponentUtils.emphasizedFont(baseFont));
            cmp.setForeground(getForegroundColor());
        } else {
            cmp.setFont(baseFont);
            cmp.setForeground(getForegroundColor());
        }
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }
    public Color getDisabledBackgroundColor()
    {
        return disabledBackgroundColor;
    }

    public Color getForegroundColor() {
        return UIManager.getColor("Label.foreground");
    }

    /**
     * For example, "Limit Order" becomes "Limit_Order".
     */
    public String toKey(String name) {
        return name.replace(' ', '_');
    }


    /**
     * The minimum width is fixed at 20 px and the minimum height taken from the current preferred
     * height, so a later font change needs another call.
     */
    public void fixMinimumWidth(JComponent component) {

        component.setMinimumSize(new Dimension(20, component.getPreferredSize().height));
    }

    public void applyBorder(JComponent component, boolean add)
    {
        if(!add)
        {
            component.setBorder(null);
        }
        else
        {
            component.setBorder(disabledBorder);
        }
    }

    public  JTextField createDefaultField() {
        return createFieldWithMode(false);
    }

    public JTextField createFieldWithMode(boolean mode) {
        JTextField widget = new JTSCombo<>(10);
        // The mode flag is passed on as the fourth LimitedTextDocument argument; the other
        // arguments are fixed.
        widget.setDocument(new LimitedTextDocument(this, 10,false, mode, true));
        return widget;
    }

    /**
     * The next three fields are 10 columns wide, with documents from createLimitedDocument for 8,
     * 6 and 10.
     */
    public JTextField createLimitedField8() {
        JTextField widget = new JTSCombo<>(10);
        widget.setDocument(createLimitedDocument(8));
        return widget;
    }

    public JTextField createLimitedField6() {
        JTextField widget = new JTSCombo<>(10);
        widget.setDocument(createLimitedDocument(6));
        return widget;
    }

    public JTextField createLimitedField10() {
        JTextField widget = new JTSCombo<>(10);
        widget.setDocument(createLimitedDocument(10));
        return widget;
    }

    public JTextField createSizeCombo() {
        FormattedSizeCombo widget = new FormattedSizeCombo<>(10);
        // Turns off the beep on errors; the combo keeps its own document.
        widget.beepOnError(false);
        return widget;
    }
    public JTextField createSizeComboWithFormat() {
        FormattedSizeCombo widget = new FormattedSizeCombo<>(10);
        // Uses the document that ParentPredicate.INSTANCE creates instead of the combo's own.
        widget.setDocument(ParentPredicate.INSTANCE.createDocument());
        return widget;
    }

    public JTextField createDoubleField() {
        return createDoubleField(10);
    }

    public JTextField createDoubleField(int columns) {
        return JtsTextField.createDouble(columns, false);
    }

    public JTextField createIntField() {
        return createIntField(10);
    }

    public JTextField createIntField(int columns) {
        return JtsTextField.createInt(columns, false);
    }

    private FilteredDocument createLimitedDocument(int maxLength) {
        return new LengthLimitedDocument(maxLength, false, false, true);
    }

    // Accessors used by the listener classes of this package.

    static Component setBusyComponent(DetailsUiFactory factory, Component component) {
        factory.busyComponent = component;
        return component;
    }

    static Cursor handCursorOf(DetailsUiFactory factory) {
        return factory.handCursor();
    }

    static void restoreCursorFor(DetailsUiFactory factory, Component component) {
        factory.restoreCursor(component);
    }

    static Component getBusyComponent(DetailsUiFactory factory) {
        return factory.busyComponent;
    }

    static Color linkColorOf(DetailsUiFactory factory) {
        return factory.linkColor();
    }

    static Color labelTextColorOf(DetailsUiFactory factory) {
        return factory.labelTextColor();
    }

    static void resizeWrappedPaneOf(DetailsUiFactory factory, HierarchyEvent event) {
        factory.resizeWrappedPane(event);
    }

    static Color highlightColorOf(DetailsUiFactory factory) {
        return factory.highlightColor();
    }

    /**
     * Same walk as findAncestor: the topmost component is returned when no ancestor is of the
     * type.
     */
    static Component findAncestorOf(Component component, Class<?> type) {
        return findAncestor(component, type);
    }
}
