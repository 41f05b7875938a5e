package com.ib.chart.timesales.columns;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.TimeZone;

import javax.swing.JComponent;

import com.ib.chart.timesales.Row;

import cybezo.settings.IConfigurableColumn;
import cybezo.settings.TimeSalesConfig;

import jcolumn.HeaderRendererColumn;

import jtable.basic.CellContext;
import jtable.basic.NonEditableColumn;
import jtable.jtsrow.TableRow;

import solleza.settings.corpEventsKey;

/**
 * A time and sales column whose cells are coloured by how the trade's price moved against the
 * previous trade: up, down or unchanged. The colour tag of a cell is kept on its renderer, so
 * decorations drawn later (tick dots) can read it.
 */
public abstract class ColoredColumn extends NonEditableColumn<Row, CellContext<Row>>
        implements IConfigurableColumn<Row, CellContext<Row>>, HeaderRendererColumn {

    /** How a trade's price moved. */
    public enum ColorTag {
        UP,
        DOWN,
        NO_CHANGE
    }

    /** The settings group of the column colours. */
    public static final corpEventsKey COLORS = new corpEventsKey("timeSalesColors");

    private static final String TAG_PROPERTY = "ColoredColumn.colorTag";

    private static volatile String[] guard = new String[0];

    private Color foreground;
    private Color background;
    private Color selectedForeground;
    private Color selectedBackground;
    private Color gridColor;

    /** The shared mode of the time and sales columns; null turns their extras off. */
    public static String[] getGuard() {
        return guard;
    }

    public static void setGuard(String[] value) {
        guard = value;
    }

    /** The colour tag the renderer was last given; NO_CHANGE when none. */
    public static ColorTag colorTagOf(Component renderer) {
        Object tag = renderer instanceof JComponent ? ((JComponent) renderer).getClientProperty(TAG_PROPERTY) : null;
        return tag instanceof ColorTag ? (ColorTag) tag : ColorTag.NO_CHANGE;
    }

    /** How the row's last price moved against the previous one. */
    public static ColorTag colorTagOf(Row row) {
        double last = row.getLastPrice();
        double previous = row.getPreviousLastPrice();
        if (last == Double.MAX_VALUE || previous == Double.MAX_VALUE || last == previous) {
            return ColorTag.NO_CHANGE;
        }
        return last > previous ? ColorTag.UP : ColorTag.DOWN;
    }

    /** The width the column starts with. */
    public abstract int getDefaultWidth();

    @Override
    public int getPreferredWidth() {
        return getDefaultWidth();
    }

    /** A click on the row's cell. */
    public void onClick(CellContext<Row> context, Row row, MouseEvent evt) {
        onCellClicked(context, row, evt);
    }

    /** Colours the cell by the row's price move and the column's colours. */
    public void prepareRenderer(CellContext<Row> context, Row row, Component comp, boolean isSelected, boolean hasFocus) {
        ColorTag tag = row == null ? ColorTag.NO_CHANGE : colorTagOf(row);
        if (comp instanceof JComponent) {
            ((JComponent) comp).putClientProperty(TAG_PROPERTY, tag);
        }
        if (isSelected) {
            if (selectedBackground != null) {
                comp.setBackground(selectedBackground);
            }
            if (selectedForeground != null) {
                comp.setForeground(selectedForeground);
            }
            return;
        }
        if (background != null) {
            comp.setBackground(background);
        }
        Color fg = tagColor(tag);
        if (fg != null) {
            comp.setForeground(fg);
        }
    }

    private Color tagColor(ColorTag tag) {
        TimeSalesConfig config = TimeSalesConfig.current();
        if (config != null) {
            switch (tag) {
                case UP:
                    return config.getUpColor();
                case DOWN:
                    return config.getDownColor();
                default:
                    if (config.getUnchangedColor() != null) {
                        return config.getUnchangedColor();
                    }
                    break;
            }
        }
        return foreground;
    }

    @Override
    public void renderValue(CellContext<Row> context, Row row, Component cell, boolean selected, boolean focus) {
        prepareRenderer(context, row, cell, selected, focus);
    }

    @Override
    public void setForegroundColor(Color c) {
        foreground = c;
    }

    @Override
    public void setBackgroundColor(Color c) {
        background = c;
    }

    @Override
    public void setSelectedForegroundColor(Color c) {
        selectedForeground = c;
    }

    @Override
    public void setSelectedBackgroundColor(Color c) {
        selectedBackground = c;
    }

    @Override
    public void setGridColor(Color c) {
        gridColor = c;
    }

    public Color getGridColor() {
        return gridColor;
    }

    @Override
    public void setTimeZone(TimeZone tz) {
        // a column showing no time has nothing to convert; time columns override this
    }

    /** The column colours change with the colour settings. */
    @Override
    public boolean dependsOn(corpEventsKey key) {
        return COLORS.equals(key);
    }

    @Override
    public boolean isApplicable(TableRow row) {
        return row != null;
    }

    @Override
    public String getHeaderText() {
        return ji18n.Language.get(getDescription().getNameKey());
    }

    @Override
    public int getColumnId() {
        return getDescription().getId();
    }
}
