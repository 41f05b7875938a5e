/*
 * Builds a quote tile whose content panel stacks fields one per grid row, with a card panel at the
 * top that switches between a title label and an age header by tile mode. The data source field,
 * created in the constructor, feeds three listeners (visibility, label, loading). setPermissions,
 * onSelected, updateFromModel, showMode and the button action drive those listeners to show the
 * snapshot button's state. Incoming data is checked against the snapshot permissions and the
 * timeout flag before it reaches the base class. Package-level static accessors let helper classes
 * read permissions, swap the timer, restart the timeout and reach the button listener.
 */
package feature.quotedetails.graphical.ui.tile;

import feature.exitstrategy.ExitStrategy;
import feature.exitstrategy.ui.ExitStrategyView;
import feature.quotedetails.graphical.ui.TileFilters;
import feature.quotedetails.graphical.ui.tile.BaseTileComponent.TileMode;
import feature.quotedetails.graphical.ui.tile.field.ChangeField;
import feature.quotedetails.graphical.ui.tile.field.FieldContainer;
import feature.quotedetails.graphical.ui.tile.field.NoteField;
import feature.quotedetails.graphical.ui.tile.field.ProbeField;
import feature.quotedetails.graphical.ui.tile.field.TradeField;
import feature.quotedetails.graphical.ui.tile.field.VolumeField;
import feature.quotedetails.model.EcsTileData;
import feature.quotedetails.model.QuoteDetailsTileType;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.IntStream;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.Contract2;
import jclient.record.SnapshotDataPermissions;

import feature.quotedetails.ui.QuoteDetailsPanel;

import pelbetec.selection.SelectionContext;

import veldaren.layout.CellGrid;
import veldaren.layout.CellPlacement;
import veldaren.layout.LayoutFlags;

import jutils.StringUtils;
import jutils.async.SnapshotTimeoutTask;
import jutils.async.SnapshotTimeoutTimer;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.jutils.thread.SnapshotTimer;

public class BaseQuoteTile
        extends AppContext
{
    /**
     * Created once in initComponents and first placed in the status panel by createStatusPanel.
     */
    private FieldContainer tileField;

    protected FieldContainer getTileField()
    {
        return tileField;
    }

    /** Moves the data source field into the strip above the tiles. */
    public void setFieldContainer(feature.quotedetails.graphical.ui.tile.field.TileFieldContainer container)
    {
        // Adding a component that already has a parent removes it from the status panel first, so
        // it shows only in the strip; revalidate makes the strip lay out its new child.
        container.add(tileField);
        container.revalidate();
    }

    protected ExitStrategy getExitStrategy()
    {
        return exitStrategy;
    }

    /**
     * Delay passed to each new timeout timer in restartSnapshotTimeout; being static, one value
     * serves every tile.
     */
    private static int snapshotTimeoutMs = 900000;
    /**
     * Shows or hides the snapshot control.
     */
    private Consumer<Boolean> visibilityListener = null;
    /**
     * Label, visibility and loading listeners are bound to the data source field in
     * initComponents, so they are set once the constructor has run; the label and visibility
     * listeners are called with no null check.
     */
    private Consumer<String> labelListener = null;

    private Consumer<Boolean> loadingListener = null;

    /**
     * Timer enabled for the tile
     */
    private boolean timeoutEnabled = false;
    /**
     * Last value given to setPermissions; null makes setPermissions hide the snapshot control.
     */
    private SnapshotDataPermissions permissions;

    /**
     * Set on selection; cleared when the button label is restored
     */
    private boolean wasSelected = false;

    protected boolean isCompact()
    {
        return false;
    }

    /**
     * Runs when the snapshot timeout expires
     */
    private final SnapshotTimeoutTask timeoutTask = new SnapshotTimeoutHandler(this);

    /**
     * Timer that runs the snapshot timeout task
     */
    private SnapshotTimeoutTimer timeoutTimer = new SnapshotTimeoutTimer("Snapshot timeout", false);

    private final JLabel titleLabel;
    /**
     * Header shown in order entry mode
     */
    private final TileContainerView headerView;
    /**
     * Switches between the title and the header by tile mode
     */
    private final JPanel cardPanel;
    /**
     * Current tile mode
     */
    private TileMode currentMode;
    /**
     * Control layer shown as its own row in layoutComponents and reset by showMode on each mode
     * change.
     */
    private final ControlFlags tileLayer;

    /**
     * Optional timer installed by helper classes through setTimer; destroy cancels it only when
     * one was set.
     */
    private SnapshotTimer timer;

    @Override
    public Predicate<Contract2> getTileFilter()
    {
        return TileFilters.DEFAULT_FILTER;
    }

    public BaseQuoteTile(QuoteDetailsPanel owner)
    {

        this(owner, QuoteDetailsTileType.QUOTE);
    }

    public BaseQuoteTile(QuoteDetailsPanel owner, QuoteDetailsTileType type)
    {
        super(type, owner);

        titleLabel = new JLabel(Tags.TITLE.getText().toUpperCase());

        headerView = new TileContainerView(this);
        cardPanel = new JPanel();

        // Create the tile mode layer
        tileLayer = new ControlFlags(this);

        // Only an owner that implements ExitStrategy is kept; any other owner leaves
        // getExitStrategy returning null.
        this.exitStrategy = owner instanceof ExitStrategy ? (ExitStrategy) owner : null;

        // Create tile specific fields for data source / controls
        initComponents(owner);

        // CardLayout must be set before refreshLayout adds the cards, since the mode names used as
        // constraints only select cards under a CardLayout.
        cardPanel.setLayout(new CardLayout());

        // refreshLayout runs layoutComponents, whose status panel places tileField, so
        // initComponents must run before this call.
        refreshLayout();

        // Start in regular mode
        ((CardLayout) cardPanel.getLayout()).show(cardPanel, TileMode.REGULAR_MODE.name());
    }

    private ActionListener actionListener = this::onButtonClicked;

    private ExitStrategy exitStrategy;

    /**
     * Creates the data source field and binds its listeners
     * @param owner
     */
    private void initComponents(QuoteDetailsPanel owner)
    {
        // Create data container components
        DataSource dataSource;
        if (owner instanceof ExitStrategyView)
        {
            dataSource = new DataSource(this, "West");
        }
        else
        {
            dataSource = new DataSource(this);
        }

        // Method references tie the tile's snapshot state to this data source, so later calls
        // reach it without holding the field itself.
        visibilityListener = dataSource::setVisible;
        labelListener = dataSource::setLabel;
        loadingListener = dataSource::setActive;

        tileField = wrapField(dataSource);
    }

    /**
     * Refresh layout components
     */
    @Override
    public void refreshLayout()
    {
        super.refreshLayout();

        layoutComponents();
    }

    /**
     * Lays out the tile rows
     */
    protected void layoutComponents()
    {
        // The row count must equal the number of placements below: 13 without the client flag,
        // plus the host field and the row after it when the flag is on, giving 15; index advances
        // once per add, so each component gets the next row.
        boolean twsClient = getAppState().getConfig().isEnabled();
        int rows = twsClient ? 15 : 13;
        LayoutFlags grid = new LayoutFlags(0, 0, rows, 1);

        getContentPanel().setLayout(grid);

        CellGrid g = grid.getGrid();

        // Every row gets the same span and padding through configureRow before any component is
        // placed.
        IntStream.range(0, rows).forEach(i -> configureRow(g, i));
        g.setColumnSpanWithPadding(0, 3, 0, 1);

        int index = 0;

        // Cards are keyed by TileMode names, the same strings the constructor and showMode pass to
        // CardLayout.show.
        cardPanel.setOpaque(false);
        cardPanel.add(titleLabel, TileMode.REGULAR_MODE.name());
        cardPanel.add(ComponentUtils.wrap(headerView, BorderLayout.NORTH), TileMode.ORDER_ENTRY_MODE.name());

        getContentPanel().add(cardPanel, new CellPlacement(index++, 1, 0, 1, 4, 1));
        getContentPanel().add(getTileLayout().getTopRow().getComponent(), new CellPlacement(index++, 1, 0, 1, 4, 1));
        getContentPanel().add(createStatusPanel(), new CellPlacement(index++, 1, 0, 1, 4, 3));
        getContentPanel().add(getTileLayout().getBottomRow().getComponent(), new CellPlacement(index++, 1, 0, 1, 4, 1));

        if (twsClient)
        {
            getContentPanel().add(wrapField(new TileHost(this)), new CellPlacement(index++, 1, 0, 1, 4, 1));
            getContentPanel().add(getTileLayout().getBottomRow().getComponent(), new CellPlacement(index++, 1, 0, 1, 4, 1));
        }

        getContentPanel().add(wrapField(tileLayer), new CellPlacement(index++, 1, 0, 1, 4, 3));
        getContentPanel().add(getTileLayout().getBottomRow().getComponent(), new CellPlacement(index++, 1, 0, 1, 4, 1));
        getContentPanel().add(wrapField(new TradeField()), new CellPlacement(index++, 1, 0, 1, 4, 1));
        getContentPanel().add(getTileLayout().getTopRow().getComponent(), new CellPlacement(index++, 1, 0, 1, 4, 1));
        getContentPanel().add(wrapField(new VolumeField()), new CellPlacement(index++, 1, 0, 1, 4, 1));
        getContentPanel().add(getTileLayout().getBottomRow().getComponent(), new CellPlacement(index++, 1, 0, 1, 4, 1));
        getContentPanel().add(wrapField(new ChangeField()), new CellPlacement(index++, 1, 0, 1, 4, 1));
        getContentPanel().add(wrapField(new AlgoHintState(this)), new CellPlacement(index++, 1, 0, 1, 4, 1));
        getContentPanel().add(wrapField(new NoteField()), new CellPlacement(index++, 1, 0, 1, 4, 3));
    }

    /**
     * Stops the snapshot timeout and restarts it when enabled.
     * @param value
     */
    private void restartSnapshotTimeout(boolean value)
    {
        // The current timer is stopped on every call, even when re-enabling, so the previous
        // timeout is cancelled before a fresh timer replaces it; timeoutEnabled also decides which
        // data updateFromModel accepts.
        timeoutEnabled = value;
        timeoutTimer.stop();

        if (timeoutEnabled)
        {
            timeoutTimer = new SnapshotTimeoutTimer("Snapshot timeout", false);
            timeoutTimer.start(timeoutTask, snapshotTimeoutMs);
        }
    }

    /**
     * Re-apply fonts after layout refresh
     */
    @Override
    public void refreshFont()
    {
        super.refreshFont();
        titleLabel.setFont(getTileLayout().getBaseFont());
    }

    @Override
    public void setVisible(boolean state)
    {
        super.setVisible(state);
    }

    /**
     * Creates the panel holding the probe field and the tile field side by side
     */
    private JPanel createStatusPanel()
    {
        // The probe field takes the first column and the shared tileField the second; a later
        // setFieldContainer call moves that same instance out of this panel.
        FieldContainer probeField = wrapField(new ProbeField());

        JPanel root = new JPanel();
        root.setOpaque(false);
        LayoutFlags l = new LayoutFlags(0, 0, 1, 2);
        l.setFlag(true);
        root.setLayout(l);
        CellGrid g = l.getGrid();

        g.setRowSpanWithPadding(0, 3, 0, 1);
        g.setColumnSpanWithPadding(0, 4, 90, 1);
        g.setColumnSpanWithPadding(1, 4, 35, 0);

        root.add(probeField, new CellPlacement(0, 1, 0, 1, 4, 2));
        root.add(tileField, new CellPlacement(0, 1, 1, 1, 5, 1));

        return root;
    }

    /**
     * Updates the snapshot permissions and the snapshot button
     * @param p permissions to apply
     */
    @Override
    public void setPermissions(SnapshotDataPermissions p)
    {
        permissions = p;

        // The control is shown only for a valid contract with non-null permissions whose snapshot
        // flag is set; for example, null permissions give false and hide it.
        boolean valid = Contract2.isValid(getContract());
        boolean state = valid && permissions != null && permissions.isSnapshotFlag();

        visibilityListener.accept(state);

        // The header age is refreshed whether or not the control is shown.
        resetHeader();

        if (!state)
        {
            return;
        }

        // Reached only when the control is visible, so permissions is non-null here.
        labelListener.accept(permissions.getButtonLabel());
    }

    /**
     * Refreshes the header age
     */
    private void resetHeader()
    {
        headerView.refreshAge();
    }

    /**
     * Shows the card for the given mode and clears the loading state. The
     * control layer is reset only when the mode changes.
     * @param mode mode to apply
     */
    @Override
    public void showMode(TileMode mode)
    {
        ((CardLayout) cardPanel.getLayout()).show(cardPanel, mode.name());

        // Loading is cleared on every call, even for the current mode, which ends the loading
        // state a button click turned on.
        if (loadingListener != null)
        {
            loadingListener.accept(false);
        }

        if (currentMode == mode)
        {
            return;
        }

        currentMode = mode;
        tileLayer.apply(false);
    }

    /**
     * Hides the loading state later
     */
    @Override
    public void scheduleDeferredUpdate()
    {
        // hideLoading clears loading on the current field, not through loadingListener, and runs
        // later rather than during this call.
        StringUtils.runLater(this::hideLoading);
    }

    @Override
    protected void onSelected(boolean selected)
    {
        super.onSelected(selected);

        // The flag is set on deselection as well as selection; only updateFromModel clears it, and
        // only on delayed data.
        wasSelected = true;

        if (!selected)
        {
            return;
        }

        // With snapshot permissions, a selection shows the snapshot label and selects this tile's
        // contract in the hotkey selection with the default context.
        if (SnapshotDataPermissions.isSnapshot(permissions))
        {
            labelListener.accept(Tags.SNAPSHOT_LABEL.getText());

            getAppState().getHotkeys()
                    .getSelection()
                    .select(getContract(), SelectionContext.DEFAULT);
        }
    }

    /**
     * Applies incoming data and updates the snapshot button label
     *
     * @param data changed contract data
     */
    @Override
    public void updateFromModel(EcsTileData data)
    {
        // When snapshots are permitted, data whose delayed flag differs from timeoutEnabled is
        // dropped entirely: with the timeout on only delayed data passes, with it off only live
        // data.
        boolean p = SnapshotDataPermissions.isSnapshot(permissions);

        if (p && data.isDelayed() != timeoutEnabled)
        {
            return;
        }

        // For a contract that has snapshot data, a snapshot update reaches the base class only if
        // the contract is in the snapshot cache; non-snapshot updates, and any update for a
        // contract without snapshot data, pass straight through.
        boolean state = getAppState().hasSnapshotData(data.getDefaultContract());

        if (!state)
        {
            super.updateFromModel(data);
        }
        else if (!data.isSnapshot() || getAppState().getSnapshotCache().contains(data.getDefaultContract()))
        {
            super.updateFromModel(data);
        }

        boolean hasSnapshot = SnapshotDataPermissions.isSnapshot(permissions);

        // The label changes only after a selection: delayed data restores the permissions' label
        // and clears the flag, while live data shows the live label and keeps the flag set, so
        // later updates keep relabelling.
        if (!hasSnapshot || !wasSelected)
        {
            return;
        }

        if (data.isDelayed())
        {
            labelListener.accept(permissions.getButtonLabel());
            wasSelected = false;
        }
        else
        {
            labelListener.accept(Tags.LIVE_LABEL.getText());
        }
    }

    /**
     * Clears children and internal states
     */
    @Override
    public void destroy()
    {
        super.destroy();

        if (headerView != null)
        {
            headerView.destroy();
        }

        // The helper timer is cancelled only if one was installed; the timeout timer is created
        // with the tile and is always stopped.
        if (timer != null)
        {
            timer.cancel();
        }

        timeoutTimer.stop();
    }

    /**
     * Clears the loading state of the current field
     */
    private void hideLoading()
    {
        getCurrentField().setLoading(false);
    }

    /**
     * Applied to every row index by layoutComponents.
     */
    private static void configureRow(CellGrid g, int index)
    {
        g.setRowSpanWithPadding(index, 3, 0, 1);
    }

    private void onButtonClicked(ActionEvent e)
    {
        // A click refreshes the header age and turns loading on; showMode or a deferred update
        // turns it off again.
        resetHeader();

        if (loadingListener == null)
        {
            return;
        }

        loadingListener.accept(true);
    }

    // Package access for the tile's helper classes

    static void restartTimeout(BaseQuoteTile tile, boolean value)
    {
        tile.restartSnapshotTimeout(value);
    }

    static SnapshotDataPermissions getPermissions(BaseQuoteTile tile)
    {
        return tile.permissions;
    }

    static SnapshotTimer getTimer(BaseQuoteTile tile)
    {
        return tile.timer;
    }

    /**
     * Stores the timer for destroy to cancel and returns the same instance, so a caller can assign
     * and use it in one step.
     */
    static SnapshotTimer setTimer(BaseQuoteTile tile, SnapshotTimer timer)
    {
        tile.timer = timer;
        return timer;
    }

    static ActionListener getActionListener(BaseQuoteTile tile)
    {
        return tile.actionListener;
    }
}
