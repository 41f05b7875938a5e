package feature.sidecar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import feature.common.db.ListChangeEvent;
import feature.common.db.ListChangeListener;

import veldaren.sidecar.SidecarContentPanel;

/**
 * Content of a list sidecar: one page per tab of the window, shown as tabs when the window has
 * them and as the first tab's page alone otherwise. A page lists the tab's items by name, with
 * the tab's chosen item selected, or shows the tab's empty message when it has none. While the
 * content is shown it listens to the tabs; after a change the pages are built again and the
 * window is packed to fit them, keeping the selected tab.
 */
class TabbedListContent<D extends ListItem<I>, I> extends SidecarContentPanel
        implements ListChangeListener<D> {
    private final ListBaseSidecarWindow<D, I> window;
    private JTabbedPane tabPane;

    TabbedListContent(ListBaseSidecarWindow<D, I> window) {
        super(window.getTitle(), window.getFontType());
        this.window = window;
        setLayout(new BorderLayout());
        setOpaque(false);
        setFont(window.getFont());
        buildTabs();
    }

    @Override
    public void onShown() {
        for (ListTab<ListBaseSidecarWindow<D, I>, D, I> tab : window.getTabs()) {
            tab.addListener(this);
        }
    }

    @Override
    public void onHidden() {
        for (ListTab<ListBaseSidecarWindow<D, I>, D, I> tab : window.getTabs()) {
            tab.removeListener(this);
        }
    }

    @Override
    public void onListChanged(ListChangeEvent<D> event) {
        repack();
    }

    /** Builds the pages again and packs the window once the current events are handled. */
    void repack() {
        SwingUtilities.invokeLater(new SidecarRepackTask(this));
    }

    /** Makes the pages from the window's tabs, in order, keeping the selected tab if there is one. */
    void buildTabs() {
        int selectedIndex = tabPane == null ? -1 : tabPane.getSelectedIndex();
        removeAll();
        tabPane = null;
        ListTab<ListBaseSidecarWindow<D, I>, D, I>[] tabs = window.getTabs();
        if (tabs.length == 0) {
            revalidate();
            repaint();
            return;
        }
        if (!window.hasTabs() || tabs.length == 1) {
            tabs[0].setStandalone(true);
            add(createPage(tabs[0]), BorderLayout.CENTER);
        } else {
            tabPane = new SidecarTabbedPane();
            tabPane.setFont(getFont());
            int defaultIndex = 0;
            for (int i = 0; i < tabs.length; i++) {
                tabs[i].setStandalone(false);
                tabPane.addTab(tabs[i].getTitle() == null ? "" : tabs[i].getTitle().getText(), createPage(tabs[i]));
                if (tabs[i].isDefaultPage()) {
                    defaultIndex = i;
                }
            }
            tabPane.setSelectedIndex(selectedIndex >= 0 && selectedIndex < tabs.length ? selectedIndex : defaultIndex);
            add(tabPane, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    private JComponent createPage(ListTab<ListBaseSidecarWindow<D, I>, D, I> tab) {
        List<? extends D> items = tab.getItems();
        if (items == null || items.isEmpty()) {
            JLabel empty = new JLabel(tab.getEmptyMessage() == null ? "" : tab.getEmptyMessage().getText(),
                    SwingConstants.CENTER);
            empty.setFont(getFont());
            empty.setForeground(getForegroundColor());
            return empty;
        }
        DefaultListModel<D> model = new DefaultListModel<>();
        for (D item : items) {
            model.addElement(item);
        }
        JList<D> list = new JList<>(model);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setFont(getFont());
        list.setOpaque(false);
        list.setCellRenderer(new ItemRenderer());
        D selected = tab.getSelectedItem();
        if (selected != null) {
            list.setSelectedValue(selected, true);
        }
        JScrollPane scrollPane = new JScrollPane(list);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setBorder(null);
        return scrollPane;
    }

    /** Shows an item by its name, with its description as the tooltip. */
    private static final class ItemRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            ListItem<?> item = (ListItem<?>) value;
            super.getListCellRendererComponent(list, item.getName(), index, isSelected, cellHasFocus);
            setToolTipText(item.getDescription());
            return this;
        }
    }

    static Window getWindow(TabbedListContent<?, ?> content) {
        return content.window;
    }
}
