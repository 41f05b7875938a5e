package ia.altatec.view;

import java.awt.Color;
import java.awt.Rectangle;

import altatec.chart.ChartSeries;
import altatec.chart.ColorChoiceModel;

import com.ib.jolt.gui.components.cspanel.BasicItemDescriptor;

import feature.volatilitylab.ui.IItemDecorator;

import ia.altatec.model.AltaTecPanel;

/**
 * One chart series as an item of the option view's series selector: its short label in the
 * panel, its full label in the popup, and the colour the chart draws the series in.
 */
public class EdtTask extends BasicItemDescriptor<EdtTask, Void> {

    private static final int MARKER_SIZE = 8;

    private final ChartSeries series;
    private final OptionViewFormatter formatter;

    public EdtTask(ChartSeries series, String tagName, AltaTecPanel panel, OptionViewFormatter formatter) {
        super(tagName,
              formatter.getShortItemLabel(series, panel, IItemDecorator.Location.Panel),
              new Rectangle(0, 0, MARKER_SIZE, MARKER_SIZE),
              null,
              tagName + ":" + series.getKey(),
              formatter.getItemLabel(series, panel, IItemDecorator.Location.Popup),
              formatter.getItemLabel(series, panel, IItemDecorator.Location.Popup));
        this.series = series;
        this.formatter = formatter;
    }

    public ChartSeries getSeries() {
        return series;
    }

    /** The colour the chart gives the series now; colours are assigned anew on every rebuild. */
    @Override
    public Color getSelectedColor() {
        ColorChoiceModel colors = formatter.getColorModel();
        return colors == null ? Color.GRAY : colors.colorOf(series);
    }
}
