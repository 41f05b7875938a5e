package com.ib.chart.charting.tooltip;

import java.awt.Shape;

import org.jfree.chart.entity.ChartEntity;

/**
 * Chart entity of an item that shows its own tooltip window: the mouse handling finds it by its
 * area and shows or hides the owner's tooltip.
 */
public class TooltipEntity extends ChartEntity {

	private static final long serialVersionUID = 1L;

	private final transient CellValueCalculator owner;

	public TooltipEntity(Shape area, CellValueCalculator owner) {
		super(area);
		this.owner = owner;
	}

	/** The item whose tooltip the entity shows. */
	public CellValueCalculator getOwner() {
		return owner;
	}

}
