/*
 * Lets the user choose which similar-products scans and scan types apply to an
 * ApplicableDescription. Two source lists, both tied to one quick-search box, feed a selected
 * list. Add copies the selected items of the source list that last had focus into the description,
 * and Remove takes entries out of it; both then rebuild the selected list from the description.
 * setDescription must come before Add or Remove, and similarProductsScans and
 * scanParameterResponse must be set before the refresh and map methods that iterate over them.
 */
package feature.configure.data_holders.layout;

import feature.configure.plugins.custom.panel.ApplicableDescription;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jclient.ClientContext;

import veldaren.plaf.BorderType;

import jutils.StringUtils;

import scanner.ScanParameterResponse;
import scanner.ScanType;
import scanner.ScannerListItem;
import scanner.similarproducts.SimilarProductsScan;
import scanner.similarproducts.SimilarProductsScanCallback;
import scanner.similarproducts.SimilarProductsScanList;
import scanner.similarproducts.SimilarProductsService;
import scanner.similarproducts.SimilarProductsServiceListener;

import trader.common.Icons;
import trader.common.qfilter.QuickFilterPanel;
import trader.common.tag.Tags;

public class SimilarProductsPanel extends JPanel {
    private final JButton addButton = new AddButton(this, Tags.ADD_BUTTON, Icons.ADD_ICON).createButton();
    private final JButton removeButton = new RemoveButton(this, Tags.REMOVE_BUTTON, Icons.REMOVE_ICON).createButton();
    private ApplicableDescription applicableDescription;
    /**
     * One double-click handler is shared by all three lists.
     */
    private final MouseListener mouseHandler = new ListDoubleClickHandler(this);
    private final JList scanTypeList;
    private final JList selectedList;
    private JScrollPane selectedScroll;
    private JScrollPane similarScroll;
    private JScrollPane scanTypeScroll;
    SimilarProductsScanList similarProductsScans;
    private final JList similarProductsList;
    private final DefaultListModel similarProductsModel;
    private final QuickFilterPanel searchFilter;
    private final DefaultListModel scanTypeModel;
    private final DefaultListModel selectedModel;
    ScanParameterResponse scanParameterResponse;
    /**
     * Tracks which source list last had focus; onAdd reads it to choose where items come from. The
     * selected list is not registered with it.
     */
    private ListFocusHandler focusHandler;
    final SimilarProductsScanCallback similarProductsListener;
    private final SimilarProductsServiceListener similarProductsScanListener;
    /**
     * Filled by rebuildMaps: scans are keyed by id, and scan types are keyed by scan code rather
     * than display name.
     */
    final Map<Integer, SimilarProductsScan> similarScansById;
    final Map<String, ScanType> scanTypesByName;

    public ApplicableDescription getDescription() {
        return applicableDescription;
    }


    private SimilarProductsService getScanList() {
        return ClientContext.getInstance().getScanner().getSimilarProductsService();
    }

    private ClientContext getClient() {
        return ClientContext.getInstance();
    }

    public void setDescription(final ApplicableDescription description) {
        applicableDescription = description;
        refreshSelected();
    }

    public SimilarProductsPanel() {
        focusHandler = new ListFocusHandler(null);
        similarProductsListener = new SimilarProductsSelectionListener(this);
        similarProductsScanListener = new SimilarProductsScanListener(this);
        similarScansById = new HashMap<Integer, SimilarProductsScan>();
        scanTypesByName = new HashMap<String, ScanType>();
        // A single renderer instance is shared by both source lists.
        final ScanListCellRenderer listRenderer = new ScanListCellRenderer(null);
        this.similarProductsModel = new DefaultListModel();
        this.similarProductsList = new JList(this.similarProductsModel);
        this.similarProductsList.addFocusListener(this.focusHandler);
        this.similarProductsList.addMouseListener(this.mouseHandler);
        this.similarProductsList.setCellRenderer(listRenderer);
        this.scanTypeModel = new DefaultListModel();
        this.scanTypeList = new JList(this.scanTypeModel);
        this.scanTypeList.addFocusListener(this.focusHandler);
        this.scanTypeList.addMouseListener(this.mouseHandler);
        this.scanTypeList.setCellRenderer(listRenderer);
        this.selectedModel = new DefaultListModel();
        this.selectedList = new JList(this.selectedModel);
        this.selectedList.setCellRenderer(new SelectedItemRenderer(this, null));
        this.selectedList.addMouseListener(this.mouseHandler);
        this.searchFilter = new QuickFilterPanel();
        // Both filter listeners hang off the one search box, so a single search string drives both
        // of them.
        this.searchFilter.addFilterListener(new SimilarProductsFilterListener(this));
        this.searchFilter.addFilterListener(new ScanTypeFilterListener(this));
        this.buildLayout();
        // Registered last, so any callback it triggers finds the lists and models already built.
        this.getScanList().addListener(this.similarProductsScanListener);
    }

    private void buildLayout() {
        // Three columns: the selected list at gridx 0 spanning both rows, the buttons at 1, and
        // the similar-products list above the scan-type panel at 2.
        this.setLayout(new GridBagLayout());
        this.similarScroll = new JScrollPane(this.similarProductsList);
        this.similarScroll.setBorder(Tags.SIMILAR_PRODUCTS.createBorder(BorderType.TITLED));
        final JPanel tempPanel = new JPanel();
        // Axis 3 is BoxLayout.PAGE_AXIS, which stacks the search box above a 10-pixel strut.
        tempPanel.setLayout(new BoxLayout(tempPanel, 3));
        tempPanel.add(this.searchFilter);
        tempPanel.add(Box.createVerticalStrut(10));
        this.scanTypeScroll = new JScrollPane(this.scanTypeList);
        final JPanel imagePanel = new JPanel(new BorderLayout());
        imagePanel.add(tempPanel, "North");
        imagePanel.add(this.scanTypeScroll, "Center");
        imagePanel.setBorder(Tags.SCAN_TYPES.createBorder(BorderType.TITLED));
        final JPanel buttonPanel = new JPanel(new GridLayout(0, 1, 5, 5));
        buttonPanel.add(this.addButton);
        buttonPanel.add(this.removeButton);
        this.selectedScroll = new JScrollPane(this.selectedList);
        this.selectedScroll.setBorder(Tags.SELECTED_SCANS.createBorder(BorderType.TITLED));
        final Insets insets = new Insets(5, 5, 5, 5);
        // Anchor 10 is CENTER and fill 1 is BOTH, and both source cells have equal weights, so
        // they share the extra space in column 2.
        this.add(this.similarScroll, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, 10, 1, insets, 0, 0));
        this.add(imagePanel, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0, 10, 1, insets, 0, 0));
        // Fill 0 (NONE) and zero weights keep the button column at its natural size.
        this.add(buttonPanel, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0, 10, 0, insets, 0, 0));
        this.add(this.selectedScroll, new GridBagConstraints(0, 0, 1, 2, 1.0, 1.0, 10, 1, insets, 0, 0));
    }

    void refreshSimilarList() {
        // Rebuilt in full on each call; the search text does not filter this list here.
        this.similarProductsModel.removeAllElements();
        for (final SimilarProductsScan scan : this.similarProductsScans) {
            this.similarProductsModel.addElement(scan);
        }
    }

    void refreshScanTypeList() {
        // Without a filter panel the search string is empty, which every name contains, so
        // everything is listed. Matching is a case-insensitive substring test: typing "vol" keeps
        // an entry shown as "Top Volume".
        String searchText = this.searchFilter == null ? "" : StringUtils.notNull(this.searchFilter.getSearchText()).toLowerCase();
        this.scanTypeModel.removeAllElements();
        for (final ScannerListItem item : this.scanParameterResponse.getScanTypeList()) {
            // Items that are not ScanType are left out of the list.
            if (item instanceof ScanType && ((ScanType) item).toString().toLowerCase().contains(searchText)) {
                this.scanTypeModel.addElement(item);
            }
        }
    }

    void rebuildMaps() {
        // Both maps are cleared first, so entries from earlier data do not linger.
        this.similarScansById.clear();
        this.scanTypesByName.clear();
        for (final SimilarProductsScan scan : this.similarProductsScans) {
            // A repeated id keeps the last scan.
            this.similarScansById.put(scan.getId(), scan);
        }
        for (final ScannerListItem item : this.scanParameterResponse.getScanTypeList()) {
            // Every item is cast to ScanType here, and a repeated scan code keeps the last item.
            this.scanTypesByName.put(((ScanType) item).getScanCode(), (ScanType) item);
        }
    }

    private void refreshSelected() {
        this.selectedModel.removeAllElements();
        // Each group is listed as a row for the collection itself followed by its members. For
        // example, two similar scans and one scan type give five rows.
        this.selectedModel.addElement(this.applicableDescription.getSimilarProducts());
        this.addAllTo(this.selectedModel, this.applicableDescription.getSimilarProducts());
        this.selectedModel.addElement(this.applicableDescription.getScanTypes());
        this.addAllTo(this.selectedModel, this.applicableDescription.getScanTypes());
    }

    private void addAllTo(final DefaultListModel model, final List list) {
        for (final Object listItem : list) {
            model.addElement(listItem);
        }
    }

    void onAdd() {
        // Only the list that last had focus is used. When none is known nothing is added, but the
        // selected list is still rebuilt.
        final JList list = focusHandler.getFocusedList();
        if (list != null) {
            for (Object o : list.getSelectedValues()) {
                // Excluded scan types and similar scans are skipped without any message.
                if (list == this.scanTypeList && !ScanSelectionManager.getInstance().isScanTypeExcluded((ScanType) o)) {
                    this.applicableDescription.getScanTypes().addScanCode(((ScanType) o).getScanCode());
                }
                if (list == this.similarProductsList && !ScanSelectionManager.getInstance().isSimilarScanExcluded((SimilarProductsScan) o)) {
                    this.applicableDescription.getSimilarProducts().addScanId(((SimilarProductsScan) o).getId());
                }
            }
        }
        this.refreshSelected();
        // Repaints the source lists so they redraw after the description has changed.
        this.similarProductsList.repaint();
        this.scanTypeList.repaint();
    }

    void onRemove() {
        final Object[] values = this.selectedList.getSelectedValues();
        for (final Object o : values) {
            // Each value is tried against the scan types first, and only if nothing was removed
            // there, against the similar products.
            if (!this.applicableDescription.getScanTypes().remove(o)) {
                this.applicableDescription.getSimilarProducts().remove(o);
            }
        }
        this.refreshSelected();
        this.similarProductsList.repaint();
        this.scanTypeList.repaint();
    }

}
