/*
 * Builds a futures term structure tab. Common settings come from the element, and each
 * SelectedDate child becomes a custom date. The custom-days content is filled with default days
 * after those dates are set, and the tab is refreshed once the custom days are attached.
 */
package feature.tabs;

import feature.futtermstruct.FutTermContent;
import feature.volatilitylab.base.CustomDate;
import feature.volatilitylab.base.CustomDaysContent;

import solleza.settings.TimePeriod;

import java.util.ArrayList;
import java.util.List;

import belvalio.AbstractContent;

import jutils.StringUtils;

import mivalia.parser.DomNodeWrapper;

class FutTermBuilder extends TabBuilder {
    @Override
    public TabContent<AbstractContent> createContent(DomNodeWrapper element, TabContext context) {
        FutTermContent tabValue = new FutTermContent();
        readCommonSettings(tabValue, element);

        CustomDaysContent closeDateTab = new CustomDaysContent();
        closeDateTab.setSelectedItems(readCustomDates(element));
        closeDateTab.fillDefaultDays();
        tabValue.setCustomDays(closeDateTab);
        tabValue.refresh();
        return TabUtils.toTabContent(tabValue);
    }

    private List<DomNodeWrapper> readSelectedDates(DomNodeWrapper element) {
        return element.selectNodes("SelectedDate");
    }

    /**
     * Returns one date per SelectedDate child, in document order. customDate wins over fixedPeriod
     * when both are non-empty, and fixedPeriod is parsed as a TimePeriod. A child with neither
     * becomes CustomDate.today.
     */
    protected List<CustomDate> readCustomDates(DomNodeWrapper element) {
        List<DomNodeWrapper> elements = readSelectedDates(element);
        List<CustomDate> customDates = new ArrayList<CustomDate>(elements.size());
        for (DomNodeWrapper info : elements) {
            CustomDate date = null;
            String daysPref = info.getAttribute("customDate");
            String monthPref = info.getAttribute("fixedPeriod");
            if (StringUtils.isNotEmpty(daysPref)) {
                date = new CustomDate(daysPref);
            } else if (StringUtils.isNotEmpty(monthPref)) {
                TimePeriod period = TimePeriod.parse(monthPref);
                date = new CustomDate(period);
            }
            if (date == null) {
                date = CustomDate.today;
            }
            customDates.add(date);
        }
        return customDates;
    }
}
