package feature.volatilitylab.volatilitycharttool;

import javax.swing.JComponent;

/**
 * The presenter of a volatility chart tool tab: its chart is drawn by the renderer the tab's
 * content makes, on first use.
 */
public class ViewState extends ChartToolState {

    private ChartRenderer view;

    public ViewState(VolatilityChartToolState tab) {
        super(tab);
    }

    @Override
    public JComponent getView() {
        if (view == null) {
            VolatilityChartToolState tab = (VolatilityChartToolState) getTab();
            view = tab.getContent().createRenderer(tab);
        }
        return view;
    }

    /** Starts over with fresh data and redraws the chart once it is shown. */
    @Override
    public void refresh() {
        super.refresh();
        if (view != null) {
            view.refresh();
        }
    }
}
