package jutils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.html.HTMLEditorKit;

import veldaren.plaf.ThemeManager;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import trader.common.ComponentUtils;
import twslaunch.veldaren.ContentViewport;

/**
 * Panel showing an optional icon beside a scrollable list of items with alternating row colors.
 */
public class ItemListPanel extends JPanel {
    /**
     * Declared cap for the list height. HeightCappedScrollPane applies its own literal 300.
     */
    private final static int MAX_HEIGHT = 300;

    private final static int LINE_AXIS = BoxLayout.LINE_AXIS;

    private final static float PADDING = 5.0F;

    private final static Font DEFAULT_FONT = new Font("Verdana", Font.PLAIN, 12);

    private final JPanel itemsPanel = new JPanel();

    private final Font font;

    private final List<ListItem> items = new ArrayList<>();

    /**
     * Read-only view over the live list, so it reflects later additions and removals.
     */
    public final Collection<ListItem> getItems() {
        return Collections.unmodifiableCollection(items);
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    private final JScrollPane scrollPane;

    /**
     * In the normal flow a missing OptionPane.messageFont falls back to Label.font. In the
     * alternate flow the message font is returned even when null.
     */
    public static Font getDefaultFont() {
        final boolean TRACE_MODE = BaseDialog.isAlternateFlow();
        Font f = UIManager.getFont("OptionPane.messageFont");
        return TRACE_MODE ? f : (f != null) ? f : UIManager.getFont("Label.font");
    }

    /**
     * <li>Creates Box Layout whose axis is LINE_AXIS
     * <li>Adds the icon component and the scrollable items panel
     * @param icon
     * @param font falls back to Verdana 12 when null
     */
    public ItemListPanel(Icon icon, Font font) {
        // A null font becomes Verdana 12, so this.font is never null from here on.
        this.font = (font == null) ? DEFAULT_FONT : font;

        setLayout(new BoxLayout(this, LINE_AXIS));
        applyBorder(font);

        addIcon(icon);
        // Added after the icon, so on the line axis the icon sits left of the list.
        // createScrollPane also puts itemsPanel into the viewport.
        scrollPane = createScrollPane();
        add(scrollPane);

        itemsPanel.setBorder(null);
        itemsPanel.setLayout(new BoxLayout(itemsPanel, BoxLayout.PAGE_AXIS));
        // The filler is the first child of itemsPanel. clearItems puts it back after removing
        // everything.
        itemsPanel.add(ComponentUtils.createFiller());
        itemsPanel.setBackground(getBackground());

        // Applies the resolved font, never the raw null argument.
        ComponentUtils.applyFont(this.font, this);
    }

    @Override
    public void setBackground(Color bg) {
        // In the normal flow a null itemsPanel returns early. That covers calls that arrive before
        // the field is assigned.
        super.setBackground(bg);
        final boolean traceMode = BaseDialog.isNormalFlow();
        JPanel panel = itemsPanel;
        // the super constructor may call this before itemsPanel is initialized
        if (traceMode) {
            if (panel == null) {
                return;
            }
            panel = itemsPanel;
        }
        panel.setBackground(bg);
    }

    /**
     * Invokes this(null, text, icon, null, font)
     * @param text
     */
    public ItemListPanel(String text, Icon icon, Font font) {
        this(null, text, icon, null, font);
    }

    /**
     * Invokes this(icon, font)
     * Invokes createItem(id, text, actionListeners)
     * @param text
     * @param actionListeners
     */
    public ItemListPanel(String id, String text, Icon icon, Map<String, ActionListener> actionListeners, Font font) {
        this(icon, font);
        createItem(id, text, actionListeners);
    }

    /**
     * Puts a border around the panel if the modern look and feel is active
     */
    protected final void applyBorder(Font font) {
        if (ModernLookAndFeel.isActive()) {
            setBorder(ComponentUtils.createBorder(font));
        }
    }

    /**
     * Wraps the icon with a label; with the modern look and feel the label gets one pixel vertical spacing
     * and is placed at the top of a wrapper
     * @param icon
     */
    protected void addIcon(Icon icon) {
        if (icon == null) {
            return;
        }
        JLabel label = new JLabel(icon);
        if (ModernLookAndFeel.isActive()) {
            label.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
            add(ComponentUtils.wrapInPanel(label, BorderLayout.NORTH));
        } else {
            add(label);
        }
    }

    private JScrollPane createScrollPane() {
        JScrollPane pane = new HeightCappedScrollPane(this);

        ContentViewport viewport = new ContentViewport(itemsPanel, false);
        viewport.setOpaque(false);
        pane.setViewport(viewport);

        return pane;
    }

    /**
     * Invokes clearItems
     * Invokes repaint
     */
    public void refresh() {
        // Leaves the item list empty and itemsPanel holding only the filler.
        clearItems();
        repaint();
    }

    /**
     * Invokes items.clear()
     * Invokes itemsPanel.removeAll()
     * Invokes itemsPanel.add(ComponentUtils.createFiller())
     */
    private void clearItems() {
        items.clear();
        itemsPanel.removeAll();
        itemsPanel.add(ComponentUtils.createFiller());
    }

    /**
     * Removes the first item with the given id and rebuilds the rows
     */
    public void removeItem(String id) {
        // In the normal flow this removes only the first item whose id matches by Objects.equals,
        // so a null id matches an item with a null id. With no match it returns without touching
        // the rows.
        final boolean TRACE_MODE = BaseDialog.isNormalFlow();
        int found = 0;
        ListIterator<ListItem> iter = items.listIterator();
        int updated;
        while (true) {
            if (found == 0) {
                updated = iter.hasNext() ? 1 : 0;
                if (!TRACE_MODE) {
                    break;
                }
                if (updated != 0) {
                    ListItem user = iter.next();
                    if (Objects.equals(id, user.getId())) {
                        iter.remove();
                        found = 1;
                    }
                    continue;
                }
            }
            updated = found;
            break;
        }
        if (TRACE_MODE) {
            if (updated == 0) {
                return;
            }
            // After a removal every remaining row is rebuilt, so the stripe colors close up over
            // the gap.
            itemsPanel.removeAll();
            updated = 1;
        }
        // Starts at 1, matching addListItem, so the first row again gets the palette background.
        int i = updated;
        for (Iterator<ListItem> rows = items.iterator(); rows.hasNext();) {
            ListItem user = rows.next();
            itemsPanel.add(user.createComponent(rowColor(i)));
            i++;
            if (!TRACE_MODE) {
                return;
            }
        }
        repaint();
    }

    public void addPanel(JPanel panel) {
        itemsPanel.add(panel);
    }

    /**
     * Invokes createItem(null, text, actionListeners);
     * @param text
     */
    public void addActionItem(String text, Map<String, ActionListener> actionListeners) {
        createItem(null, text, actionListeners);
    }

    /**
     * Invokes new ListItem(this, text)
     * Sets the item's id and action listeners
     * Invokes addListItem
     * @param id Action List Key
     * @param text
     * @param actionListeners
     * @return ListItem
     */
    public ListItem createItem(String id, String text, Map<String, ActionListener> actionListeners) {
        ListItem item = new ListItem(this, text);
        item.setId(id);
        item.setActionListeners(actionListeners);
        addListItem(item);
        return item;
    }

    public void addListItem(ListItem li) {
        // The stripe index is taken before items.add, so the first item gets 1 (background) and
        // the second gets 2 (alternate background).
        itemsPanel.add(li.createComponent(rowColor((items.size() + 1))));
        items.add(li);
    }

    /**
     * Odd rows use the palette background and even rows the alternate one. For example, 3 gives
     * background and 4 gives alternate.
     */
    private final Color rowColor(int i) {
        return (i % 2) == 1 ? getLookAndFeel().getPalette().getBackground()
                : getLookAndFeel().getPalette().getAlternateBackground();
    }

    /**
     * Instantiates HtmlMessagePane, makes it noneditable, clears its border,
     * applies the theme colors and sets its font
     * @param text
     * @param actionListeners
     * @param f
     * @param background
     * @return JTextPane
     */
    private static final JTextPane buildTextPane(ThemeManager helper, String text, Map<String, ActionListener> actionListeners, Font f,
                                                 Color background) {
        JTextPane textPane = new HtmlMessagePane(text, actionListeners, background);
        textPane.setEditable(false);
        textPane.setBorder(null);
        // Colors are applied before the font. A null background falls back to the palette
        // background.
        applyColors(helper, background, textPane);
        textPane.setFont(f);
        return (textPane);
    }

    private static void applyColors(ThemeManager helper, Color background, JTextPane textPane) {
        textPane.setForeground(helper.getPalette().getForeground());
        textPane.setBackground(background == null ? helper.getPalette().getBackground() : background);

        // addStyleSheet2 casts the document to HTMLDocument, so plain-text panes are skipped.
        if (textPane.getEditorKit() instanceof HTMLEditorKit) {
            HtmlMessagePane.addStyleSheet2(textPane);
        }
    }

    public static JTextPane createTextPane(String text, Map<String, ActionListener> actionListeners, Font f) {
        return (buildTextPane(ThemeManager.getInstance(), text, actionListeners, f, null));
    }

    /**
     * @return ThemeManager.getInstance();
     */
    protected ThemeManager getLookAndFeel() {
        // Overridable source of the palette used for row and text colors.
        return (ThemeManager.getInstance());
    }

    /**
     * @return true
     */
    protected boolean isStriped() {
        return (true);
    }

    /**
     * Package accessors let helper classes reach the private row color, the font and the pane
     * builder.
     */
    static Color rowColorOf(ItemListPanel breakPart, int i) {
        return breakPart.rowColor(i);
    }

    static void styleTextPane(ThemeManager lookAndFeel, Color background, JTextPane edit) {
        applyColors(lookAndFeel, background, edit);
    }

    static Font fontOf(ItemListPanel breakPart) {
        return breakPart.font;
    }

    static JTextPane createStyledPane(ThemeManager themeManager, String text, Map<String, ActionListener> actionListeners, Font font,
                                      Color bg) {
        return (buildTextPane(themeManager, text, actionListeners, font, bg));
    }
}
