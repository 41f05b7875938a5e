package feature.volatilitylab.volatilitycharttool;

import javax.swing.JComponent;
import javax.swing.JPanel;

import feature.volatilitylab.base.VolatilityLabContent;

/**
 * The presenter of a volatility chart tool tab: its view is the tab's lab panel, whose body is the
 * chart the tab's content renders, made on first use.
 */
public class ViewState extends ChartToolState {

    private ChartToolContainer view;

    private ChartRenderer chart;

    public ViewState(VolatilityChartToolState tab) {
        super(tab);
    }

    /** The lab panel the tab shows; its body is the chart. */
    @Override
    public JComponent getView() {
        if (view == null) {
            view = new ChartToolContainer(this) {
                @Override
                protected JComponent createHeader() {
                    // The chart tool has no controls above its chart.
                    return new JPanel();
                }

                @Override
                protected JComponent createBody() {
                    return getChart();
                }

                @Override
                public void update(VolatilityLabContent content) {
                    getChart().refresh();
                }
            };
        }
        return view;
    }

    /** The chart drawn by the renderer the tab's content makes. */
    ChartRenderer getChart() {
        if (chart == null) {
            VolatilityChartToolState tab = (VolatilityChartToolState) getTab();
            chart = tab.getContent().createRenderer(tab);
        }
        return chart;
    }

    /** Starts over with fresh data and redraws the chart once it is shown. */
    @Override
    public void refresh() {
        super.refresh();
        if (chart != null) {
            chart.refresh();
        }
    }
}
