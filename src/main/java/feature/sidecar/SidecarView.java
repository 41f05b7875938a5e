package feature.sidecar;

import feature.font.FontRegistry;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import jutils.StringUtils;

import scanner.sidecar.vehicle.HighlightLabel;
import scanner.sidecar.vehicle.SearchField;

import trader.common.tag.Tag;

import veldaren.sidecar.SidecarContentPanel;

/**
 * A vertical panel of a list sidecar that shows one tab of its window: the tab's controls, its
 * items and the messages in their place. The search field filters the shown items by name.
 */
public class SidecarView<Win extends ListBaseSidecarWindow<Data, Id>, Data extends ListItem<Id>, Id> extends SidecarContentPanel {

    private final Win window;
    private final ListTab<Win, Data, Id> tab;
    private SearchField searchField;
    private String filterText;
    private boolean hasItems;

    public SidecarView(String title, Win window, ListTab<Win, Data, Id> tab) {
        super(title, window.getFontType());
        this.window = window;
        this.tab = tab;
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        setOpaque(false);
    }

    public Win getWindow() {
        return window;
    }

    public ListTab<Win, Data, Id> getTab() {
        return tab;
    }

    /** The font of the window's content. */
    protected Font getContentFont() {
        return FontRegistry.fontFor(window.getFontType());
    }

    /** Adds the component below the others and lays the panel out again. */
    protected void attach(JComponent component) {
        component.setAlignmentX(Component.LEFT_ALIGNMENT);
        add(component);
        revalidate();
        repaint();
    }

    /** A centred label with the message, shown in place of an empty list. */
    protected JComponent createMessageLabel(String text) {
        JLabel label = new JLabel(text, SwingConstants.CENTER);
        label.setFont(getContentFont());
        label.setForeground(getForegroundColor());
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));
        panel.add(label, BorderLayout.CENTER);
        return panel;
    }

    /** The control row of the tab: the search field when the tab is searchable. */
    protected JComponent createControls() {
        JPanel controls = new JPanel(new BorderLayout());
        controls.setOpaque(false);
        controls.setAlignmentX(Component.LEFT_ALIGNMENT);
        if (tab.isSearchable()) {
            SearchField field = new SidecarSearchField(this);
            field.applyFontType(window.getFontType());
            setSearchField(field);
            controls.add(field, BorderLayout.EAST);
        }
        return controls;
    }

    /** Ends the control row with a divider; Enter in the search field applies its text at once. */
    protected void completeControls() {
        if (searchField != null) {
            searchField.getTextField().addKeyListener(new EnterKeyAction(this, this::applySearchText));
        }
        addDivider();
    }

    /** A title row with the tab's title and, when given, the search field on its right. */
    protected JComponent createTitleBar(Tag title, SearchField field) {
        JPanel bar = new JPanel(new BorderLayout());
        bar.setOpaque(false);
        bar.setAlignmentX(Component.LEFT_ALIGNMENT);
        bar.add(createTitleLabel(title.getText()), BorderLayout.WEST);
        if (field != null) {
            bar.add(field, BorderLayout.EAST);
        }
        return bar;
    }

    protected void setSearchField(SearchField field) {
        this.searchField = field;
        if (field != null) {
            field.setEnabled(hasItems);
        }
    }

    /** Whether the tab has items at all; the search field is usable only then. */
    protected void setHasItems(boolean hasItems) {
        this.hasItems = hasItems;
        if (searchField != null) {
            searchField.setEnabled(hasItems);
        }
    }

    /** Indents the listed items by the given width. */
    public void setItemOffset(int offset) {
        setBorder(BorderFactory.createEmptyBorder(0, offset, 0, 0));
    }

    /**
     * The label an item is listed with: its name, its description as tooltip, and a click that
     * runs the listener when the item can be ticked.
     */
    public HighlightLabel createLabel(String name, ActionListener listener, boolean isTickable, String description) {
        HighlightLabel label = new HighlightLabel(name);
        label.setFont(getContentFont());
        label.setToolTipText(StringUtils.isNotEmpty(description) ? description : null);
        if (isTickable) {
            label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
        label.addMouseListener(new ActionMouseAdapter(this, listener, isTickable));
        return label;
    }

    /** Shows only the children whose name contains the text, ignoring case; all for empty text. */
    protected void applyFilter(String text) {
        this.filterText = text;
        String lower = StringUtils.isNotEmpty(text) ? text.toLowerCase() : null;
        for (Component child : getComponents()) {
            String childName = child.getName();
            if (childName != null) {
                child.setVisible(lower == null || childName.toLowerCase().contains(lower));
            }
        }
        revalidate();
        repaint();
    }

    /** The text the items were last filtered with; null when unfiltered. */
    protected String getFilterText() {
        return filterText;
    }

    private void applySearchText() {
        applyFilter(searchField.getText());
    }
}
