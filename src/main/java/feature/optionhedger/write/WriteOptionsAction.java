/*
 * Opens an option selection dialog for a hedge row and stores the user's choice as that row's call
 * and put options. The dialog receives the row's underlying, the strikes and symbols of its
 * current call and put options, and those options themselves. After setVisible returns, the
 * selected contracts are split by right. A task queued with CollectionUtils.invokeLater then finds
 * the row again in the table by underlying symbol, gives it the split lists as call and put
 * options, and subscribes to every selected contract.
 */
package feature.optionhedger.write;

import java.awt.Font;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jclient.Contract2;

import jfix.ColumnFilter;
import jfix.PriceSource;

import jtable.basic.ColumnLayout2;

import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils;

public class WriteOptionsAction extends feature.optionhedger.RowAction<HedgeRowSource> {
    final HedgerController writer;

    WriteOptionsAction(HedgerController writer, ColumnLayout2 layout) {
        super(layout);
        this.writer = writer;
    }

    @Override
    public void writeOptions(HedgeRowSource source) {
        // source.getRow() must not be null here, because its options and underlying are read at
        // once.
        HedgeRow hedgeRow = source.getRow();
        List options = new ArrayList<>();
        int[] flags = HedgeFlags.flags();
        // Calls first, then puts; the dialog gets both sides in a single list.
        options.addAll(hedgeRow.getCallOptions());
        options.addAll(hedgeRow.getPutOptions());
        int[] flags1 = flags;
        // collectQuantities supplies strikes, in the same calls-then-puts order as the options
        // list, and collectSymbols supplies the distinct symbols.
        trader.option.OptionSelectionDialog dialog = new trader.option.OptionSelectionDialog(
                HedgerController.getWindow(this.writer).getFrame(), hedgeRow.getUnderlying(),
                collectQuantities(hedgeRow), collectSymbols(hedgeRow), options,
                HedgerController.getDialogContext(this.writer));
        dialog.setTitle(Tags.OPTION_DIALOG_TITLE.getText());
        // The selection is read after setVisible returns, and only then are the dialog's resources
        // released with cleanUp.
        dialog.setVisible(true);
        List selectedContracts = dialog.getSelectedContracts();
        dialog.cleanUp();

        List primaryContracts = new ArrayList<>();
        List otherContracts = new ArrayList<>();
        for (Contract2 contract : (List<Contract2>) selectedContracts) {
            if (flags1 == null) {
                return;
            }
            char right = contract.getRight();
            if (flags1 != null) {
                // Contracts whose right is '1' go to primaryContracts and every other right goes
                // to otherContracts. Example: two selected with right '1' and one with another
                // right gives primary [a, b] and other [c].
                if (right == '1') {
                    primaryContracts.add(contract);
                    if (flags1 == null) {
                        otherContracts.add(contract);
                    }
                } else {
                    otherContracts.add(contract);
                }
            }
            if (flags1 == null) {
                break;
            }
        }
        // The row update is deferred; the dialog's row and the three lists are captured, and the
        // table row is matched by symbol only when the task runs.
        CollectionUtils.invokeLater(new Runnable() {
            @Override
            public void run() {
                WriteOptionsAction.this.placeOrders(hedgeRow, primaryContracts, otherContracts, selectedContracts);
            }
        });
    }

    /**
     * A HashSet, so a symbol shared by several options appears once and no order is kept.
     */
    private Set<String> collectSymbols(HedgeRow hedgeRow) {
        Set symbols = new HashSet<>();
        int[] flags = HedgeFlags.flags();
        for (Contract2 hedgeContract : hedgeRow.getCallOptions()) {
            symbols.add(ColumnFilter.symbolOf((PriceSource) hedgeContract));
            if (flags == null) {
                break;
            }
        }
        Set result;
        for (Contract2 hedgeContract : hedgeRow.getPutOptions()) {
            result = symbols;
            if (flags == null) {
                return result;
            }
            result.add(ColumnFilter.symbolOf((PriceSource) hedgeContract));
            if (flags == null) {
                break;
            }
        }
        result = symbols;
        return result;
    }

    /**
     * Strike of each call option, then of each put option, with duplicates kept; a row with no
     * options gives an empty list.
     */
    private List<Double> collectQuantities(HedgeRow hedgeRow) {
        List list = new ArrayList<>();
        int[] flags = HedgeFlags.flags();
        Iterator iterator = hedgeRow.getCallOptions().iterator();
        int[] flags1 = flags;
        List current;
        while (true) {
            if (iterator.hasNext()) {
                Contract2 hedgeContract = (Contract2) iterator.next();
                current = list;
                if (flags1 == null) {
                    break;
                }
                current.add(Double.valueOf(hedgeContract.getStrike()));
                if (flags1 != null) {
                    continue;
                }
            }
            // Once the calls are exhausted, the row's put options become the list walked next.
            current = hedgeRow.getPutOptions();
            break;
        }
        List putOptions = current;
        List result;
        for (Contract2 hedgeContract : (List<Contract2>) putOptions) {
            result = list;
            if (flags1 == null) {
                return result;
            }
            result.add(Double.valueOf(hedgeContract.getStrike()));
            if (flags1 == null) {
                break;
            }
        }
        result = list;
        return result;
    }

    /** The window of the option writer. */
    public feature.group.GroupFrame getWindow() {
        return HedgerController.getWindow(this.writer);
    }

    /**
     * Reads the table's current font on each call.
     */
    public Font getFont2() {
        return HedgerController.getTable(this.writer).getFont();
    }

    /**
     * Finds the row again in the table by underlying symbol instead of reusing the dialog's row;
     * the result is used without a null check, so the table must still hold a row for that symbol.
     */
    private void placeOrders(HedgeRow source, List primaryContracts, List otherContracts, List selectedContracts) {
        HedgeRow hedgeRow = HedgerController.getTable(this.writer).findRow(source.getUnderlying().getSymbol());
        int[] flags = HedgeFlags.flags();
        HedgeRow target = hedgeRow;
        if (flags != null) {
            // A table row with right '1' gets the primary list as calls and the other list as
            // puts; any other right swaps the two.
            if (target.getRight() == '1') {
                hedgeRow.setCallOptions(primaryContracts);
                hedgeRow.setPutOptions(otherContracts);
                if (flags == null) {
                    hedgeRow.setCallOptions(otherContracts);
                    target = hedgeRow;
                    target.setPutOptions(primaryContracts);
                }
            } else {
                hedgeRow.setCallOptions(otherContracts);
                target = hedgeRow;
                target.setPutOptions(primaryContracts);
            }
        } else {
            target.setPutOptions(primaryContracts);
        }
        // Every selected contract is subscribed through the table, whichever side it was assigned
        // to.
        for (Contract2 hedgeContract : (List<Contract2>) selectedContracts) {
            HedgerController.getTable(this.writer).subscribe(hedgeContract);
            if (flags == null) {
                break;
            }
        }
    }
}
