/*
 * Popup sidecar window that hosts a position rollover around a RollContext controller. Its header
 * label is titled from the controller's reference contract, its content row shows symbol and
 * expiry labels plus a quote zone, and a RolloverPanel is its delegate. With a null guard, closing
 * asks the controller to confirm first, and a request to show the window disposes it instead once
 * the controller reports completion. Registered WindowListeners are told of opening and closing
 * with a null event. Wintab and chart hooks work from the controller's reference contract, and
 * replacement requests are only logged.
 */
package feature.combo.roll;

import feature.font.FontType;
import feature.optionchain.ui.SeriesEntry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.WindowListener;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.Contract2;
import jclient.Order;
import jclient.record.KeepAlivePreference;

import belvalio.chart.ChartContract;
import belvalio.chart.SingleContractChart;

import veldaren.sidecar.ComponentSidecarStrategy;
import veldaren.sidecar.PopupWindow;
import veldaren.sidecar.SidecarBehavior;
import veldaren.wintab.WintabContent;
import veldaren.wintab.WintabEventListener;
import veldaren.wintab.quotezone.QuoteZonePanel;

import jutils.ListenerSet;
import jutils.StringUtils;
import jutils.health.LeakDetector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.extendedentry.attached.FontRegistry;
import trader.order.confirm.ConfirmContainer;

public class PositionRolloverWindow extends SeriesEntry
    implements PopupWindow, WintabContent
{
    private final Logger logger = LogManager.getLogger(PositionRolloverWindow.class);
    private final ComponentSidecarStrategy sidecarHost;
    /**
     * Notified by fireWindowOpened and dispose. Both pass null instead of a WindowEvent, so
     * listeners must not dereference the event.
     */
    private final Set<WindowListener> windowListeners = new ListenerSet<>();
    /**
     * Set from the rollover panel through setRolloverActive and reported to the superclass through
     * isRolloverActive.
     */
    private boolean rolloverActive;
    /**
     * Makes dispose run once when the guard is null. Only the first call flips it from false to
     * true and goes on to tear down.
     */
    private final AtomicBoolean disposed = new AtomicBoolean();
    private boolean activated;
    private QuoteZonePanel quoteZone;
    private JPanel contentPanel;

    /**
     * Casts the superclass model, so that model must be a RollContext for any caller of this
     * method.
     */
    public RollContext getController()
    {
        return (RollContext) getModel();
    }

    @Override
    public FontType getFontType()
    {
        return FontType.POSITION_ROLLOVER;
    }

    @Override
    protected boolean isAutoPlaced()
    {
        return false;
    }

    @Override
    protected boolean isRolloverActive()
    {
        return rolloverActive;
    }

    public boolean isActivated()
    {
        return activated;
    }

    /**
     * Decides whether this window may appear over the given anchor. With a null guard, the
     * confirmation container is the anchor itself or else its owner. If one is found and the
     * delegate is a RolloverView, the window may show only when the confirmation's order and the
     * rollover panel's spread-builder order are both non-null and equal. With a non-null guard, an
     * anchor that is a ConfirmContainer yields its owner as the container, and a found container
     * allows showing exactly when the delegate is a RolloverView. Every other case falls back to
     * the superclass.
     */
    @Override
    public boolean canShowOver(Window anchor)
    {
        ConfirmContainer confirm;

        if (PositionRolloverSidecarFactory.getGuard() == null)
        {
            confirm = anchor instanceof ConfirmContainer ?
                    (ConfirmContainer) anchor : anchor.getOwner() instanceof ConfirmContainer ?
                        (ConfirmContainer) anchor.getOwner() : null;
        }
        else
        {
            confirm = anchor instanceof ConfirmContainer ?
                    (ConfirmContainer) anchor.getOwner() : null;
        }

        if (confirm != null)
        {
            if (PositionRolloverSidecarFactory.getGuard() != null)
            {
                return getDelegate() instanceof RolloverView;
            }

            if (getDelegate() instanceof RolloverView)
            {
                Order confirmOrder  = confirm.getOrder();
                Order parkedOrder   = ((RolloverView) getDelegate()).getRolloverPanel().getSpreadBuilder().getOrder();

                if (Order.isNull(confirmOrder))
                {
                    return false;
                }
                if (Order.isNull(parkedOrder))
                {
                    return false;
                }

                return confirmOrder.equals(parkedOrder);
            }
        }

        return super.canShowOver(anchor);
    }

    void setRolloverActive(boolean active)
    {
        rolloverActive = active;
    }

    public PositionRolloverWindow(JFrame baseFrame, RollContext controller, ComponentSidecarStrategy host)
    {
        super(baseFrame, controller, null, null, host);

        this.sidecarHost = host;

        getRootPane().putClientProperty("relocatedOnMoved", Boolean.TRUE);

        Contract2 refContract = controller.getReferenceContract();

        // With a null guard, a missing reference contract gives the no-contract text. Otherwise
        // buildTitle produces the label, and it needs a non-null contract.
        Component rolloverButton = getHeader().getLabelFactory().createLabel(
                (PositionRolloverSidecarFactory.getGuard() == null ? Contract2.isNull(refContract) : false) ? Tags.ROLLOVER_WINDOW_NO_CONTRACT.text() : PositionRolloverWindow.buildTitle(refContract), FontRegistry.getFont(getFontType()),
                0);

        // isCombo is only called on a non-null reference contract; a missing one counts as not a
        // combo.
        this.quoteZone = new ActionHandler2(this,
                getController().getQuoteSource(), KeepAlivePreference.CACHE_IS_OK, getFontType(),
                !Contract2.isNull(refContract) && refContract.isCombo());

        // contentPanel must be non-null here. Within this class it is assigned only through
        // setContentPanel, so that call has to happen on this instance while the superclass
        // constructor runs; otherwise this line throws a NullPointerException.
        contentPanel.add(ComponentUtils.horizontalPanel(buildInfoPanel(refContract),
                                Box.createHorizontalGlue(),
                                quoteZone.getComponent()));

        setHeaderContent(ComponentUtils.horizontalPanel(new Component[]{rolloverButton}));

        baseFrame.addWindowStateListener(new MouseHandler(this, baseFrame));

        if (PositionRolloverSidecarFactory.getGuard() != null)
        {
            StringUtils.release(StringUtils.buffer());
        }
    }

    /**
     * Returns a new {@link JPanel} containing the contract labels, if any.
     *
     * @param symbol contract to fetch labels for
     * @return panel to display within the window
     */
    private JPanel buildInfoPanel(Contract2 symbol)
    {
        // An empty contract leaves this plain empty panel as the result.
        JPanel infoPanel = new JPanel();
        if (!Contract2.isEmpty(symbol))
        {
            JLabel symbolLabel = new JLabel(symbol.getSymbol());
            Font symbolFont = getFontType().font();

            symbolLabel.setFont(symbolFont);

            Contract2 expiryContract;

            // With a null guard, the expiry comes from the first leg of a combo or from the
            // underlying of anything else. With a non-null guard, the contract itself is used.
            if (PositionRolloverSidecarFactory.getGuard() == null)
            {
                expiryContract = (symbol.isCombo()) ?
                  symbol.getComboInfo().getFirstLeg() :
                  symbol.getUnderlying();
            }
            else
            {
                expiryContract = symbol;
            }

            // When no expiry contract is available, for example because the underlying is null, a
            // placeholder is shown instead.
            JLabel expiryLabel = new JLabel((expiryContract != null) ?
                expiryContract.getExpiryText() :
                StringUtils.PLACEHOLDER);

            expiryLabel.setForeground(Color.GRAY);
            expiryLabel.setFont(ComponentUtils.deriveFont(symbolFont, -6));

            infoPanel = ComponentUtils.horizontalPanel(symbolLabel, expiryLabel);
        }

        return infoPanel;
    }

    /**
     * Called by the superclass to build the delegate of this window.
     *
     * @return the rollover delegate
     */
    @Override
    protected SidecarBehavior createDelegate()
    {
        return new RolloverPanel(this);
    }

    /**
     * @return base title for this window
     */
    public static String buildTitle(Contract2 refContract)
    {
        return (PositionRolloverSidecarFactory.getGuard() == null ? refContract.isCombo() : false) ?
                (PositionRolloverSidecarFactory.getGuard() == null ? refContract.getComboInfo().getLegCount() : 0) <= 3 ?
                    refContract.getSymbolName() + " " + refContract.getComboInfo().getLegsText() :
                    refContract.getLongDescription() :
                refContract.getDescription();
    }

    @Override
    public void setActivated(boolean activated)
    {
        super.setActivated(activated);

        // Cached so isActivated can answer without asking the superclass.
        this.activated = activated;
    }

    /**
     * Teardown order: listeners hear windowClosed, the controller is released, the base window
     * disposed, the sidecar host passed to LeakDetector, the listener set cleared, and last the
     * quote zone destroyed. With a null guard, a second call returns immediately.
     */
    @Override
    public void dispose()
    {
        if (PositionRolloverSidecarFactory.getGuard() == null)
        {
            if (!disposed.compareAndSet(false, true))
            {
                return;
            }
        }

        // listeners are told first; the teardown below is skipped if the loop is left early
        boolean interrupted = false;

        for (WindowListener listener : windowListeners)
        {
            listener.windowClosed(null);

            // With a non-null guard, only the first listener in iteration order is notified and
            // the release block below is skipped.
            if (PositionRolloverSidecarFactory.getGuard() != null)
            {
                interrupted = true;
                break;
            }
        }

        if (!interrupted)
        {
            getController().release();

            super.dispose();

            LeakDetector.release(sidecarHost);

            windowListeners.clear();
        }

        // With a null guard, a null quote zone ends disposal here. With a non-null guard, destroy
        // is called on the quote zone without this check.
        if (PositionRolloverSidecarFactory.getGuard() == null && quoteZone == null)
        {
            return;
        }

        quoteZone.destroy();
    }

    @Override
    protected void onCloseWindow()
    {
        // With a null guard, the controller can veto closing: confirmClose returning false leaves
        // the window open.
        if (PositionRolloverSidecarFactory.getGuard() == null && !getController().confirmClose())
        {
            return;
        }

        super.onCloseWindow();
    }

    @Override
    public void applyShowState(boolean showState, boolean emptyContent)
    {
        // With a null guard, a request to show a window whose controller has completed disposes it
        // instead, and every other request goes to the superclass. With a non-null guard the call
        // does nothing.
        if (PositionRolloverSidecarFactory.getGuard() == null)
        {
            if (showState && getController().isCompleted())
            {
                dispose();

                return;
            }

            super.applyShowState(showState, emptyContent);
        }
    }

    @Override
    public void setVisible(boolean b)
    {
        // Same rule as applyShowState. Hiding always reaches the superclass when the guard is
        // null, because the completion check applies only when b is true.
        if (PositionRolloverSidecarFactory.getGuard() == null)
        {
            if (b && getController().isCompleted())
            {
                dispose();

                return;
            }

            super.setVisible(b);
        }
    }

    public void registerWindowListener(WindowListener listener)
    {
        windowListeners.add(listener);
    }

    public void unregisterWindowListener(WindowListener listener)
    {
        windowListeners.remove(listener);
    }

    public void fireWindowOpened()
    {
        // Each listener gets a null event. With a non-null guard, only the first listener is
        // notified.
        for (WindowListener listener : windowListeners)
        {
            listener.windowOpened(null);

            if (PositionRolloverSidecarFactory.getGuard() != null)
            {
                break;
            }
        }
    }

    @Override
    public Contract2 getPrimaryInstrument()
    {
        return getController().getReferenceContract();
    }

    @Override
    public boolean matchesInstrument(Contract2 instrument)
    {
        return Contract2.matches(instrument, getController().getReferenceContract());
    }

    @Override
    public ChartContract getChartSettings()
    {
        // A new SingleContractChart is built on each call from the current reference contract, so
        // the result follows contract changes on the controller.
        ChartContract customChart = new SingleContractChart(getController().getReferenceContract());

        return customChart;
    }

    @Override
    public void replaceChartSettings(ChartContract newEntry)
    {
        logger.warn("Contract replacement is not supported");
    }

    @Override
    public void replaceExtendedEntry(Contract2 newEntry)
    {
        logger.warn("EC replacement is not supported");
    }

    @Override
    public void addWinTabListener(WintabEventListener listener)
    {
        // Wintab listeners are registered on the controller rather than on this window, and
        // removeWinTabListener undoes the same registration.
        getController().addListener(listener);
    }

    @Override
    public void removeWinTabListener(WintabEventListener listener)
    {
        getController().removeListener(listener);
    }

    /**
     * Static accessors give package code access to the private content panel; setContentPanel
     * returns the panel it stored.
     */
    static JPanel setContentPanel(PositionRolloverWindow object,
                                   JPanel jPanel1) {
        return object.contentPanel = jPanel1;
    }

    static JPanel getContentPanel(PositionRolloverWindow object) {
        return object.contentPanel;
    }
}
