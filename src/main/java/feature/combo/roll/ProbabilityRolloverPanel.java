/*
 * Spread-builder component used as the rollover panel. It tracks the spread builder's order as
 * currentPosition and keeps an observer on it. Account updates apply the account, the absolute
 * position as quantity and a bucket label to that order, then hand a PatternMatch to
 * StringUtils.runLater. performRollover marks an update pending, hides the enclosing
 * PositionRolloverWindow, and then either schedules a CellValueCalculator on a
 * RolloverTableStrategy or calls updateRolloverTarget. updateRolloverTarget places the order in
 * the owning tab's blotter table and schedules an EdtTask. Static accessors expose private state
 * to helper classes in the package.
 */
package feature.combo.roll;

import feature.details.common.DefaultsMatcher;
import feature.details.common.TicketDefaults;
import feature.font.FontType;
import feature.messages.Messages;
import feature.probabilitylab.ButtonStyler;
import feature.spreadbuilder.SpreadBuilder;
import feature.spreadbuilder.ui.SpreadBuilderComponent;
import feature.spreadbuilder.ui.SpreadBuilderView;
import feature.spreadbuilder.ui.SpreadTable;

import ia.ExerciseRules;

import jalrotor.def.AccountSpec;
import jalrotor.DialogWindow;

import norrivio.attribs.combo.ReferenceBucketLabel;

import java.awt.Component;
import java.awt.Window;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;

import jfix.ExecutionReport;

import veldaren.layout.SpacedLayout;
import veldaren.plaf.buttons.LedPanel;
import trader.order.confirm.SidecarOwner;
import veldaren.sidecar.SidecarStrategy;
import veldaren.sidecar.TableSidecarStrategy;
import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.order.OrderKind;
import trader.permticket.OrderEntryMode;
import trader.permticket.embed.PersistentOrderTicket;
import trader.tab.PanelTab;

import twslaunch.jutils.thread.DelayedTask;

public class ProbabilityRolloverPanel extends SpreadBuilderComponent
{
    private static final Logger logger = LogManager.getLogger(ProbabilityRolloverPanel.class);
    private final SidecarOwner tab;
    private final TicketDefaults entryContext;
    /**
     * Used by isMatchingPosition to compare the target order with the ticket defaults.
     */
    private final DefaultsMatcher rolloverMatcher        = new DefaultsMatcher();
    private final Runnable refreshTask = new RefreshTask(this);
    /**
     * Attached to whichever order is currentPosition. onAccountSpecUpdate and destroy detach it
     * from the old order before it is replaced or the panel goes away.
     */
    private final Observer positionObserver = new PositionChangeObserver(this);
    /**
     * Set when a rollover starts. With a null guard, it makes account updates and further
     * performRollover calls return early. The only shown reset is when no enclosing window is
     * found.
     */
    private boolean updatePending;
    /**
     * The spread builder's order as of the last account update. It may be null.
     */
    private Order currentPosition;
    private final WintabEventListener rolloverListener = new RolloverListener(this);
    /**
     * Last EdtTask scheduled by updateRolloverTarget, kept so that with a null guard a later call
     * can cancel it.
     */
    private DelayedTask pendingUpdate;
    private final RollContext strategy;

    @Override
    protected OrderEntryMode getOrderEntryMode()
    {
        return OrderEntryMode.MODE_5_PROB_LAB;
    }

    @Override
    protected FontType getFontType()
    {
        return FontType.POSITION_ROLLOVER;
    }

    @Override
    public SpreadBuilder getSpreadBuilder()
    {
        return super.getSpreadBuilder();
    }

    public ProbabilityRolloverPanel(SidecarOwner host,
                                    SpreadBuilderView spreadBuilderView,
                                    SpreadBuilder spreadBuilder,
                                    RollContext rolloverStrategy)
    {
        super(spreadBuilderView, spreadBuilder, OrderKind.ROLLOVER, false);

        this.tab = host;
        // Ticket defaults are captured once here and reused by every isMatchingPosition call.
        this.entryContext = PersistentOrderTicket.getDefaults();
        this.strategy = rolloverStrategy;

        // Paired with removeListener in destroy.
        getSpreadBuilder().addListener(rolloverListener);
    }

    @Override
    public void destroy()
    {
        getSpreadBuilder().removeListener(rolloverListener);

        // With a null guard, the observer is also detached from the current order so that order no
        // longer calls back into this panel.
        if (PositionRolloverSidecarFactory.getGuard() == null)
        {
            if (!(Order.isNull(currentPosition)))
            {
                currentPosition.deleteObserver(positionObserver);
            }
        }

        super.destroy();
    }

    @Override
    protected LedPanel createRolloverButton()
    {
        // Checks receives this panel and the upper-cased roll label text. An AccessMarkerB for
        // this panel is added as a listener on the button's LED.
        LedPanel button = new LedPanel(new Checks(this, Tags.ROLL_BUTTON.text().toUpperCase()), FontType.POSITION_ROLLOVER);

        button.getLed().addListener(new AccessMarkerB(this));

        return button;
    }

    @Override
    protected JPanel layoutButtonPanel(JPanel buttons, LedPanel rolloverBtn)
    {
        rolloverBtn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ButtonStyler.style(rolloverBtn);

        JPanel ledContent = ComponentUtils.createPanel(
                new SpacedLayout(5),
                new Component[]{rolloverBtn});

        // Left transparent so the button panel's background shows around the LED button.
        ledContent.setOpaque(false);

        return addToButtonPanel(buttons, ledContent);
    }

    public void onAccountSpecUpdate(AccountSpec account, int position, ExecutionReport marketValuePosition)
    {
        // With a null guard, account updates are ignored entirely while a rollover is pending.
        if (PositionRolloverSidecarFactory.getGuard() == null && updatePending)
        {
            return;
        }

        // The observer moves from the previous order to the new one. With a null guard, a null
        // previous order is skipped. With a non-null guard, the detach happens whenever no update
        // is pending.
        if (PositionRolloverSidecarFactory.getGuard() == null)
        {
            if (!(Order.isNull(currentPosition)))
            {
                currentPosition.deleteObserver(positionObserver);
            }
        }
        else if (!updatePending)
        {
            currentPosition.deleteObserver(positionObserver);
        }

        Order currentOrder = getSpreadBuilder().getOrder();

        // currentPosition is replaced before the null check below, so a null spread-builder order
        // also clears it.
        currentPosition = currentOrder;

        if (PositionRolloverSidecarFactory.getGuard() == null && Order.isNull(currentOrder))
        {
            return;
        }

        currentOrder.addObserver(positionObserver);

        boolean applyAccount;

        if (PositionRolloverSidecarFactory.getGuard() == null)
        {
            // A specific account is written to the order only when it differs from the order's
            // current account.
            if (account != null && account.isSpecific())
            {
                if (!(StringUtils.equal((Object) currentOrder.getAccount(), (Object) account)))
                {
                    currentOrder.setAccount(account);
                }
            }

            applyAccount = ExerciseRules.isValid(position);
        }
        else
        {
            // With a non-null guard, the quantity is applied for any specific account, whatever
            // the position value.
            applyAccount = account.isSpecific();
        }

        if (applyAccount)
        {
            // The sign of the position is dropped: a position of -5 sets quantity 5, and a
            // position of 5 also sets 5.
            currentOrder.setQuantity(Math.abs(position));
        }

        // A market-value report supplies the bucket label; without one, the reference bucket label
        // is removed. With a non-null guard, the reference label is removed in both cases, after
        // the report's label is set.
        if (marketValuePosition != null)
        {
            currentOrder.getAttributes().set(marketValuePosition.getBucketLabel());

            if (PositionRolloverSidecarFactory.getGuard() != null)
            {
                currentOrder.getAttributes().remove(ReferenceBucketLabel.INSTANCE);
            }
        }
        else
        {
            currentOrder.getAttributes().remove(ReferenceBucketLabel.INSTANCE);
        }

        // Later work on the updated order is handed to StringUtils.runLater as a PatternMatch
        // built with this panel.
        StringUtils.runLater(new PatternMatch(this, currentOrder));
    }

    /**
     * With a null guard, the result is true only when the spread builder's order is non-null,
     * active, the same object as currentPosition, and not matched by the ticket defaults. For
     * example, an active order that still equals the defaults gives false. With a non-null guard,
     * the result is simply whether that order is null.
     */
    public boolean isMatchingPosition()
    {
        Order targetOrder   = getSpreadBuilder().getOrder();

        if (PositionRolloverSidecarFactory.getGuard() != null)
        {
            return Order.isNull(targetOrder);
        }

        boolean result      = !(Order.isNull(targetOrder)) && targetOrder.isActive();

        if (result)
        {
            if (targetOrder == currentPosition)
            {
                result = !(rolloverMatcher.matches(targetOrder, entryContext));
            }
            else
            {
                result = false;
            }
        }

        return result;
    }

    /**
     * Brings the enclosing window to the front before asking, so the confirmation appears over it,
     * and returns the user's answer. The question includes the spread selection's description.
     * With a null guard, a missing window is skipped and the dialog gets a null parent.
     */
    public boolean confirmRollover()
    {
        Window parentFrame = SwingUtilities.getWindowAncestor(this);

        if (PositionRolloverSidecarFactory.getGuard() == null)
        {
            if (parentFrame != null)
            {
                parentFrame.toFront();
            }
        }
        else
        {
            parentFrame.toFront();
        }

        boolean confirmed = Messages.CONFIRM.ask(parentFrame, Tags.CONFIRM_ROLLOVER.format(new String[]{getSpreadView().getModel().getSelection().describe(false)}));

        return confirmed;
    }

    public boolean hasOpenPosition()
    {
        // With a null guard, the result is true only for a non-null, filled current order. With a
        // non-null guard, it is true when there is no current order.
        if (PositionRolloverSidecarFactory.getGuard() != null)
        {
            return Order.isNull(currentPosition);
        }

        boolean hasOpenPosition = !(Order.isNull(currentPosition)) && currentPosition.isFilled();

        return hasOpenPosition;
    }

    /**
     * Places the order in the owning tab's blotter table and schedules an EdtTask for it. With a
     * null guard, a tab that is not a PanelTab ends the call.
     */
    private void updateRolloverTarget(Order currentOrder)
    {
        if (PositionRolloverSidecarFactory.getGuard() == null && !(tab instanceof PanelTab))
        {
            return;
        }

        BlotterComponent spreadTable    = ((PanelTab) tab).getPanel();

        // A negative entryIndex is treated as "not present". Rows are inserted below only when
        // neither lookup finds the order.
        int entryIndex              = spreadTable.findRow(currentOrder.getKey());
        boolean targetFound         = spreadTable.containsOrder(currentOrder);

        if (PositionRolloverSidecarFactory.getGuard() == null)
        {
            if (!(targetFound))
            {
                if (entryIndex < 0)
                {
                    // The first row is the anchor. With no usable first row, or one without a
                    // contract, the order is appended at the end.
                    OrderRow[] rows = spreadTable.getRowArray();
                    OrderRow orderRow = (rows != null && rows.length > 0 && rows[0] != null) ?
                            rows[0] : null;

                    if (orderRow == null || Contract2.isNull(orderRow.getContract()))
                    {
                        spreadTable.appendOrder(currentOrder.getKey());
                    }
                    else if (!spreadTable.isGrouped(currentOrder.getKey()))
                    {
                        // Both inserts use targetRow, so with insertAt placing each item at that
                        // index, the separator added first ends up just below the order. For an
                        // anchor at 0, that gives the order at 0, the separator at 1 and the
                        // anchor at 2.
                        int targetRow = spreadTable.indexOfRow(orderRow);

                        if (targetRow != -1)
                        {
                            spreadTable.insertAt(targetRow, spreadTable.createSeparator());
                            spreadTable.insertAt(targetRow, currentOrder.getKey());
                            spreadTable.getTable().scrollToRow(targetRow);
                        }
                    }
                    else
                    {
                        // A grouped order key is placed after the anchor row's contract instead.
                        spreadTable.insertAfter(orderRow.getContract(), currentOrder.getKey());
                    }
                }
            }
        }

        // With a null guard, the previously scheduled EdtTask is cancelled so that only the latest
        // one remains scheduled.
        if (PositionRolloverSidecarFactory.getGuard() == null && pendingUpdate != null)
        {
            pendingUpdate.cancel();
        }

        pendingUpdate = DelayedTask.schedule(1000,
            new EdtTask(this, spreadTable, currentOrder));
    }

    /**
     * Uses a delay of 1500, larger than the 1000 used for the EdtTask. The returned task is not
     * kept, so unlike pendingUpdate it cannot be cancelled from this class.
     */
    private void scheduleRollover(Order currentOrder, TableSidecarStrategy rolloverPanel)
    {
        DelayedTask.schedule(1500,
                new CellValueCalculator(this, currentOrder, rolloverPanel));
    }

    /**
     * With a null guard, the tab must be a detachable PanelTab that is not also a DialogWindow.
     * With a non-null guard, any PanelTab qualifies.
     */
    private boolean isRolloverAllowed()
    {
        if (PositionRolloverSidecarFactory.getGuard() != null)
        {
            return tab instanceof PanelTab;
        }

        boolean allowed = (tab instanceof PanelTab) &&
            ((PanelTab) tab).isDetachable() &&
            !(tab instanceof DialogWindow);

        return allowed;
    }

    /**
     * Starts a rollover of currentPosition. With a null guard, it needs a filled order and no
     * rollover already pending.
     */
    private void performRollover()
    {
        if (Order.isNull(currentPosition))
        {
            return;
        }

        if (PositionRolloverSidecarFactory.getGuard() == null)
        {
            if ((!currentPosition.isFilled()) || updatePending)
            {
                return;
            }
        }

        // Set before the window lookup, so with a null guard any later call, and any account
        // update, returns early. It is reset only when no window is found.
        updatePending = true;

        // The enclosing window must be a PositionRolloverWindow, or this cast throws
        // ClassCastException.
        PositionRolloverWindow window = (PositionRolloverWindow) SwingUtilities.getWindowAncestor(this);

        if (PositionRolloverSidecarFactory.getGuard() == null)
        {
            if (window == null)
            {
                updatePending = false;
                return;
            }
        }

        SidecarStrategy sidecarStrategy = window.getSidecarStrategy();
        RolloverTableStrategy delegate = null;

        // With a null guard, a table strategy is wrapped only when rollover is allowed. A
        // non-table strategy is logged as a warning and leaves delegate null.
        if (PositionRolloverSidecarFactory.getGuard() == null)
        {
            if (!(sidecarStrategy instanceof TableSidecarStrategy))
            {
                logger.warn("Unexpected position rollover strategy:" + sidecarStrategy);
            }
            else if (isRolloverAllowed())
            {
                TableSidecarStrategy tableStrategy = (TableSidecarStrategy) sidecarStrategy;
                delegate = new RolloverTableStrategy(this, tableStrategy.getTable(), tableStrategy.getSelection());
            }
        }
        else if (sidecarStrategy instanceof TableSidecarStrategy)
        {
            TableSidecarStrategy tableStrategy = (TableSidecarStrategy) sidecarStrategy;
            delegate = new RolloverTableStrategy(this, tableStrategy.getTable(), tableStrategy.getSelection());
        }

        window.setRolloverActive(true);
        // With a null guard, setVisible(false) reaches the superclass, because the completion
        // check in the window applies only when showing.
        window.setVisible(false);

        // An allowed rollover with a table strategy goes through the delayed CellValueCalculator.
        // Every other case, including any non-null guard, falls through to updateRolloverTarget.
        if (PositionRolloverSidecarFactory.getGuard() == null)
        {
            if (isRolloverAllowed() && delegate != null)
            {
                scheduleRollover(currentPosition, delegate);

                return;
            }
        }

        updateRolloverTarget(currentPosition);
    }

    static void invokeRollover(ProbabilityRolloverPanel object ) {
        object.performRollover();
    }

    static Runnable getRefreshTask(ProbabilityRolloverPanel object) {
        return object.refreshTask;
    }

    static boolean isUpdatePending(ProbabilityRolloverPanel object) {
        return object.updatePending;
    }

    static Order getCurrentPosition(ProbabilityRolloverPanel object) {
        return object.currentPosition;
    }

    static Observer getPositionObserver(ProbabilityRolloverPanel object) {
        return object.positionObserver;
    }

    static Order setCurrentPosition(ProbabilityRolloverPanel object,
                                    Order order) {
        return object.currentPosition = order;
    }

    static DefaultsMatcher getRolloverMatcher(ProbabilityRolloverPanel object) {
        return object.rolloverMatcher;
    }

    /**
     * All four button getters return the same getActionButton result, and both spread getters
     * below return getSpreadTable.
     */
    static LedPanel getRolloverButton(ProbabilityRolloverPanel object) {
        return object.getActionButton();
    }

    static RollContext getStrategy(ProbabilityRolloverPanel object) {
        return object.strategy;
    }

    static LedPanel getConfirmButton(ProbabilityRolloverPanel object) {
        return object.getActionButton();
    }

    static LedPanel getSwitchButton(ProbabilityRolloverPanel object) {
        return object.getActionButton();
    }

    static LedPanel getCancelButton(ProbabilityRolloverPanel object) {
        return object.getActionButton();
    }

    static SpreadTable getSpreadPanel(ProbabilityRolloverPanel object) {
        return object.getSpreadTable();
    }

    static SpreadTable getSpreadEditor(ProbabilityRolloverPanel object) {
        return object.getSpreadTable();
    }

    static SidecarOwner getTabContext(ProbabilityRolloverPanel object) {
        return object.tab;
    }
}
