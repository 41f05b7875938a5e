/*
 * Destination callback that asks the manager for the client order's QUESTION process mode. When
 * that mode is a popup mode, it shows a ticket-owner message on the order's component. The text is
 * built from the order's display name and the destination manager's ticket-owner entity attribute,
 * and it is shown later through invokeLater.
 */
package feature.blotter;

import feature.destination.DestinationMgr;
import feature.destination.DestinationMgr$EntityAttribType;
import feature.destination.Destination2;

import jclient.Order;

class PopupDestinationHandler extends feature.destination.DestinationCallback
{
    final BlotterManager manager;
    final Order client;

    PopupDestinationHandler(BlotterManager owner, Order client)
    {
        this.manager = owner;
        this.client = client;
    }

    @Override public boolean needsResult()
    {
        return true;
    }

    @Override public void onResult(final Destination2 dest)
    {
        final boolean sim = BlotterManager.isSimulated();
        // Outside simulation, an inactive client order ends the callback before the process mode
        // is queried.
        if (!sim && !client.isActive()) return;

        final BlotterManager.ProcessMode process =
            manager.getProcessMode(client, dest, BlotterManager.ProcessType.QUESTION);
        // POPUP always proceeds; HIDDEN_POPUP proceeds only outside simulation; any other mode
        // returns.
        if (process != BlotterManager.ProcessMode.POPUP
                && (sim || process != BlotterManager.ProcessMode.HIDDEN_POPUP))
            return;
        final String entityId = trader.common.tag.Tags.TICKET_OWNER_MESSAGE.format(new String[] {
                client.getDisplayName(),
                BlotterManager.getClientAppStatic().getServices().getDestinationMgr().getEntityAttrib(
                    client, DestinationMgr$EntityAttribType.TICKET_OWNER_ENTITY)
            }
        );
        final Order order = client;
        jutils.StringUtils.invokeLater(new Runnable() {
            @Override public void run()
            {
                jutils.StringUtils.showMessage(order.component(), entityId, true);
            }
        });
    }
}
