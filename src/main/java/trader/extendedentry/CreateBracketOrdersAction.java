/*
 * A hotkey action that makes the component's hotkey handler create attached profit-taker and
 * stop-loss orders in a single call, passing the two strategies in that order.
 */
package trader.extendedentry;

import java.awt.Component;

import jclient.ClientContext;

import pelbetec.OrderHotkeyAction;

import syvivio.AttachedOrderStrategy;

import jutils.StringUtils;

import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;
import trader.permticket.AttachedOrderHandler;

public class CreateBracketOrdersAction extends OrderHotkeyAction
{
    public CreateBracketOrdersAction() {
        super( Tags.HOTKEY_CATEGORY.getKey(), true );
    }

    @Override
    public void execute(final ClientContext clientContext, final Component comp )
    {
        HotkeyHandler2 handler = getHotkeyHandler(comp);
        if (handler instanceof AttachedOrderHandler)
        {
            ((AttachedOrderHandler) handler)
                .createAttachedOrders(comp, AttachedOrderStrategy.PROFIT_TAKER, AttachedOrderStrategy.STOP_LOSS);
            return;
        }

        // Any handler that is not an AttachedOrderHandler, null included, turns the action into a
        // no-op that is only logged.
        StringUtils.log("CreateBracketOrdersAction is ignored because of unexpected handler: " + handler);
    }
}
