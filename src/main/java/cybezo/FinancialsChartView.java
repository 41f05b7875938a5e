package cybezo;

import feature.company.fundamentals.logic.FundamentalsModel;

import javax.swing.JComponent;

import veldaren.wintab.WintabColorSchemaStyle;

/**
 * The chart of a company's financials shown in the fundamentals window.
 */
public interface FinancialsChartView {

    /** The component that draws the chart; null before init. */
    JComponent getComponent();

    /** Builds the chart on the model and follows its changes. */
    void init(FundamentalsModel dataModel);

    /** Stops following the model. */
    void destroy();

    void applyColorSchema(WintabColorSchemaStyle style);

    /** Draws the chart exactly this wide. */
    void setDrawWidth(int width);
}
