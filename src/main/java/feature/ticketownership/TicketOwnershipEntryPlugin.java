/*
 * Base for plugins that react to an order entered on one of three kinds of ticket, with static
 * factories choosing the subclass for each target. processOrder asks the TicketOwnershipMgr of the
 * order's context for account data asynchronously. The callback builds an ownership event tagged
 * with this plugin's id, applies order times to the order, and may then schedule the manual order
 * time intro message.
 */
package feature.ticketownership;

import feature.messages.Messages;
import feature.ticketownership.ui.ManualOrderTimeIntroMessage;

import norrivio.attribs.ticketownership.OatsOrderTime;

import jclient.Order;

import trader.cm.Result;
import trader.extendedentry.attached.eventDescriptionFieldKey;
import trader.permticket.embed.PersistentOrderTicket;
import trader.permticket.flowline.FlowLineOrderEditor;

public abstract class TicketOwnershipEntryPlugin<T> implements Bindable<T> {

    private static final String PLUGIN_ID = "TicketOwnershipOrderEntryPlugin";

    public static TicketOwnershipEntryPlugin<PersistentOrderTicket> forEmbed() {
        return new OrderTicketOwnershipPlugin();
    }

    public static TicketOwnershipEntryPlugin<FlowLineOrderEditor> forFlowLine() {
        return new FlowLineOwnershipPlugin();
    }

    public static TicketOwnershipEntryPlugin<eventDescriptionFieldKey> forExtendedEntry() {
        return new OrderEntryOwnershipPlugin();
    }

    protected TicketOwnershipEntryPlugin() {
    }

    /**
     * Protected so subclasses can replace how the event is built; the default tags it with
     * PLUGIN_ID.
     */
    protected TicketOwnershipOrderEvent createEvent(final TicketOwnershipMgr state, final Order o) {
        return state.onOrderChanged(o, PLUGIN_ID);
    }

    protected void processOrder(final Order mass, final boolean allowShowIntro) {
        boolean sim = TicketOwnershipMgr.isSimulation();
        // Outside simulation, the order must be non-empty and active to go on; in simulation, the
        // Order.isEmpty result alone decides.
        boolean proceed = Order.isEmpty(mass);
        if (!sim) {
            if (proceed) {
                return;
            }
            proceed = mass.isActive();
        }
        if (!proceed) {
            return;
        }
        TicketOwnershipMgr state = TicketOwnershipMgr.getInstance(mass.getContext());
        state.fetchAccountAsync(OatsOrderTime.createQuery(mass, mass.getAttributes()), (e) -> {
            processEvent(state, mass, allowShowIntro, e);
        });
    }

    private void processEvent(final TicketOwnershipMgr state, final Order o,
            final boolean allowShowIntro, final Result event) {

        TicketOwnershipOrderEvent toe =
                createEvent(state, o);

        // In live mode, a change event fires only when order times were applied, and the intro
        // then needs both allowShowIntro and the event's showIntro. Outside live mode, the intro
        // is scheduled exactly when order times were applied.
        boolean live = TicketOwnershipMgr.isLive();
        boolean applied = state.applyOrderTimes(o, toe);
        if (live) {
            if (applied) {
                o.fireChanged();
            }
            applied = allowShowIntro;
        }

        if (live) {
            if (!applied) {
                return;
            }
            applied = toe.showIntro();
        }

        if (!applied) {
            return;
        }

        // Scheduling goes through TicketOwnershipMgr with the event, which may delay the message.
        TicketOwnershipMgr.runDelayedIfNeeded(toe, () -> {
            sendIntroMessage(o);
        });
    }

    private static void sendIntroMessage(final Order o) {
        Messages.MANUAL_ORDER_TIME_INTRO.show(o, ManualOrderTimeIntroMessage.ActionType.TRANSMIT);
    }

}
