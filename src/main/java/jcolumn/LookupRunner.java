/*
 * Resolves a list of typed symbol names one at a time through selection menus, then hands every
 * collected order to the client's order submitter. Each name opens either an FX menu or a contract
 * menu, and the runner is passed to each menu both as submitter and as Runnable. Completion adds
 * the returned batch, while run() only skips to the next name. Either path advances the index and
 * calls continueLookup, which opens the next menu or, after the last name, submits the collected
 * batch with the latest lookup result.
 */
package jcolumn;

import java.awt.Window;

import javax.swing.SwingUtilities;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.CustomTable;
import jclient.LookupResult;
import jclient.WatchlistSource;
import jclient.selectmenu.ContractSelectMenu;
import jclient.selectmenu.FxSelectMenu;

import jfix.LookupType;
import jfix.SymbolParser;

import jsecdef.OrderBatch;
import jsecdef.OrderSubmitter;

public class LookupRunner implements OrderSubmitter, Runnable {
    private final CustomTable table;
    private final String[] names;
    private final BlotterComponent page;
    private final WatchlistSource entry;
    private final Window owner;
    private final OrderBatch collected;
    /**
     * Position of the name currently being resolved.
     */
    private int index;
    /**
     * Only the most recent lookup result is kept; each completion overwrites it.
     */
    private LookupResult result;

    public LookupRunner(String[] names, CustomTable table) {
        this(names, table, -1);
    }

    /**
     * Passing -1 selects the row being edited, or the selected row when none is being edited; for
     * example, with no row being edited and row 5 selected, the entry comes from row 5.
     */
    public LookupRunner(String[] names, CustomTable table, int row) {
        boolean debug = Column.isDebugMode();
        this.collected = new OrderBatch();
        this.names = names;
        this.table = table;
        this.page = table.page();
        int target;
        if(!debug && row != -1) {
            target = row;
        } else {
            int candidate = debug ? row : table.getEditingRow();
            target = candidate == -1 ? table.getSelectedRow() : table.getEditingRow();
        }
        // The entry is fixed here, so later selection changes in the table do not alter where
        // results go.
        this.entry = this.page.getEntry(target, false);
        this.owner = SwingUtilities.getWindowAncestor(this.table);
        this.index = 0;
    }

    public void start() {
        this.showLookup();
    }

    /**
     * names must be non-empty, since start reads names[0] directly.
     */
    private void showLookup() {
        boolean debug = Column.isDebugMode();
        LookupType type = SymbolParser.lookupType(this.names[this.index]);
        LookupType skipped = LookupType.NONE;
        if(!debug) {
            if(type == LookupType.FX) {
                FxSelectMenu.open(this.names[this.index], this.entry, this, this);
                return;
            }
        } else {
            skipped = LookupType.FX;
        }

        // Outside debug mode, a name whose parsed type is NONE opens no menu and is skipped by
        // falling through to the index increment.
        if(type != skipped) {
            ContractSelectMenu.open(this.names[this.index], type, this.entry, this, this);
            if(!debug) {
                return;
            }
        }

        ++this.index;
        this.continueLookup();
    }

    @Override
    public Window getOwnerWindow() {
        return this.owner;
    }

    @Override
    public void onLookupComplete(WatchlistSource source, OrderBatch batch, LookupResult result) {
        // Batches accumulate across names in order of completion.
        this.collected.addAll(batch);
        ++this.index;
        this.result = result;
        this.continueLookup();
    }

    private void continueLookup() {
        boolean debug = Column.isDebugMode();
        OrderSubmitter submitter = this;
        if(!debug) {
            if(this.index < this.names.length) {
                this.showLookup();
                return;
            }

            submitter = ClientContext.instance().getOrderSubmitter();
        }

        submitter.onLookupComplete(this.entry, this.collected, this.result);
    }

    @Override
    public void run() {
        ++this.index;
        this.continueLookup();
    }
}
