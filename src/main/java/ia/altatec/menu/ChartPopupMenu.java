/*
 * Builds the right-click menu for an AltaTecPanel chart and wires each entry to the panel. The
 * constructor adds the sections in a fixed order: display toggles, historical vol and days,
 * imported fits, last trade date, strike range, modes and tools. Most actions only fire an event
 * on the panel. The can… checks read the owning window, and the static package methods expose
 * items and checks to the listener classes built with this menu. Export builds a cached directory
 * chooser, obtains the contract through a callback, then asks for a folder until one is usable or
 * the dialog is cancelled.
 */
package ia.altatec.menu;

import com.ib.jolt.gui.fonts.FontTools;
import com.ib.jolt.util.Sets;
import com.ib.jolt.util.Strings;
import com.ib.nia.refstore.Channel;

import ia.dvdview.view.ShowMenuForDividendViewOpen;
import app.gui.GuiBase;
import ia.irview.view.InterestRateDialog;
import ia.irview.view.ShowMenuForInterestRateViewOpen;
import ia.altatec.ImportedFit;
import ia.altatec.ImportedFitContent;
import altatec.chart.ChartController;
import altatec.chart.ChartFitLoader;
import altatec.chart.Exporter;
import altatec.chart.RemovedImportedFitEvent;
import ia.altatec.mode.ModeMenu;
import ia.altatec.model.Constraints;
import ia.altatec.model.AltaTecPanel;
import ia.altatec.view.AltaTecWindow;
import ia.termstruct.CustomDaysSelectionMenu;
import ia.termstruct.TermStructureModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import jclient.Contract2;

import veldaren.JtsPopupMenu;
import veldaren.filechooser.FileChoosers;
import veldaren.menu.HeaderMenuItem;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;

import twslaunch.ji18n.Messages;

/** Right-click menu for the chart */
public class ChartPopupMenu extends JtsPopupMenu {

    /**
     * Set once in the constructor; every action, enablement check and rebuild reads the chart,
     * window and settings through it.
     */
    private final AltaTecPanel model;

    // Tools
    private final JCheckBoxMenuItem crosshairItem = new JCheckBoxMenuItem( Messages.get("Crosshair") );
    private final JCheckBoxMenuItem tooltipsItem = new JCheckBoxMenuItem( Messages.get("Tooltips") );
    private final JCheckBoxMenuItem dataOnAxisItem = new JCheckBoxMenuItem( Messages.get("Data_on_Axis") );
    private final JMenuItem rescaleItem = new JMenuItem( Messages.get("Rescale") );
    private final JMenuItem exportItem = new JMenuItem( Messages.get("Export") );

    // Term Structure
    private final JMenu termStructureMenu = new JMenu( Messages.get("Term_Structure") );
    private final JMenuItem combinedItem = new JMenuItem( Messages.get("Combined") );
    private final JMenuItem attachedItem = new JMenuItem( Messages.get("Attached_capitalized") );
    private final JMenuItem closeItem = new JMenuItem( Messages.get("Close") );
    private final JMenuItem dividendItem = new JMenuItem( Tags.DIVIDEND_VIEW.text() );
    private final JMenuItem rateViewItem = new JMenuItem( Tags.INTEREST_RATE_VIEW.text() );

    // Import fit
    private final JMenuItem importFitItem = new JMenuItem( Tags.IMPORT.menuText() );
    /**
     * Wired to HistoricalVolAction in addDaysMenu, and exposed through historicalVolItemOf.
     */
    private final JCheckBoxMenuItem historicalVolItem = new JCheckBoxMenuItem(Messages.get("Historical_midpoint_vol_ivv_menu_name"));
    /**
     * The per-fit submenus currently inserted in this menu, kept so a rebuild removes exactly
     * these and nothing else.
     */
    private final List<JMenuItem> importedFitMenus = new LinkedList<>();

    // export chooser
    private JFileChooser exportChooser;
    /**
     * Default font size at the time exportChooser was built; onExport rebuilds the chooser when
     * the current size differs.
     */
    private int chooserFontSize;

    /**
     * The call order sets the order of entries in the menu. addImportItem must add importFitItem
     * before it rebuilds the fit menus, since the rebuild inserts them relative to that item.
     */
    public ChartPopupMenu(AltaTecPanel model_) {
        model = model_;
        addDisplayItems();
        addDaysMenu(model_);

        addImportItem();

        add( HeaderMenuItem.createHeader( Messages.get("Last_Trade_Date") ) );
        OptionMenuBuilder.populate(this, model_);

        add( HeaderMenuItem.createHeader( Messages.get("Strike_Range") ) );

        StrikeMenuBuilder.build(this, model_);
        addModeItems();
        addToolsItems();

        // Registered after every item exists, so the listener can reach all of them through the
        // accessors.
        addPopupListener();
    }

    /** The panel whose chart this menu acts on; used by the menu's actions. */
    static AltaTecPanel getModel(ChartPopupMenu menu) {
        // Returns the same field as modelOf.
        return menu.model;
    }

    /** Adds mode items */
    private void addModeItems() {
        ModeMenu.addTo(this, model);
    }

    /** Adds display options. */
    private void addDisplayItems() {
        add( HeaderMenuItem.createHeader( Messages.get("Display") ) );
        // These check boxes come from the view controller rather than being built here, so their
        // state is not held by this menu.
        for (JCheckBoxMenuItem mi : model.getViewController().getDisplayItems())
            add(mi);
    }

    /** Adds historical vol item and days menu */
    private void addDaysMenu(TermStructureModel<?> model) {
        add(historicalVolItem);
        // The action receives this menu and reaches the model and item through the static
        // accessors.
        historicalVolItem.addActionListener( new HistoricalVolAction(this) );

        JMenu menu = new JMenu( Messages.get("Days") );
        // Day entries are added to the submenu's popup menu, not to this menu.
        CustomDaysSelectionMenu.addTo(menu.getPopupMenu(), model);
        add(menu);
    }

    /** adds import fit item */
    private void addImportItem() {
        addSeparator();
        add(importFitItem);
        importFitItem.addActionListener( new ImportFitAction(this) );

        rebuildImportedFitMenus();
    }

    /** Rebuild menus to allow re-import and removal. */
    private void rebuildImportedFitMenus() {
        // Drop old menus
        for (JMenuItem mi : importedFitMenus)
            remove(mi);
        // Cleared only after each old menu has been removed, so a repeated rebuild never leaves
        // stale submenus behind.
        importedFitMenus.clear();

        // Get location to add
        int index = getComponentIndex( importFitItem);
        // If importFitItem is not in this menu, no fit menus are added, though the old ones are
        // still removed.
        if (index < 0) return;

        // create new ones
        ImportedFitContent cache = model.getChartModel().getImportedFits();
        for (Map.Entry<String,ImportedFit> me : cache.entrySet()) {
            String name = me.getKey();
            ImportedFit fitData = me.getValue();

            JMenu mi = new JMenu( fitData.getName() );
            // The submenu's button model is swapped for a Checks instance tied to this fit's data.
            mi.setModel( new Checks(this, fitData) );  // replace the default selection model with our own

            JMenuItem viewItem = new JMenuItem( Tags.VIEW.text() );
            viewItem.addActionListener( new ImportedFitViewAction(this, fitData) );
            mi.add(viewItem);

            JMenuItem replaceItem = new JMenuItem( Messages.get("Replace") );
            // Replace and remove capture the cache and the map key, not fitData, so they act on
            // whatever entry holds that name when clicked.
            replaceItem.addActionListener( new ImportedFitReplaceAction(this, cache, name) );
            mi.add(replaceItem);

            JMenuItem removeItem = new JMenuItem( Tags.REMOVE.text() );
            removeItem.addActionListener( new ImportedFitRemoveAction(this, cache, name) );
            mi.add(removeItem);

            importedFitMenus.add(mi);
            FontTools.updateFontOnMenuItems(mi, GuiBase.DEFAULT.font());

            // Each insert goes at the same index, pushing earlier entries down. With fits A then B
            // at index 5, A goes in first ([A, Import]) and then B ([B, A, Import]). Fits
            // therefore appear above the import item in reverse iteration order.
            add(mi, index);
        }
    }

    /** adds tools menu */
    private void addToolsItems() {
        add( HeaderMenuItem.createHeader( Messages.get("Tools") ) );

        add(crosshairItem);
        add(tooltipsItem);
        add(dataOnAxisItem);
        add(rescaleItem);
        add(exportItem);

        add(termStructureMenu);
        // Close fires EVENT_ROOT, Combined fires EVENT_VOL_TYPE and Attached fires EVENT_MONTH,
        // through onModeJ, onModeI and onModeK below.
        termStructureMenu.add(closeItem);
        termStructureMenu.add(combinedItem);
        termStructureMenu.add(attachedItem);
        crosshairItem.addActionListener( new CrosshairAction(this) );
        tooltipsItem.addActionListener( new TooltipsAction(this) );
        dataOnAxisItem.addActionListener( new DataOnAxisAction(this) );
        rescaleItem.addActionListener( this::onRescaleAction);
        exportItem.addActionListener( this::onExportAction);
        combinedItem.addActionListener(this::onModeI);
        attachedItem.addActionListener(this::onModeK);
        closeItem.addActionListener(this::onModeJ);

        // The dividend and rate items are always constructed, but they are only added and given a
        // listener when their flag is on at build time.
        if (ShowMenuForDividendViewOpen.isEnabled()) {
            add(dividendItem);
            dividendItem.addActionListener(this::onModeL);
        }

        if (ShowMenuForInterestRateViewOpen.isEnabled()) {
            add(rateViewItem);
            rateViewItem.addActionListener(this::onModeM);
        }
    }

    /** Adds menu listener for state updates */
    private void addPopupListener() {
        addPopupMenuListener( new PopupStateUpdater(this) );
    }

    /** crosshair needs an active master and no dividend view window */
    private boolean canCrosshair() {
        // Returns false for a missing or inactive container, then false if a dividend view sidecar
        // is open, and otherwise whether the window has a chart.
        ActivatableContainer master = model.getOwner().getWindow().getContainer();
        if (master == null || master.isInactive()) return false;

        if (model.getOwner().getWindow().hasDvdViewSidecar()) return false;

        AltaTecWindow win = model.getOwner().getWindow();
        return win.hasChart();
    }

    /** rate view needs an active master and no open interest rate dialog */
    private boolean canRateView() {
        ActivatableContainer master = model.getOwner().getWindow().getContainer();
        if (master == null || master.isInactive()) return false;

        // Same pattern as canCrosshair, except the blocking case is an open InterestRateDialog
        // sidecar.
        if (model.getOwner().getWindow().hasSidecar(InterestRateDialog.class)) return false;

        AltaTecWindow win = model.getOwner().getWindow();
        return win.hasChart();
    }

    private void onExport(Component parent) {
        // Reusing the chooser keeps it in the directory last used. Rebuilding it picks up a
        // changed default font size and starts again from the settings' export directory.
        if (exportChooser == null || GuiBase.DEFAULT.font().getSize() != chooserFontSize) {
            // If no chooser or font size has changed, rebuild.
            chooserFontSize = GuiBase.DEFAULT.font().getSize();
            exportChooser = FileChoosers.create(model.getOwner().getSettings().getExportDirectory(), GuiBase.DEFAULT);
            exportChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }

        // Get the contract to use in output file names.
        model.requestContract( contract -> exportFits(parent, contract) ); // opens chooser dialog
    }

    /** Remove the fit and notify the chart */
    private void removeImportedFit(ImportedFitContent cache, String name) {
        // The event fires only when remove returns a non-null value, so an unknown name changes
        // nothing and notifies no one.
        if (cache.remove(name) != null)
            model.fireEvent( new RemovedImportedFitEvent(name) );
    }

    /**
     * Displays a dialog to choose a directory and specifies the names of the output files
     * to be generated. The dialog is shown again after an error or when the user
     * does not want to overwrite the files.
     *
     * @param parent    parent component
     * @param chooser   chooser to use
     * @param fileNames names of each file to write
     *
     * @return the chosen directory or null if the dialog was canceled
     */
    private static File chooseExportFile(Component parent, JFileChooser chooser, Collection<String> fileNames) {

        // Repeats until the user cancels or picks a usable directory. The error and overwrite
        // paths set chosen to null, which reopens the dialog.
        for (;;) {
            int rv = chooser.showSaveDialog(parent);

            // Get chosen dir, if any.
            File chosen = null;
            if (rv == JFileChooser.APPROVE_OPTION)
                chosen = chooser.getSelectedFile();

            if (chosen != null) {
                // Verify folder is valid and we can write it.
                if (!chosen.exists() && !chosen.mkdirs()) {
                    StringUtils.showError(parent, Messages.format("Directory_does_not_exist_and_unable_to_create", new String[]{chosen.getAbsolutePath()}));
                    chosen = null; // force keep open
                }
                else if (!chosen.canWrite()) {
                    StringUtils.showError(parent, Messages.format("Unable_to_write", new String[]{chosen.getAbsolutePath()}));
                    chosen = null; // force keep open
                }

                // Check if any files exist that would be overwritten.
                else {
                    // A sorted set, so the confirmation lists the conflicting absolute paths in
                    // sorted order, one per line.
                    Set<String> existing = Sets.newTreeSet();
                    for (String fileName : fileNames) {
                        File f = new File(chosen, fileName);
                        if (f.exists()) existing.add( f.getAbsolutePath() );
                    }
                    if (!existing.isEmpty()) {
                        // One conflict uses the singular message key and two or more use the
                        // plural key.
                        String key = (existing.size() == 1) ? "export_file_exists" : "export_files_exist";
                        String list = Strings.join("\n", existing);
                        boolean overwrite = StringUtils.confirm(parent, Messages.format(key, new String[]{list}));
                        if (!overwrite)
                            chosen = null; // force keep open
                    }
                }
            }

            // Cancel or close returns null. Approve returns a directory only when it passed every
            // check; otherwise the loop reopens the dialog.
            if (rv != JFileChooser.APPROVE_OPTION || chosen != null)
                return chosen;
        }
    }

    private boolean canAttached() {
        AltaTecWindow win = model.getOwner().getWindow();
        // && binds before ||, so this is true with a term structure window, or with a sidecar
        // whose model is supported. For example, no window plus an unsupported sidecar gives
        // false.
        return win.hasTermStructWindow() || win.hasTermStructSidecar() && win.getTermStructureModel().isSupported();
    }

    /** rescale needs an active master and no opt term structure window */
    private boolean canRescale() {
        ActivatableContainer master = model.getOwner().getWindow().getContainer();
        if (master == null || master.isInactive()) return false;

        // Unlike the other checks, an open term structure window blocks rescaling.
        if (model.getOwner().getWindow().hasTermStructWindow()) return false;

        AltaTecWindow win = model.getOwner().getWindow();
        return win.hasChart();
    }

    /** export needs an active master and no term structure */
    private boolean canExport() {
        AltaTecWindow win = model.getOwner().getWindow();

        ActivatableContainer master = model.getOwner().getWindow().getContainer();
        if (master == null || master.isInactive()) return false;

        // Export does not require a chart; only an inactive master or a term structure sidecar
        // blocks it.
        return !win.hasTermStructSidecar();
    }

    private void exportFits(Component parent, Contract2 contract) {
        // Returns with no message when Constraints rejects the contract.
        if (!Constraints.accept(contract)) return;

        Map<Exporter.OutputType,String> fileNames = ChartFitLoader.getOutputFileNames(contract);
        // The FIT output is kept only in Backend channel mode; in any other mode it is neither
        // checked for overwrite nor passed to exportChart.
        if (model.getChannelMode() != Channel.Mode.Backend)
            fileNames.remove( Exporter.OutputType.FIT);

        // Only the names are checked for overwrites; the full type-to-name map goes on to
        // exportChart.
        File outFile = chooseExportFile( parent, exportChooser, fileNames.values());
        if (outFile != null )
            model.exportChart(outFile, fileNames);
    }

    private void onModeI(ActionEvent e) {
        // Each onMode handler fires one fixed panel event and ignores the ActionEvent.
        model.fireEvent( AltaTecPanel.EVENT_VOL_TYPE);
    }

    private void onModeJ(ActionEvent e) {
        model.fireEvent( AltaTecPanel.EVENT_ROOT);
    }

    private void onModeK(ActionEvent e) {
        model.fireEvent( AltaTecPanel.EVENT_MONTH);
    }

    private void onModeL(ActionEvent e) {
        model.fireEvent( AltaTecPanel.EVENT_YEAR );
    }

    private void onModeM(ActionEvent e) {
        model.fireEvent( AltaTecPanel.EVENT_FUTURE );
    }

    private void onRescaleAction(ActionEvent e) { model.fireEvent(ChartController.RESCALE); }
    /**
     * Dialogs are parented on the root component of whatever invoked this popup.
     */
    private void onExportAction(ActionEvent e) {onExport( ComponentUtils.getRootComponent(getInvoker())); }

    // Accessors for the listener classes of this menu.

    static AltaTecPanel modelOf(ChartPopupMenu menu) {
        return menu.model;
    }

    static void removeImportedFitFor(ChartPopupMenu menu, ImportedFitContent cache, String name) {
        // Goes through removeImportedFit, so the removal event fires only when the entry existed.
        menu.removeImportedFit(cache, name);
    }

    static JCheckBoxMenuItem crosshairItemOf(ChartPopupMenu menu) {
        return menu.crosshairItem;
    }

    static JCheckBoxMenuItem tooltipsItemOf(ChartPopupMenu menu) {
        return menu.tooltipsItem;
    }

    static JCheckBoxMenuItem dataOnAxisItemOf(ChartPopupMenu menu) {
        return menu.dataOnAxisItem;
    }

    static JMenuItem exportItemOf(ChartPopupMenu menu) {
        return menu.exportItem;
    }

    static JMenuItem importFitItemOf(ChartPopupMenu menu) {
        return menu.importFitItem;
    }

    static void rebuildImportedFitMenusFor(ChartPopupMenu menu) {
        // Rebuilds the fit submenus after the cache has changed, for example after an import or
        // removal.
        menu.rebuildImportedFitMenus();
    }

    static boolean canExportFor(ChartPopupMenu menu) {
        // The can…For methods only forward to the private checks, which read the window's state at
        // the moment of the call.
        return menu.canExport();
    }

    static JMenuItem combinedItemOf(ChartPopupMenu menu) {
        return menu.combinedItem;
    }

    static boolean canRescaleFor(ChartPopupMenu menu) {
        return menu.canRescale();
    }

    static JMenuItem attachedItemOf(ChartPopupMenu menu) {
        return menu.attachedItem;
    }

    static boolean canAttachedFor(ChartPopupMenu menu) {
        return menu.canAttached();
    }

    static JMenuItem closeItemOf(ChartPopupMenu menu) {
        return menu.closeItem;
    }

    static JMenu termStructureMenuOf(ChartPopupMenu menu) {
        return menu.termStructureMenu;
    }

    static boolean canCrosshairFor(ChartPopupMenu menu) {
        return menu.canCrosshair();
    }

    static JMenuItem dividendItemOf(ChartPopupMenu menu) {
        // Returned even when the dividend flag kept this item out of the menu.
        return menu.dividendItem;
    }

    static boolean canRateViewFor(ChartPopupMenu menu) {
        return menu.canRateView();
    }

    static JMenuItem rateViewItemOf(ChartPopupMenu menu) {
        // Returned even when the rate view flag kept this item out of the menu.
        return menu.rateViewItem;
    }

    static JCheckBoxMenuItem historicalVolItemOf(ChartPopupMenu menu) {
        // The same item that addDaysMenu wired to HistoricalVolAction.
        return menu.historicalVolItem;
    }
}
