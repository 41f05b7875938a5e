/*
 * Lists the instruments of the instrument model's source for single selection and switches the
 * scan to the one picked. rebuildFilters refills the list from a copy of the source and restores
 * the configured selection; on a ready bond pane it also builds the pane's buttons, once.
 * onInstrumentChange either fills an empty selection or applies the selected instrument and resets
 * the config. It then chooses between a pending-config search, applyInstrument and restoring the
 * previous filter. restorePending is shared through getRestoreFlag and blocks the pending-config
 * search.
 */
package scanner;

import java.awt.CardLayout;
import java.awt.Font;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionListener;

import veldaren.plaf.modern.ModernSpacingSystem;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils2;

public class InstrumentListPanel extends ScannerBasePanel {

    private final JList list;
    private final DefaultListModel listModel;
    private final ScannerTab2 view;
    /**
     * Set after the bond buttons are first built and not cleared in this class, so buildButtons
     * runs at most once per panel.
     */
    private final AtomicBoolean selectionPending = new AtomicBoolean();
    private final AtomicBoolean restorePending = new AtomicBoolean();
    private final ListSelectionListener selectionListener = new SelectionHandler(this);

    public InstrumentListPanel(ScannerTab2 view) {
        super(view, Tags.INSTRUMENT_PANEL_TAG);
        this.view = view;

        listModel = new DefaultListModel();
        list = new JList(listModel);
        list.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(selectionListener);

        // Mosaic tabs get a themed list background, a top margin on the panel, side and bottom
        // margins on the list and their own cell renderer.
        if(view.isMosaicTab()) {
            list.setBackground(UIManager.getColor("Moderntile.background3"));
            int margin = veldaren.plaf.modern.ModernIconSupport.scaleInset(getFont(), ModernSpacingSystem.InsetSize.M.size());
            setBorder(BorderFactory.createCompoundBorder(getBorder(), BorderFactory.createEmptyBorder(margin, 0, 0, 0)));
            list.setBorder(BorderFactory.createCompoundBorder(list.getBorder(), BorderFactory.createEmptyBorder(0, margin, margin, margin)));

            list.setCellRenderer(new InstrumentCellRenderer(this));
        }

        setContent(list, true);
    }

    public DefaultListModel getListModel() {
        return listModel;
    }

    public JList getList() {
        return list;
    }

    public AtomicBoolean getRestoreFlag() {
        return restorePending;
    }

    @Override
    public void rebuildFilters() {
        if(isAdvancedEnabled()) {
            // The listener is detached while the model is refilled and the stored selection set,
            // so those changes do not reach it; it is re-added right after.
            list.removeListSelectionListener(selectionListener);
            listModel.removeAllElements();

            Vector<Instrument> instruments = getInstrumentModel().getSource().getInstruments();
            // Iterates over a shallow copy of the source vector, so changes to the source during
            // the loop do not affect it.
            instruments = instruments != null ? (Vector<Instrument>) instruments.clone() : null;
            boolean isBondPane = view instanceof BondScannerPane;
            // Bond rules apply only once the bond pane is ready; before that it is filtered like
            // any other view.
            boolean useBondRules = isBondPane && view.isReady();

            if(instruments==null || instruments.size()<=0) {
                // The placeholder stands in for an empty source; bond rules can still leave the
                // list empty, so onInstrumentChange falls back to element 0 only when there is one.
                listModel.addElement(Instrument.INVALID);
            }
            else {
                for(Instrument instrument : instruments) {
                    if(useBondRules) {
                        // Under bond rules an instrument is kept only if its feature code set
                        // contains the pane's getTitle3 value; native combos are not excluded on
                        // this path.
                        if (instrument.getFeatureCodeSet().isEmpty() || !instrument.getFeatureCodeSet().contains(((BondScannerPane) view).getTitle3())) {
                            continue;
                        }
                        listModel.addElement(instrument);
                    }
                    else if(!instrument.isNativeCombo()) {
                        listModel.addElement(instrument);
                    }
                }
            }

            // A null instrument, or one not in the refilled model, leaves the list with no
            // selection.
            list.setSelectedValue(getConfig().getInstrument(), true);
            list.addListSelectionListener(selectionListener);
            if(useBondRules && isBondPane && !selectionPending.get()) {
                ((BondScannerPane) view).buildButtons();
                selectionPending.set(true);
            }
            setFont(getFont());
        }
    }

    @Override
    public boolean isAdvancedEnabled() {
        return true;
    }

    @Override
    public void setFont(Font f) {
        super.setFont(f);
        if(getContext()==null) {
            return; // nothing to do
        }
        final boolean hasItems = !CollectionUtils2.isEmpty(list.getComponents());
        if(hasItems && getContext().isMosaicTab()) {
             ComponentUtils.applyFont(FilterSearchPanel.scaleFont(f), list);
        }
    }

    void onInstrumentChange() {
        // An empty selection is filled instead of applied: the pending config's instrument if set,
        // else the first element, and the method returns either way.
        if (list.isSelectionEmpty()) {
            if (getContext().getPendingConfig() != null && getContext().getPendingConfig().getInstrument() != null) {
                list.setSelectedValue(getContext().getPendingConfig().getInstrument(), true);
            } else if (list.getModel().getSize() > 0) {
                list.setSelectedValue(list.getModel().getElementAt(0), true);
            }
            return;
        }
        Instrument currentInstrument = (Instrument) list.getSelectedValue();

        // The placeholder never collapses the config or switches cards; a real instrument shows
        // the FILTER_PANELS card when the config is InstrumentContent.
        if (getConfig() instanceof InstrumentContent && !StringUtils.equals(currentInstrument.getCode(), Instrument.INVALID.getCode())) {
            ((InstrumentContent) getConfig()).setExpanded(false);
            JPanel cards = view.getCardPanel();
            ((CardLayout) cards.getLayout()).show(cards, "FILTER_PANELS");
        }

        ScanConfig scanConfig = getContext().getScanConfig();
        // The previous filter is copied before the config is cleared below, so it can be put back;
        // with no scan config there is nothing to restore.
        AdvancedFilter oldAdvancedFilter = scanConfig == null ? null : getContext().getScanConfig().getAdvancedFilter().copy();
        // Reselecting the current instrument stops here and leaves the config and its filter
        // untouched.
        boolean instrumentChanged = getInstrumentModel().setInstrument(currentInstrument);
        if (!instrumentChanged) {
            return;
        }

        getConfig().getAdvancedFilter().clear();
        getConfig().reset();
        getContext().refresh(true);

        boolean searchScheduled = false;

        // A pending config for this same instrument triggers a refresh search unless
        // restorePending is set.
        if (currentInstrument != null
                && getContext().getPendingConfig() != null
                && getContext().getPendingConfig().getInstrument() != null
                && !restorePending.get()
                && currentInstrument.equals(getContext().getPendingConfig().getInstrument())) {
            getContext().onRefresh();
            searchScheduled = true;
        }

        boolean searchAlreadyPlanned = searchScheduled;
        // The flag is reused for the bond pane's auto-fill setting: with auto-fill on,
        // applyInstrument is skipped; other views always try it.
        searchScheduled = view instanceof BondScannerPane ? ((BondScannerPane) view).getAutoFill() : false;

        if (!searchScheduled) {
            // When applyInstrument reports a scheduled search, a non-forced refresh follows and
            // the old filter is not restored.
            searchScheduled = getContext().applyInstrument(currentInstrument);
            if (searchScheduled) {
                getContext().refresh(false);
                return;
            }
        }

        // Example: a non-bond view switching instruments, with no pending config and
        // applyInstrument returning false, gets its previous filter back and refreshes.
        if (!searchAlreadyPlanned && oldAdvancedFilter != null) {
            getContext().getScanConfig().setAdvancedFilter(oldAdvancedFilter);
            getContext().refresh(false);
        }
    }
}
