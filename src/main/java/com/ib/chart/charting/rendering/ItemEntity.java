package com.ib.chart.charting.rendering;

import java.awt.Shape;

import org.jfree.chart.entity.XYItemEntity;
import org.jfree.data.xy.XYDataset;

/**
 * Entity of a data item drawn on a chart: the area of one item of a series. Entity lookups prefer
 * it over plot tools and labels.
 */
public class ItemEntity extends XYItemEntity {

    private static final long serialVersionUID = 1L;

    public ItemEntity(Shape area, XYDataset dataset, int series, int item, String toolTipText, String urlText) {
        super(area, dataset, series, item, toolTipText, urlText);
    }
}
