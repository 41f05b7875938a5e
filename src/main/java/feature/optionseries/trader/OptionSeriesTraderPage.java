package feature.optionseries.trader;

import java.awt.Component;

import trader.option.gui.OptionTraderPage;

/**
 * The page of an option series trader: an option trader page whose chain part shows the option
 * series panel set as its content.
 */
public class OptionSeriesTraderPage extends OptionTraderPage {
    private static final long serialVersionUID = 1L;

    private Component content;

    public OptionSeriesTraderPage(OptionSeriesTraderFacade facade) {
        super(facade);
    }

    /** What the chain part of the page shows: the series panel once one is set. */
    public Component content() {
        return content != null ? content : bm();
    }

    /** Shows the component (the series panel) in the chain part of the page. */
    public void setContent(Component content) {
        this.content = content;
        setChainComponent(content);
    }
}
