package com.ib.chart.charting.legend;

import org.jfree.chart.LegendItem;
import org.jfree.chart.block.Block;

import jutils.pattern.functor.Transformer2;

/**
 * A legend item drawn from blocks: a copy of another item that can carry a factory for its primary
 * block (the symbol column) and one for its secondary block (the text column). A missing factory
 * leaves the legend's default for that column.
 */
public class ColumnSpec2 extends LegendItem {

    private static final long serialVersionUID = 1L;

    private transient Transformer2<ColumnSpec2, Block> primaryBlockFactory;
    private transient Transformer2<ColumnSpec2, Block> secondaryBlockFactory;

    /** A copy of every property of the source item. */
    public ColumnSpec2(LegendItem source) {
        super(source.getLabel(), source.getDescription(), source.getToolTipText(), source.getURLText(),
                source.isShapeVisible(), source.getShape(), source.isShapeFilled(), source.getFillPaint(),
                source.isShapeOutlineVisible(), source.getOutlinePaint(), source.getOutlineStroke(),
                source.isLineVisible(), source.getLine(), source.getLineStroke(), source.getLinePaint());
        setDataset(source.getDataset());
        setDatasetIndex(source.getDatasetIndex());
        setSeriesKey(source.getSeriesKey());
        setSeriesIndex(source.getSeriesIndex());
        setLabelFont(source.getLabelFont());
        setLabelPaint(source.getLabelPaint());
        setFillPaintTransformer(source.getFillPaintTransformer());
    }

    public Transformer2<ColumnSpec2, Block> getPrimaryBlockFactory() {
        return primaryBlockFactory;
    }

    public void setPrimaryBlockFactory(Transformer2<ColumnSpec2, Block> factory) {
        this.primaryBlockFactory = factory;
    }

    public Transformer2<ColumnSpec2, Block> getSecondaryBlockFactory() {
        return secondaryBlockFactory;
    }

    public void setSecondaryBlockFactory(Transformer2<ColumnSpec2, Block> factory) {
        this.secondaryBlockFactory = factory;
    }
}
