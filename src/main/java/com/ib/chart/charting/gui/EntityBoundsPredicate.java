package com.ib.chart.charting.gui;

import java.awt.geom.Rectangle2D;

import jutils.pattern.functor.Transformer2;

import org.jfree.chart.entity.ChartEntity;

import com.ib.chart.charting.rendering.ItemEntity;

/**
 * Accepts the data item entities of the base collection of its owner whose bounds have a width,
 * so the nearest-entity search prefers drawn items over overlay entities and labels.
 */
class EntityBoundsPredicate implements Transformer2<ChartEntity, Boolean>
{
	private final ChartEntityCollection owner;

	EntityBoundsPredicate(ChartEntityCollection owner)
	{
		this.owner = owner;
	}

	@Override public Boolean apply(ChartEntity entity)
	{
		if (!(entity instanceof ItemEntity))
			return Boolean.FALSE;
		Rectangle2D bounds = entity.getArea().getBounds2D();
		if (bounds.getWidth() <= 0)
			return Boolean.FALSE;
		// entities added during overlay painting sit in the overflow collection, not the base one
		return Boolean.valueOf(owner.getEntities().contains(entity));
	}
}
