/*
 * Removes its FilterRow's filter from the row's container, then drops that filter's entry from the
 * container's filter-view map.
 */
package scanner.filter;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class RemoveFilterAction extends ActionBase {
    final FilterRow this$0;

    RemoveFilterAction(FilterRow this$0, Tag name) {
        super(name);
        this.this$0 = this$0;
    }

    @Override
    public void performAction(ActionEvent event) {
        FilterRow.containerOf(this$0).removeFilter(FilterRow.filterOf(this$0));
        FilterRow.containerOf(this$0).getFilterViews().remove(FilterRow.filterOf(this$0));
    }
}
