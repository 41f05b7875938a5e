/*
 * Gates typed input on a blotter page and passes entered text on to that page. Outside the
 * alternate flow, a row accepts input only when it is non-null, input-enabled and not locked on
 * the page, and the page is not read-only.
 */
package jclient;

import trader.common.data.table.IUserInputAcceptor;
import trader.common.data.table.UserInputAdapter;

class PageInputFilter extends UserInputAdapter {
    final BlotterComponent page;

    PageInputFilter(BlotterComponent paramBlotterComponent) {
        this.page = paramBlotterComponent;
    }

    @Override
    public boolean acceptsInput(final OrderRow ctx) {
        if (ClientContext.isAlternateFlow())
            return ctx.isInputEnabled();
        if (ctx == null)
            return false;
        else if (!ctx.isInputEnabled())
            return false;
        else if (page.isRowLocked(ctx))
            return false;
        return !page.isReadOnly();
    }

    @Override
    public void stringEntered(String paramString, OrderRow ctx, IUserInputAcceptor.SymbolInfo paramB) {
        // Outside the alternate flow only ChangeableRow rows reach the page; otherwise the call is
        // logged as an error and nothing is entered.
        if (!ClientContext.isAlternateFlow() && ctx instanceof ChangeableRow) {
            page.stringEntered(paramString, (ChangeableRow) ctx, paramB);
            return;
        }
        BlotterComponent.logger().error(new java.lang.StringBuilder().append("Error: Page.stringEntered() called with ").append(ctx.getClass()).toString());
    }
}
