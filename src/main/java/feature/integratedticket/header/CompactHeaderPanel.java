/*
 * Builds a one-row quote card whose columns are chosen once, at construction, from the config;
 * later config changes do not add or remove columns. updateContract attaches a listener to the
 * contract's market data, onStateChanged drops updates while inactive or from stale data and moves
 * work onto the Swing event thread, and refreshColumns asks each column to update, relaying out
 * only if one changed. Nothing shows until activate is called; deactivate pauses display without
 * detaching, and destroy detaches the listener and the adapter registration.
 */
package feature.integratedticket.header;

import feature.integratedticket.EventTypeMapping;
import feature.integratedticket.config.IntegratedTicketConfig;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.record.ChangeMode;

import jutils.ColorPalette;

import twslaunch.trader.common.Disposable;

/**
 * Compact header card of the ticket: one caption-over-value column per quote field the config
 * shows, following the market data of the contract last given to updateContract.
 */
public class CompactHeaderPanel extends JPanel {

    /**
     * Shared by every panel; volatile so a colour set from any thread is seen by readers on other
     * threads.
     */
    private static volatile Color positiveColor = ColorPalette.UP;

    private final IntegratedTicketConfig config;
    private final FinancialsPeriod inputModel;
    private final List<PatternMatch> columns = new ArrayList<>();
    /**
     * Kept in a field so the same reference is both added and removed; two separate method
     * references are not guaranteed equal, so removal with a fresh one could leave the listener
     * attached.
     */
    private final Consumer<InstrumentState> stateListener = this::onStateChanged;
    private InstrumentState state;
    private Contract2 contract;
    private boolean active;
    /**
     * Starts as NONE so setAdapter and destroy can call destroy on it without a null check.
     */
    private Disposable adapterHandle = Disposable.NONE;

    public CompactHeaderPanel(IntegratedTicketConfig config, FinancialsPeriod inputModel) {
        super(new GridBagLayout());
        this.config = config;
        this.inputModel = inputModel;
        // Focusable because getFocusComponent hands out this panel itself.
        setFocusable(true);
        buildColumns();
    }

    /** The colour of a rising change. */
    public static Color getPositiveColor() {
        return positiveColor;
    }

    public static void setPositiveColor(Color color) {
        positiveColor = color != null ? color : ColorPalette.UP;
    }

    FinancialsPeriod getInputModel() {
        return inputModel;
    }

    private void buildColumns() {
        // One format shared by the size and volume columns.
        DecimalFormat sizeFormat = new DecimalFormat("#,##0");
        // The order added is the grid x position. Example: with change and volume shown but not
        // high, there are seven columns: label, bid, ask, size, change, change %, volume, at x 0
        // to 6.
        columns.add(new BoldLabelColumn(this, "", "LABEL", SwingConstants.CENTER));
        columns.add(new BidColumn(this, "Bid", "BID", SwingConstants.RIGHT));
        columns.add(new AskColumn(this, "Ask", "ASK", SwingConstants.RIGHT));
        columns.add(new QuantityColumn2(this, "Size", "SIZE", sizeFormat, SwingConstants.RIGHT));
        if (config.isShowChange()) {
            columns.add(new ChangeColumn2(this, "Change", "CHANGE", SwingConstants.RIGHT));
            columns.add(new ColorizedColumn("Change %", "CHANGE_PCT", SwingConstants.RIGHT, ChangeMode.PERCENT_WITH_SIGN));
        }
        if (config.isShowHigh()) {
            columns.add(new HighColumn(this, "High", "HIGH", SwingConstants.RIGHT));
        }
        if (config.isShowVolume()) {
            columns.add(new VolumeColumn(this, "Volume", "VOLUME", sizeFormat, SwingConstants.RIGHT));
        }

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(1, 4, 1, 4);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        for (int i = 0; i < columns.size(); i++) {
            PatternMatch column = columns.get(i);
            gbc.gridx = i;
            gbc.gridy = 0;
            // Values always go in row 1, so hiding captions only leaves row 0 empty.
            if (config.isShowCaption()) {
                add(column.getCaptionLabel(), gbc);
            }
            gbc.gridy = 1;
            add(column.getValueLabel(), gbc);
        }
    }

    /** Follows the market data of the contract from now on. */
    public void updateContract(Contract2 newContract) {
        // Detach from the old contract first, or its updates would keep arriving and be compared
        // against the new state.
        if (state != null) {
            state.removeUpdateListener(stateListener);
        }
        contract = newContract;
        state = newContract != null ? newContract.getMarketData() : null;
        if (state != null) {
            state.addUpdateListener(stateListener);
            // Pushes the current data at once instead of waiting for the next tick; it only shows
            // if the panel is active.
            onStateChanged(state);
        }
    }

    public Contract2 getContract() {
        return contract;
    }

    private void onStateChanged(InstrumentState changed) {
        // A callback from a previous contract's data no longer matches state and is dropped.
        if (!active || changed != state) {
            return;
        }
        if (SwingUtilities.isEventDispatchThread()) {
            refreshColumns(changed);
        } else {
            // The contract may change before this task runs, which is why refreshColumns checks
            // the state again.
            SwingUtilities.invokeLater(() -> refreshColumns(changed));
        }
    }

    private void refreshColumns(InstrumentState data) {
        if (data != state) {
            return;
        }
        boolean changed = false;
        for (PatternMatch column : columns) {
            // Uses |= rather than || so every column is updated even after one has reported a
            // change.
            changed |= column.update(data);
        }
        if (changed) {
            revalidate();
            repaint();
        }
    }

    /** The component that takes the focus when the header card is shown. */
    public Component getFocusComponent() {
        return this;
    }

    /** Starts showing updates and brings the columns up to date. */
    public void activate() {
        active = true;
        if (state != null) {
            // Brings the columns up to date with data that arrived while inactive.
            onStateChanged(state);
        }
    }

    /** Stops showing updates until activated again. */
    public void deactivate() {
        // The listener stays attached; updates are ignored until activate refreshes from the
        // current state.
        active = false;
    }

    public void setAdapter(EventTypeMapping adapter) {
        // The old registration ends before the new one starts; a null adapter leaves none.
        adapterHandle.destroy();
        adapterHandle = adapter != null ? adapter.register(this) : Disposable.NONE;
    }

    /** Stops following the contract and releases the adapter registration. */
    public void destroy() {
        active = false;
        if (state != null) {
            state.removeUpdateListener(stateListener);
            // With state null, any refresh already queued on the event thread finds a mismatch and
            // does nothing; the contract field is kept, and updateContract reattaches.
            state = null;
        }
        adapterHandle.destroy();
        adapterHandle = Disposable.NONE;
    }
}
