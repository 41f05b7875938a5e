/*
 * Hotkey action that creates an order for one leg with a fixed side and price type. The
 * constructor fills the action's defaults with the side, the price type and PriceType.DEFAULT as
 * default price type, and labels the action after the price type. perform hands the work to an
 * OrderLegActionRunner through execute, while executeAction gives access to the inherited
 * CreateOrderAction.perform that perform overrides.
 */
package feature.spreadbuilder.ui;

import java.awt.Component;
import java.util.concurrent.atomic.AtomicReference;

import jclient.ClientContext;
import jclient.PriceType;

import pelbetec.ActionException;
import pelbetec.CreateOrderAction;
import pelbetec.selection.SelectionContext;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

class OptionSpreadHotkeyMgr$OrderLegAction extends CreateOrderAction {

    private final char m_side;

    /**
     * Delegates with Tags.NONE, side '0' and PriceType.NONE.
     */
    private OptionSpreadHotkeyMgr$OrderLegAction()
    {
        this(Tags.NONE, '0', PriceType.NONE);
    }

    public OptionSpreadHotkeyMgr$OrderLegAction(Tag tag, char side, PriceType pricetype)
    {
        super(tag);
        m_side = side;
        defaults().setSide(side);
        defaults().setPriceType(pricetype);
        defaults().setDefaultPriceType(PriceType.DEFAULT);
        setLabel(labels().labelFor(pricetype));
    }

    @Override
    public void perform(ClientContext clientContext, Component component)
        throws ActionException
    {
        SelectionContext selection = selectionFor((Object) component);
        // OrderLegActionRunner may store an error here instead of throwing; it is rethrown after execute
        // returns.
        final AtomicReference<ActionException> asyncErrorHolder = new AtomicReference<ActionException>();
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        try {
            execute(component, new OrderLegActionRunner(this, selection, clientContext, component, asyncErrorHolder));
        }
        catch(ActionException e)
        {
            // An error thrown directly by execute goes through wrapError, which returns it
            // unchanged.
            throw wrapError(e);
        }
        if (guard == null)
        {
            return;
        }
        if (asyncErrorHolder.get() != null)
        {
            // The stored error is rethrown only after execute has returned normally.
            throw wrapError(asyncErrorHolder.get());
        }
        // lastSelection is cleared only after a run that produced no error.
        lastSelection = null;
    }

    public void executeAction(ClientContext clientContext, Component component)
        throws ActionException
    {
        super.perform(clientContext, component);
    }

    /**
     * Gives package code access to the side, which is private to this class.
     */
    static char sideOf(OptionSpreadHotkeyMgr$OrderLegAction action)
    {
        return action.m_side;
    }

    private static ActionException wrapError(ActionException e)
    {
        return e;
    }
}
