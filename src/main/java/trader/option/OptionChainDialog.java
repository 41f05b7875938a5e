/*
 * Builds the dialog, then asks the session's derivative service for a cache of the underlying's
 * options; the cache's batch reaches show on the event thread, which groups entries by expiry,
 * trims each expiry's strikes with nearReferencePrices, fills each option through define and adds
 * a check box row with addRow. The options and boxes lists grow together, so the same index names
 * an option and its box; the OK button reads them that way into selected. Callers read
 * getSelectedContracts after the modal dialog returns, then call cleanup.
 */
package trader.option;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.derivatives.ContractSource;
import feature.derivatives.DerivativeCache;
import feature.derivatives.DerivativeCacheCallback;
import feature.derivatives.DerivativeDispatcher;
import feature.derivatives.LightWeightDerivativeRequestManager$DerivativeCacheType;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;
import jfix.OptionRight;
import jfix.PriceSource;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

/**
 * Modal dialog showing the option chain of an underlying, of one right, where the user ticks the
 * options to roll to. The chain is loaded through the session's derivative service; of each
 * expiry the strikes nearest the reference prices are listed. Rows whose key is among the
 * preselected keys are marked, and the preselected contracts start ticked. After the dialog
 * closes, getSelectedContracts gives the ticked options; none when it was cancelled.
 */
public class OptionChainDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    private static final Logger LOG = LogManager.getLogger(OptionChainDialog.class);

    /** The name the session's derivative service is looked up by. */
    private static final String SERVICE = "LightWeightDerivativeRequestManager";
    /** Strikes listed on each side of a reference price, per expiry. */
    private static final int STRIKES_AROUND = 5;

    private final Contract2 underlying;
    private final List<Double> referencePrices;
    /**
     * Keys compared with ColumnFilter.toKey of each listed option; a match only marks the row in
     * bold and does not tick it.
     */
    private final Set<Object> preselectedKeys;
    private final List<Contract2> preselected;
    private final OptionRight right;

    private final JPanel list = new JPanel();
    private final JLabel status = new JLabel();
    /**
     * Parallel to boxes: the option at index i belongs to the check box at index i, which the OK
     * handler relies on.
     */
    private final List<Contract2> options = new ArrayList<>();
    private final List<JCheckBox> boxes = new ArrayList<>();
    /**
     * Filled only by OK; cancel empties it, and closing the window leaves it as it was, empty
     * unless OK ran.
     */
    private final List<Contract2> selected = new ArrayList<>();
    /** Set once the dialog was cleaned up: a chain arriving later is dropped. */
    private volatile boolean released;

    public OptionChainDialog(Frame owner, Contract2 underlying, List<Double> referencePrices, Set<Object> preselectedKeys,
            List<Contract2> preselected, OptionRight right) {
        super(owner, true);
        this.underlying = underlying;
        this.referencePrices = referencePrices == null ? Collections.<Double>emptyList() : new ArrayList<>(referencePrices);
        this.preselectedKeys = preselectedKeys == null ? Collections.emptySet() : preselectedKeys;
        this.preselected = preselected == null ? Collections.<Contract2>emptyList() : new ArrayList<>(preselected);
        // NONE lists calls and puts alike, since show then skips its right filter.
        this.right = right == null ? OptionRight.NONE : right;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
        list.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        // The status label is the only row until a chain or an error arrives.
        list.add(status);

        JPanel content = new JPanel(new BorderLayout());
        if (underlying != null) {
            content.add(new JLabel(underlying.getDescription() + " " + this.right.name()), BorderLayout.NORTH);
        }
        content.add(new JScrollPane(list), BorderLayout.CENTER);

        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            selected.clear();
            // Walks the boxes by index so each ticked box picks its option from the parallel list,
            // in list order.
            for (int i = 0; i < boxes.size(); i++) {
                if (boxes.get(i).isSelected()) {
                    selected.add(options.get(i));
                }
            }
            dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> {
            selected.clear();
            dispose();
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        content.add(buttons, BorderLayout.SOUTH);

        setContentPane(content);
        getRootPane().setDefaultButton(ok);
        setSize(420, 480);
        setLocationRelativeTo(owner);
        // The request runs last, once every field and the status label exist; its answers come
        // back through invokeLater.
        requestChain();
    }

    /** The options ticked when the dialog was confirmed, in list order; none when cancelled. */
    public List<Contract2> getSelectedContracts() {
        // Returns a copy, so a later OK or cancel does not change a list the caller already holds.
        return Collections.unmodifiableList(new ArrayList<>(selected));
    }

    /** Drops the listed options and the window once the selection was read. */
    public void cleanup() {
        // Set first, so a chain that reaches show after this point is dropped instead of refilling
        // the cleared lists.
        released = true;
        boxes.clear();
        options.clear();
        getContentPane().removeAll();
        dispose();
    }

    /** Asks the session's derivative service for the chain of the underlying. */
    private void requestChain() {
        ContractSource source = underlying == null ? null : ContractSource.of(underlying);
        ClientContext session = ClientContext.getInstance();
        Object service = session == null ? null : session.getServices().lookup(SERVICE);
        // Without a contract source or a derivative service no request is made and the dialog only
        // shows the status text.
        if (source == null || !(service instanceof DerivativeDispatcher)) {
            LOG.warn("no option chain for {}: {}", underlying, source == null ? "unknown contract" : "no derivative service");
            status.setText("No option chain available");
            return;
        }
        status.setText("Loading option chain...");
        // Options on a future are requested as FOP, all others as OPT; the same choice picks the
        // cache type below.
        final ColumnFilter optionType = underlying.getSecType() == ColumnFilter.FUT ? ColumnFilter.FOP : ColumnFilter.OPT;
        ((DerivativeDispatcher) service).request(source, optionType == ColumnFilter.FOP
                ? LightWeightDerivativeRequestManager$DerivativeCacheType.FOP
                : LightWeightDerivativeRequestManager$DerivativeCacheType.OPT,
                new DerivativeCacheCallback() {
                    @Override
                    public void onCacheReady(DerivativeCache cache) {
                        // The batch may arrive off the event thread, so show is moved onto it
                        // before touching the Swing rows.
                        cache.request(optionType, null, null, batch -> SwingUtilities.invokeLater(() -> show(batch)));
                    }

                    @Override
                    public void onError(String reason) {
                        LOG.warn("option chain of {} not loaded: {}", underlying, reason);
                        SwingUtilities.invokeLater(() -> status.setText("Option chain not loaded: " + reason));
                    }
                });
    }

    /** Lists the options of the right, by expiry and strike, nearest the reference prices. */
    private void show(OrderBatch batch) {
        if (released) {
            return;
        }
        // A TreeMap keeps expiries in string order; entries without a last trading day fall under
        // the empty key, which sorts first.
        TreeMap<String, List<DerivativeCacheEntry>> byExpiry = new TreeMap<>();
        for (DerivativeCacheEntry entry : batch) {
            if (right != OptionRight.NONE && !right.equals(entry.getPutOrCall())) {
                continue;
            }
            String expiry = entry.getLastTradingDay() == null ? "" : entry.getLastTradingDay();
            byExpiry.computeIfAbsent(expiry, k -> new ArrayList<>()).add(entry);
        }
        ClientContext session = ClientContext.getInstance();
        // Clears the status label too; it is added back below only when no option was listed.
        list.removeAll();
        for (List<DerivativeCacheEntry> entries : byExpiry.values()) {
            // Sorting by strike makes neighbouring indexes neighbouring strikes, which the index
            // windows of nearReferencePrices assume.
            entries.sort(Comparator.comparingDouble(DerivativeCacheEntry::getStrike));
            for (DerivativeCacheEntry entry : nearReferencePrices(entries)) {
                // An entry for which define gets no contract is skipped and gets no row.
                Contract2 option = define(session.getContractRegistry().getContract(entry), entry);
                if (option != null) {
                    addRow(option);
                }
            }
        }
        if (options.isEmpty()) {
            status.setText("No options found");
            list.add(status);
        }
        list.revalidate();
        list.repaint();
    }

    /** The entries (sorted by strike) within STRIKES_AROUND strikes of a reference price; all without prices. */
    private List<DerivativeCacheEntry> nearReferencePrices(List<DerivativeCacheEntry> entries) {
        if (referencePrices.isEmpty()) {
            return entries;
        }
        boolean[] keep = new boolean[entries.size()];
        for (Double price : referencePrices) {
            // Null, NaN and Double.MAX_VALUE prices are skipped and keep no strikes.
            if (price == null || Double.isNaN(price) || price == Double.MAX_VALUE) {
                continue;
            }
            // Ties keep the lower strike because the comparison is strict. With strikes 10 to 200
            // in steps of 10 and a price of 101, the nearest is 100 at index 9.
            int nearest = 0;
            for (int i = 1; i < entries.size(); i++) {
                if (Math.abs(entries.get(i).getStrike() - price) < Math.abs(entries.get(nearest).getStrike() - price)) {
                    nearest = i;
                }
            }
            // For that example the window runs from index 4 to 14, strikes 50 to 150, eleven
            // entries; near the ends the window is cut at 0 and size minus one.
            for (int i = Math.max(0, nearest - STRIKES_AROUND); i <= Math.min(entries.size() - 1, nearest + STRIKES_AROUND); i++) {
                // Windows of several prices may overlap; the flags merge them so each entry is
                // kept once.
                keep[i] = true;
            }
        }
        List<DerivativeCacheEntry> result = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            if (keep[i]) {
                result.add(entries.get(i));
            }
        }
        // When every price was skipped nothing is flagged, and all strikes of the expiry are
        // listed instead of none.
        return result.isEmpty() ? entries : result;
    }

    private void addRow(Contract2 option) {
        // Only options that are price sources can be marked; the mark is a bold HTML label.
        boolean marked = option instanceof PriceSource && preselectedKeys.contains(ColumnFilter.toKey((PriceSource) option));
        JCheckBox box = new JCheckBox(marked ? "<html><b>" + option.getDescription() + "</b></html>" : option.getDescription());
        // Ticks the box when the option is the same contract as any preselected one, independently
        // of the bold mark.
        for (Contract2 contract : preselected) {
            if (Contract2.isSame(contract, option)) {
                box.setSelected(true);
                break;
            }
        }
        options.add(option);
        boxes.add(box);
        list.add(box);
    }

    /**
     * The option with what its definition gives: expiry, strike, right, local symbol, multiplier
     * and the definition itself.
     */
    private static Contract2 define(Contract2 option, DerivativeCacheEntry entry) {
        // The definition is compared by identity, so an option already filled from this same entry
        // is left untouched.
        if (option != null && option.getSecdef() != entry) {
            option.setExpiry(entry.getLastTradingDay());
            option.setStrike(entry.getStrike());
            // Maps the entry's put or call value: '1' gives 'C', '0' gives 'P', anything else 0.
            option.setRight(entry.getPutOrCall() == '1' ? 'C' : entry.getPutOrCall() == '0' ? 'P' : 0);
            option.setLocalSymbol(entry.getLocalSymbol());
            option.setMultiplier(entry.getMultiplier());
            option.setSecdef(entry);
        }
        return option;
    }
}
