package jclient.page;

import java.util.Set;

import feature.selector.menu.ConfirmListener;

import norrivio.attribs.history.CompletedEventType;

import veldaren.enumfilter.EnumFilter;

/**
 * The OK and Cancel handler of a completed-event filter page: OK stores the types checked on the
 * page into the filter, Cancel shows the filter's selection on the page again.
 */
final class ComboTooltip implements ConfirmListener {

    final CompletedFilterPage page;
    final EnumFilter<CompletedEventType> filter;

    ComboTooltip(CompletedFilterPage page, EnumFilter<CompletedEventType> filter) {
        this.page = page;
        this.filter = filter;
    }

    @Override
    public void onOK() {
        Set<CompletedEventType> selected = page.getFilterPanel().getSelectedTypes();
        filter.setSelected(selected);
    }

    @Override
    public void onCancel() {
        page.refresh();
    }
}
