package feature.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import feature.font.FontType;

import jutils.StringUtils;

import trader.common.tag.Tag;

/**
 * A titled section that folds: a header with a toggle button and title, above a body holding the
 * content. Listeners hear every expand and collapse; a PanelGroupManager can maximize one section
 * of a group.
 */
public class DividerComponent extends JPanel {

    public static final Cursor DIVIDER_CURSOR = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
    public static final Cursor RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
    public static final Cursor HOVER_CURSOR = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    public static final Cursor handCursor = HOVER_CURSOR;

    /** Header flag: the title is drawn. */
    public static final int SHOW_TITLE = 1;
    /** Header flag: a line runs from the title to the right edge. */
    public static final int SHOW_LINE = 2;

    /** Shared flags of the panels of this package; non-null in normal running, so they take their full branch. */
    private static StringUtils[] flagArray = new StringUtils[4];
    /** Expanded states saved per group, restored by restoreState. */
    private static final Map<Object, Map<String, Boolean>> SAVED_STATES = new HashMap<>();

    private final String key;
    private final JPanel headerPanel = new JPanel(new BorderLayout());
    private final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
    private final JButton toggle = new JButton();
    private final JLabel textLabel = new JLabel();
    private final JLabel shadowLabel = new JLabel();
    private final JLabel summaryLabel = new JLabel();
    private final JPanel body = new JPanel(new BorderLayout());
    private final List<ChangeListener> listeners = new ArrayList<>();
    private final List<MouseAdapter> resizeHandlers = new ArrayList<>();
    private Component contents;
    private Object contentProvider;
    private Object context;
    private PanelGroupManager group;
    private DividerOption option;
    private FontType fontType = FontType.values()[0];
    private boolean expanded;
    private boolean checked;
    private boolean locked;
    private int headerFlags = SHOW_TITLE | SHOW_LINE;
    private int gap;
    private int weight = 1;
    private int buttonAlignment = FlowLayout.RIGHT;

    public DividerComponent(Tag tag, Component contents) {
        this(tag.getKey(), tag.caption(), null, contents);
    }

    public DividerComponent(Tag tag, boolean expanded, Component contents) {
        this(tag.getKey(), tag.caption(), null, contents);
        this.expanded = expanded;
        updateBody();
    }

    public DividerComponent(Tag tag, String title, Component contents) {
        this(tag.getKey(), title, null, contents);
    }

    public DividerComponent(String key, String caption, String title, Component contents) {
        super(new BorderLayout());
        this.key = key;
        this.expanded = true;
        textLabel.setText(caption);
        shadowLabel.setText(title != null ? title : caption);
        shadowLabel.setVisible(false);
        toggle.setBorderPainted(false);
        toggle.setContentAreaFilled(false);
        toggle.setFocusable(false);
        toggle.addActionListener(e -> setExpanded(!isExpanded()));
        JPanel titles = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
        titles.setOpaque(false);
        titles.add(toggle);
        titles.add(textLabel);
        titles.add(shadowLabel);
        titles.add(summaryLabel);
        buttonPanel.setOpaque(false);
        headerPanel.add(titles, BorderLayout.WEST);
        headerPanel.add(buttonPanel, BorderLayout.EAST);
        headerPanel.setUI(createUI());
        add(headerPanel, BorderLayout.NORTH);
        add(body, BorderLayout.CENTER);
        setContent(contents);
        headerPanel.addMouseListener(new CursorListener(this));
        applyFont();
    }

    /** The session whose settings the panels' toggles are kept in. */
    public static jclient.ClientContext session() {
        return jclient.ClientContext.getInstance();
    }

    public static StringUtils[] getFlags() {
        return flagArray;
    }

    public static void setFlags(StringUtils[] flags) {
        flagArray = flags;
    }

    /** The header flags of the panel (SHOW_TITLE, SHOW_LINE). */
    public static int flags(DividerComponent panel) {
        return panel.headerFlags;
    }

    public static JLabel textLabel(DividerComponent panel) {
        return panel.textLabel;
    }

    public static JLabel shadowLabel(DividerComponent panel) {
        return panel.shadowLabel;
    }

    /** The component that takes the focus when the header is clicked. */
    public static Component focusTargetOf(DividerComponent panel) {
        return panel.contents != null && panel.isExpanded() ? panel.contents : panel.toggle;
    }

    /** Whether spacers follow the font size instead of a fixed width. */
    public static boolean useFontSize() {
        return flagArray == null;
    }

    /** Puts the button bar into the header of the divider that holds the view. */
    public static void attach(Component view, Component buttons, boolean visible) {
        DividerComponent divider = view instanceof DividerComponent ? (DividerComponent) view
            : (DividerComponent) SwingUtilities.getAncestorOfClass(DividerComponent.class, view);
        if (divider == null) {
            return;
        }
        divider.buttonPanel.add(buttons);
        buttons.setVisible(visible);
        divider.headerPanel.revalidate();
    }

    public static void attachButtons(Component view, Component buttons, boolean visible) {
        attach(view, buttons, visible);
    }

    public String getKey() {
        return key;
    }

    public JPanel getHeaderPanel() {
        return headerPanel;
    }

    public JPanel getHeader() {
        return headerPanel;
    }

    public JPanel getBody() {
        return body;
    }

    public JPanel body() {
        return body;
    }

    public JLabel getLabel() {
        return textLabel;
    }

    public AbstractButton toggleButton() {
        return toggle;
    }

    public Component getToggleComponent() {
        return toggle;
    }

    /** The header strip the user drags to resize the section. */
    public JComponent getDivider() {
        return headerPanel;
    }

    public Component getContents() {
        return contents;
    }

    public Component getContent() {
        return contents;
    }

    public void setContent(Component contents) {
        if (this.contents != null) {
            body.remove(this.contents);
        }
        this.contents = contents;
        if (contents != null) {
            body.add(contents, BorderLayout.CENTER);
        }
        updateBody();
    }

    public void setContentProvider(Object contentProvider) {
        this.contentProvider = contentProvider;
    }

    public Object getContentProvider() {
        return contentProvider;
    }

    public void bindContext(Object context) {
        this.context = context;
    }

    public Object getContext() {
        return context;
    }

    /** The look of the header; subclasses give their own. */
    protected veldaren.plaf.JtsPanelUI createUI() {
        return new FoldingPanel$HeaderPanelUI(null);
    }

    /**
     * The label the header shows while the panel is collapsed: its summary, or a mark that the
     * folded contents hold something the user should notice.
     */
    public JLabel getIndicatorLabel() {
        return summaryLabel;
    }

    public void setSummary(String summary) {
        summaryLabel.setText(summary);
        summaryLabel.setVisible(!isExpanded() && summary != null && !summary.isEmpty());
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isOpen() {
        return expanded && isVisible();
    }

    /** Expands or collapses the body and tells the listeners; a locked section stays as it is. */
    public void setExpanded(boolean expanded) {
        if (locked || this.expanded == expanded) {
            return;
        }
        this.expanded = expanded;
        updateBody();
        if (group != null) {
            group.releasePanel(this);
        }
        fireStateChanged();
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        toggle.setEnabled(!locked);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        repaint();
    }

    public int gap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
        revalidate();
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setOption(DividerOption option) {
        this.option = option;
    }

    public DividerOption getOption() {
        return option;
    }

    /** Where the header buttons sit, as a FlowLayout alignment. */
    public void setButtonAlignment(int alignment) {
        this.buttonAlignment = alignment;
        ((FlowLayout) buttonPanel.getLayout()).setAlignment(alignment);
        buttonPanel.revalidate();
    }

    public int getButtonAlignment() {
        return buttonAlignment;
    }

    public void setGroup(PanelGroupManager group) {
        this.group = group;
    }

    public PanelGroupManager getGroup() {
        return group;
    }

    public FontType getStyle() {
        return fontType;
    }

    public void setFontType(FontType fontType) {
        this.fontType = fontType;
        applyFont();
    }

    public void applyFontType(FontType fontType) {
        setFontType(fontType);
    }

    protected static jclient.ClientContext getApp() {
        return jclient.ClientContext.getInstance();
    }

    /** The font type the section is shown in; the global one until it is given one. */
    public FontType style() {
        return fontType != null ? fontType : FontType.GLOBAL;
    }

    /** Applies the current font type to the header. */
    protected void applyFont() {
        Font font = getTitleFont();
        if (font != null) {
            applyFont(font, true);
        }
    }

    /** Shows the header in the font; with showStyle the title is bold, as a section title. */
    protected void applyFont(Font font, boolean showStyle) {
        textLabel.setFont(showStyle ? font.deriveFont(Font.BOLD) : font);
        shadowLabel.setFont(font);
        summaryLabel.setFont(font);
    }

    protected Font getTitleFont() {
        return fontType != null ? fontType.font() : null;
    }

    public void onFontChanged(Font font) {
        textLabel.setFont(font);
        shadowLabel.setFont(font);
        summaryLabel.setFont(font);
        onLayoutChanged();
    }

    public void applyColor(Color color) {
        headerPanel.setBackground(color);
        body.setBackground(color);
        setBackground(color);
    }

    /** Whether the event falls on the header, the part that reacts to the mouse. */
    public boolean isInActiveArea(MouseEvent e) {
        Component source = e.getComponent();
        return source != null && SwingUtilities.isDescendingFrom(source, headerPanel)
            && SwingUtilities.convertPoint(source, e.getPoint(), headerPanel).y < headerPanel.getHeight();
    }

    /** Makes the section the maximized one of its group, or expands it. */
    public void activate() {
        if (group != null) {
            group.expandPanel(this);
        } else {
            expand();
        }
    }

    public void addListener(ChangeListener l) {
        listeners.add(l);
    }

    public void removeListener(ChangeListener l) {
        listeners.remove(l);
    }

    public void addStateListener(ChangeListener l) {
        addListener(l);
    }

    public void addExpandListener(ChangeListener l) {
        addListener(l);
    }

    /** Installs a drag handler that resizes the section from its header, or from the whole panel. */
    public void addResizeHandler(MouseAdapter handler, boolean headerOnly) {
        JComponent target = headerOnly ? headerPanel : this;
        target.addMouseListener(handler);
        target.addMouseMotionListener(handler);
        resizeHandlers.add(handler);
    }

    protected void fireStateChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener l : new ArrayList<>(listeners)) {
            l.stateChanged(event);
        }
        onLayoutChanged();
    }

    /** Re-lays out the section after it expands, collapses or changes font. */
    protected void onLayoutChanged() {
        refresh();
    }

    public void refresh() {
        revalidate();
        repaint();
        Container parent = getParent();
        if (parent instanceof JComponent) {
            ((JComponent) parent).revalidate();
        }
    }

    /** Shows or hides the body and summary to match the expanded state. */
    public void updateVisibility() {
        body.setVisible(expanded);
        summaryLabel.setVisible(!expanded && summaryLabel.getText() != null && !summaryLabel.getText().isEmpty());
        toggle.setText(expanded ? "\u25BE" : "\u25B8");
    }

    private void updateBody() {
        updateVisibility();
        refresh();
    }

    /** Remembers the expanded state under the group, so restoreState can bring it back. */
    public void saveState(Object group) {
        SAVED_STATES.computeIfAbsent(group, g -> new HashMap<>()).put(key, expanded);
    }

    public void restoreState(Object group) {
        Map<String, Boolean> states = SAVED_STATES.get(group);
        Boolean saved = states != null ? states.get(key) : null;
        if (saved != null) {
            setExpanded(saved);
        }
    }

    /** Shows the section again as the group keeps it: its saved expanded state. */
    public void reload(Object group) {
        restoreState(group);
        revalidate();
        repaint();
    }

    /** Drops the listeners and content so the section can be garbage collected. */
    public void destroy() {
        listeners.clear();
        for (MouseAdapter handler : resizeHandlers) {
            headerPanel.removeMouseListener(handler);
            headerPanel.removeMouseMotionListener(handler);
            removeMouseListener(handler);
            removeMouseMotionListener(handler);
        }
        resizeHandlers.clear();
        group = null;
        context = null;
        contentProvider = null;
        body.removeAll();
        contents = null;
    }

    @Override
    public void setBorder(javax.swing.border.Border border) {
        super.setBorder(border != null ? border : BorderFactory.createEmptyBorder());
    }
}
