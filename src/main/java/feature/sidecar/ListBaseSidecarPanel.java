package feature.sidecar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import feature.common.db.ListChangeEvent;
import feature.common.db.ListChangeListener;

import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import veldaren.sidecar.SidecarContentPanel;

/**
 * Content of a list sidecar that subclasses shape: each tab of the window becomes a page through
 * wrapPage, shown as tabs when the window has several and alone otherwise, with an optional footer
 * below. While shown (activated) the panel listens to its tabs and builds the pages again after a
 * change, keeping the selected tab. The pages are first built when the panel is shown.
 */
public class ListBaseSidecarPanel<Win extends ListBaseSidecarWindow<D, I>, D extends ListItem<I>, I> extends SidecarContentPanel
        implements ListChangeListener<D> {
    private final Win sidecar;
    private JTabbedPane tabPane;
    private Component footer;
    private boolean active;
    private boolean built;

    public ListBaseSidecarPanel(Win sidecar) {
        super(sidecar.getTitle(), sidecar.getFontType());
        this.sidecar = sidecar;
        setLayout(new BorderLayout());
        setOpaque(false);
        setFont(sidecar.getFont());
    }

    /** The sidecar window the panel is shown in. */
    public Win getSidecar() {
        return this.sidecar;
    }

    /** The component a tab's page is shown with; by default a list of the items by name. */
    protected JComponent wrapPage(ListTab<ListBaseSidecarWindow<D, I>, D, I> page) {
        List<? extends D> items = page.getItems();
        if (items == null || items.isEmpty()) {
            JLabel empty = new JLabel(page.getEmptyMessage() == null ? "" : page.getEmptyMessage().getText(), SwingConstants.CENTER);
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
        if (page.getSelectedItem() != null) {
            list.setSelectedValue(page.getSelectedItem(), true);
        }
        return list;
    }

    /** The component shown below the pages; none by default. */
    public Component createFooter() {
        return null;
    }

    /** The colour the panel's highlights are drawn in. */
    public Color getAccentColor() {
        return ModernLookAndFeel.BLUE_PRIMARY.getColor();
    }

    @Override
    public Component getFooterComponent() {
        if (this.footer == null) {
            this.footer = createFooter();
        }
        return this.footer;
    }

    /** Starts listening to the tabs; called when the panel is shown. */
    public void activate() {
        if (this.active) {
            return;
        }
        this.active = true;
        if (!this.built) {
            buildPages();
        }
        for (ListTab<ListBaseSidecarWindow<D, I>, D, I> tab : this.sidecar.getTabs()) {
            tab.addListener(this);
        }
    }

    /** Stops listening to the tabs; called when the panel is hidden. */
    public void deactivate() {
        if (!this.active) {
            return;
        }
        this.active = false;
        for (ListTab<ListBaseSidecarWindow<D, I>, D, I> tab : this.sidecar.getTabs()) {
            tab.removeListener(this);
        }
    }

    public boolean isActive() {
        return this.active;
    }

    /** The pages are built when the panel is first shown, after subclasses have set their fields. */
    @Override
    public void addNotify() {
        super.addNotify();
        if (!this.built) {
            buildPages();
        }
    }

    @Override
    public void onShown() {
        activate();
    }

    @Override
    public void onHidden() {
        deactivate();
    }

    @Override
    public void onListChanged(ListChangeEvent<D> event) {
        SwingUtilities.invokeLater(this::buildPages);
    }

    /** Makes the pages from the window's tabs, in order, keeping the selected tab if there is one. */
    protected void buildPages() {
        this.built = true;
        int selectedIndex = this.tabPane == null ? -1 : this.tabPane.getSelectedIndex();
        removeAll();
        this.tabPane = null;
        ListTab<ListBaseSidecarWindow<D, I>, D, I>[] tabs = this.sidecar.getTabs();
        if (tabs != null && tabs.length > 0) {
            if (!this.sidecar.hasTabs() || tabs.length == 1) {
                tabs[0].setStandalone(true);
                add(wrapPage(tabs[0]), BorderLayout.CENTER);
            } else {
                this.tabPane = new SidecarTabbedPane();
                this.tabPane.setFont(getFont());
                int defaultIndex = 0;
                for (int i = 0; i < tabs.length; i++) {
                    tabs[i].setStandalone(false);
                    this.tabPane.addTab(tabs[i].getTitle() == null ? "" : tabs[i].getTitle().getText(), wrapPage(tabs[i]));
                    if (tabs[i].isDefaultPage()) {
                        defaultIndex = i;
                    }
                }
                this.tabPane.setSelectedIndex(selectedIndex >= 0 && selectedIndex < tabs.length ? selectedIndex : defaultIndex);
                add(this.tabPane, BorderLayout.CENTER);
            }
        }
        Component footerComponent = getFooterComponent();
        if (footerComponent != null) {
            add(footerComponent, BorderLayout.SOUTH);
        }
        revalidate();
        repaint();
    }
}
