package jalrotor.trades;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

import belvalio.UISettings;

import jclient.ClientContext;

import jutils.CalendarDate;

/**
 * The items of a day selector: the day entries, the range and command items, and the day they
 * count back from. The day entries are the items that stand for a day of the week.
 */
public class PricingLoader extends DefaultComboBoxModel<Object> {

    private CalendarDate today = new CalendarDate();
    private boolean wideList;

    /** The day the items count back from. */
    public CalendarDate getToday() {
        return today;
    }

    /** Moves the items to a new day and tells the list its items changed. */
    public void setToday(CalendarDate today) {
        this.today = today;
        fireContentsChanged(this, 0, Math.max(0, getSize() - 1));
    }

    /** True when the popup list is wider than the combo and keeps its own width. */
    public boolean isWideList() {
        return wideList;
    }

    public void setWideList(boolean wideList) {
        this.wideList = wideList;
    }

    /** The items that stand for a day of the week, in list order. */
    public List<PortfolioObserver> getDayItems() {
        List<PortfolioObserver> days = new ArrayList<>();
        for (int i = 0; i < getSize(); i++) {
            Object item = getElementAt(i);
            if (item instanceof PortfolioObserver) {
                days.add((PortfolioObserver) item);
            }
        }
        return days;
    }

    /** The look settings of the session, which decide the fonts of the items. */
    public UISettings getUiSettings() {
        return ClientContext.getInstance().getUiSettings();
    }
}
