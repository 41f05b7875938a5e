/*
 * An action built from a Tag name and a ContextKey that asks its FilterContainer to open its view
 * when performed.
 */
package scanner.filter;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.ContextKey;
import trader.common.tag.Tag;

class ViewAction extends ActionBase {
    final FilterContainer this$0;

    ViewAction(FilterContainer this$0, Tag name, ContextKey contextKey) {
        super(name, contextKey);
        this.this$0 = this$0;
    }

    @Override
    public void performAction(ActionEvent event) {
        this$0.openView();
    }
}
