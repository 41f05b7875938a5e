package feature.blotter;

import jalrotor.trades.SelectorItem;

/**
 * The day combo entries of a blotter page. Without the page's day selector only the runs of days
 * are chosen from: a request for the checked days falls back to today.
 */
class SelectorComboModel extends SelectorItem {

    private static final long serialVersionUID = 1L;

    final AbstractBlotterPage page;

    SelectorComboModel(AbstractBlotterPage page, Mode mode) {
        super(mode);
        this.page = page;
    }

    @Override
    public void selectDays(int count) {
        if (count < 1 && page != null && page.getPageContext() != null && !page.hasDefaultDays()) {
            super.selectDays(1);
            return;
        }
        super.selectDays(count);
    }
}
