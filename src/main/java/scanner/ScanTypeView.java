package scanner;

import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import trader.common.tag.Tags;

/**
 * The list of the scan types the tab's instrument offers; picking one applies it to the tab.
 */
public class ScanTypeView extends ScannerBasePanel {

    private final ScannerTab2 view;
    private final DefaultListModel<ScannerListItem> listModel = new DefaultListModel<>();
    private final JList<ScannerListItem> list = new JList<>(listModel);

    public ScanTypeView(ScannerTab2 view) {
        super(view, Tags.SCAN_TYPE_LABEL);
        this.view = view;
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && list.getSelectedValue() instanceof ScanType) {
                view.applyScanType((ScanType) list.getSelectedValue());
            }
        });
        setContent(list, true);
    }

    public JList<ScannerListItem> getList() {
        return list;
    }

    /** The list is shown while the tab edits a custom scan. */
    @Override
    public boolean isAdvancedEnabled() {
        return view.getScannerContent() != null && view.getScannerContent().isCustomScan();
    }

    /** Fills the list with the scan types available now. */
    @Override
    public void rebuildFilters() {
        listModel.removeAllElements();
        List<ScannerListItem> types = view.getAvailableScanTypes();
        if (types != null) {
            for (ScannerListItem type : types) {
                listModel.addElement(type);
            }
        }
    }

    @Override
    public void reset() {
        list.clearSelection();
    }
}
