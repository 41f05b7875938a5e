package ia.altatec.view;

import ia.altatec.model.AltaTecPanel;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * Keeps the series selector in step with its panel: a changed filter rebuilds the items, a new
 * date format relabels them, and new fits or colours redraw them. Events are then handed on to
 * the next listener, if any.
 */
class PanelListener implements WintabEventListener {

    private final OptionViewFormatter formatter;
    private final WintabEventListener next;

    PanelListener(OptionViewFormatter formatter, WintabEventListener next) {
        this.formatter = formatter;
        this.next = next;
    }

    @Override
    public void onWintabEvent(WintabEvent event) {
        if (event == AltaTecPanel.EVENT_EXCHANGE || event == AltaTecPanel.EVENT_ROOT
                || event == AltaTecPanel.EVENT_MONTH || event == AltaTecPanel.EVENT_YEAR
                || event == AltaTecPanel.EVENT_FUTURE) {
            formatter.rebuildItems();
        } else if (event == WintabEvent.DATE_FORMAT_CHANGED) {
            formatter.onDateFromatChange();
        } else if (event == AltaTecPanel.EVENT_FIT || event == AltaTecPanel.EVENT_REFRESH) {
            formatter.refreshView();
        }
        if (next != null) {
            next.onWintabEvent(event);
        }
    }
}
