package trader.permticket.embed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import trader.common.tag.Tags;

/**
 * A click on a mode label of the collapsed side panel switches to that mode (the label's title
 * names it) and expands the panel.
 */
class FinancialsPeriod extends MouseAdapter {
    final RelativePriceComboPopup<?> popup;
    final String title;

    FinancialsPeriod(RelativePriceComboPopup<?> popup, String title) {
        this.popup = popup;
        this.title = title;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        boolean firstMode = Tags.FIRST_MODE_TITLE.text().equals(title);
        RelativePriceComboPopup.expand(popup);
        RelativePriceComboPopup.selectMode(popup, title, firstMode);
    }
}
