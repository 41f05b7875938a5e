/*
 * Confirmation panel that shows an account's tick rating as a colored icon with a description
 * under a titled border. loadContent opens a TickSubscription keyed by the account spec and
 * profile and requests tick info. finishLoading waits up to two seconds for that info through the
 * client's futures helper and renders the result on the event thread. Restricted accounts get no
 * content, and release destroys the subscription.
 */
package trader.order.confirm;

import torlerel.TickInfo;
import torlerel.TickRequestKey;
import torlerel.TickSubscription;

import jalrotor.def.AccountSpec;

import java.awt.Color;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jclient.ClientContext;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tags;

import twslaunch.jclient.FlowBoxLayout;

public class TickDataPanel extends ConfirmPanelBase {

    /**
     * Icon tints used by iconFor: green for level 2, amber for level 0 and lime for level 1.
     */
    private static Color greenColor = new Color(31, 175, 119);
    private static Color amberColor = new Color(242, 192, 87);
    private static Color limeColor = new Color(152, 196, 47);

    private TickSubscription tickSubscription;
    private CompletableFuture<TickInfo> tickFuture;

    @Override
    protected void buildContent() {
        setLayout(new FlowBoxLayout(1));
    }

    @Override
    protected void loadContent() {
        final int flow = ConfirmPanelBase.flowFlag();

        if (flow != 0) {
            if (confirmData().account().isRestricted()) {
                clearContents();
                return;
            }

            tickSubscription =
                new TickSubscription(TickRequestKey.of(confirmData().account().accountSpec()), confirmData().account().profile());
        }

        tickFuture = tickSubscription.request();
    }

    private void clearContents() {
        setBorder(null);
        removeAll();
    }

    @Override
    public void finishLoading() {
        if (ConfirmPanelBase.skipFlag() == 0) {
            if (confirmData().account().isRestricted()) {
                return;
            }

            // The timeout helper is given null as its fallback argument; showTickData handles a
            // null tick by clearing the panel.
            ClientContext.instance().futures().withTimeout(tickFuture, null, 2, TimeUnit.SECONDS)
                         .thenAcceptAsync(this::showTickData, StringUtils.EDT_EXECUTOR);
        }
    }

    private static Icon iconFor(TickInfo tick, AccountSpec accountSpec) {
        final int flow = ConfirmPanelBase.flowFlag();
        int level = tick.hasRating() ? 1 : 0;

        // With flowFlag nonzero, a tick without a rating, or an account that hides ratings, gets
        // the no-rating icon; otherwise the level picks a tinted 20 x 20 icon, so level 1 gives
        // the medium icon in lime. Any other level returns null, which leaves the label without an
        // icon.
        if (flow != 0) {
            if (level == 0) {
                return Icons.RATING_NONE.icon();
            }

            if (accountSpec.hidesRating()) {
                return Icons.RATING_NONE.icon();
            }

            level = tick.level();
        }

        switch (level) {
            case 0:
                return Icons.RATING_LOW.colored(amberColor, 20, 20);
            case 1:
                return Icons.RATING_MEDIUM.colored(limeColor, 20, 20);
            case 2:
                return Icons.RATING_HIGH.colored(greenColor, 20, 20);
            default:
                return null;
        }
    }

    @Override
    public void release() {
        if (ConfirmPanelBase.skipFlag() == 0 && tickSubscription == null) {
            return;
        }

        tickSubscription.destroy();
    }

    private void showTickData(TickInfo tick) {
        if (ConfirmPanelBase.skipFlag() == 0) {
            if (tick != null) {
                confirmData().account().profile().fullName();

                // A pending tick that has no rating gets the titled border but no label.
                if (tick.hasRating() || tick.isPending()) {
                    setBorder(ComponentUtils.titledBorder(Tags.TICK_DATA.text()));
                }

                if (tick.hasRating()) {
                    JLabel label = new JLabel(iconFor(tick, confirmData().account().accountSpec()));

                    label.setText(TickInfo.describe(tick));
                    label.setHorizontalAlignment(SwingConstants.LEFT);
                    add(label);
                }

                // The subscription is desubscribed once a result has been shown; release later
                // destroys it.
                tickSubscription.desubscribe();
                return;
            }

            clearContents();
        }
    }
}
