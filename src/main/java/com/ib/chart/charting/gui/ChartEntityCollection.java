/*
 * Keeps the chart's hit-test entities in two lists: the inherited base collection, and an overflow
 * collection that receives every entity added while the chart's render state reports overlay
 * painting. All lookups search the base list first and then the overflow list, and each list is
 * walked from its last-added entity back to its first. getEntity and getEntityOfType choose among
 * the entities under a point. getNearestEntity chooses by horizontal distance to bounds that meet
 * the data area. clear only logs a warning, so callers empty each list with clearBase or
 * clearOverflow.
 */
package com.ib.chart.charting.gui;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import jutils.StringUtils;
import jutils.pattern.functor.Transformer2;

import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.entity.StandardEntityCollection;

import com.ib.chart.charting.Chart;
import com.ib.chart.charting.plot.ChartEntity2;
import com.ib.chart.charting.rendering.ItemEntity;

public class ChartEntityCollection extends StandardEntityCollection implements Iterable<ChartEntity>
{
	private final Chart							chart;
	/**
	 * Holds only entities added during overlay painting, and is emptied only by clearOverflow,
	 * apart from the base list.
	 */
	private final StandardEntityCollection	overflowEntities	= new StandardEntityCollection();

	public ChartEntityCollection(Chart chart)
	{
		super();
		this.chart = chart;
	}

	// overrides
	@Override public void add(ChartEntity entity)
	{
		// The overlay flag is read on each add, so the same renderer call lands in a different
		// list depending on the paint phase.
		if (chart.getRenderState().isOverlayPainting())
		{
			overflowEntities.add(entity);
			return;
		}
		super.add(entity);
	}

	@Override public void addAll(EntityCollection entities)
	{
		// During overlay painting, addAll keeps the entities in the overflow, as add does.
		if (chart.getRenderState().isOverlayPainting())
		{
			overflowEntities.addAll(entities);
			return;
		}
		super.addAll(entities);
	}

	@Override public void clear()
	{
		// Leaves both lists untouched.
		StringUtils.warn("should not be called");
	}

	public void clearBase()
	{
		super.clear();
	}

	public void clearOverflow()
	{
		overflowEntities.clear();
	}

	/**
	 * Returns the first entity in findEntities order that is an instance of type, or any entity
	 * when type is null, and null when nothing at the point matches.
	 */
	public <T extends ChartEntity> T getEntityOfType(Class<T> type, double transX, double transY)
	{
		ChartEntity val = null;
		for (ChartEntity entity : findEntities(transX, transY, this, overflowEntities))
		{
			if (type == null || type.isInstance(entity))
			{
				val = entity;
				break;
			}
		}

		@SuppressWarnings("unchecked")
		T tval = (T) val;

		return tval;
	}
	
	@Override public ChartEntity getEntity(double x, double y)
	{
		ChartEntity first = null, nameEntity = null, volumeEntity = null;

		List<ChartEntity> entities = findEntities(x, y, this, overflowEntities);
		for (ChartEntity e : entities)
		{
			if (e instanceof ItemEntity)
			{
				if (first == null)
					first = e;
			}
			else if (e instanceof ChartEntity2)
			{
				if (volumeEntity == null)
					volumeEntity = e;
			}
			else
			{
				if (nameEntity == null)
					nameEntity = e;
			}
		}
		// A ChartEntity2 wins only when no other non-item entity is present, even over an
		// ItemEntity: a point over an ItemEntity and a ChartEntity2 returns the ChartEntity2.
		// Adding a plain entity makes the ItemEntity win instead.
		if (volumeEntity != null && nameEntity == null)
			return volumeEntity;
		if (first != null)
			return first;
		return nameEntity;
	}

	// other methods
	public List<ChartEntity> getEntitiesAt(double transX, double transY)
	{
		return findEntities(transX, transY, this, overflowEntities);
	}

	/**
	 * The result is ordered by collection argument, then by most recently added first; it is empty
	 * when no area contains the point.
	 */
	private static List<ChartEntity> findEntities(double transX, double transY, StandardEntityCollection... colls)
	{
		List<ChartEntity> res = new ArrayList<ChartEntity>();
		for (StandardEntityCollection coll : colls)
		{
			for (int i = coll.getEntityCount() - 1; i >= 0; --i)
			{
				ChartEntity e = coll.getEntity(i);
				Shape area = e.getArea();
				if (area.contains(transX, transY))
					res.add(e);
			}
		}
		return res;
	}
	
	public ChartEntity getNearestEntity(double transX, Rectangle2D dataArea)
	{
		Transformer2<ChartEntity, Boolean> predicate = new EntityBoundsPredicate(this);
		return findNearestEntity(transX, dataArea, predicate, this, overflowEntities);
	}

	/**
	 * Ranks candidates as a matching entity whose x span contains transX, then any matching
	 * entity, then a non-matching one containing transX, then any non-matching one, taking the
	 * nearest centre within each rank. Matching means the predicate returns true. Example:
	 * transX=50, a matching box spanning 60 to 80 (distance 20) beats a non-matching box spanning
	 * 40 to 60.
	 */
	private ChartEntity findNearestEntity(double transX, Rectangle2D dataArea,
		Transformer2<ChartEntity, Boolean> predicate, StandardEntityCollection... colls)
	{
		// selOpen/selNear: matching entities inside/outside the x range; selClose/selEntity: the same for non-matching ones
		ChartEntity selOpen = null, selNear = null, selClose = null, selEntity = null;
		double sdist = Double.MAX_VALUE, cdist = Double.MAX_VALUE;

		for (StandardEntityCollection coll : colls)
		{
			for (int i = coll.getEntityCount() - 1; i >= 0; --i)
			{
				ChartEntity e = coll.getEntity(i);
				if (e instanceof ChartEntity2)
					continue;
				Rectangle2D r = e.getArea().getBounds2D();
				boolean match = predicate.apply(e);
				if (dataArea.intersects(r))
				{
					double dist = Math.abs(transX - (r.getMinX() + r.getMaxX()) / 2.0);
					// The bounds are strict, so transX exactly on an edge counts as near, not as
					// overlapping.
					boolean overlaps = transX > r.getMinX() && transX < r.getMaxX();
					if (overlaps)
					{
						if (match)
						{
							if (selOpen == null || dist < sdist)
							{
								sdist = dist;
								selOpen = e;
							}
						}
						else if (selClose == null || dist < cdist)
						{
							cdist = dist;
							selClose = e;
						}
					}
					if (match)
					{
						// selNear changes only while no overlapping match exists, and it shares
						// sdist with selOpen, which is reset when the first overlap is found.
						if (selOpen == null && dist < sdist)
						{
							sdist = dist;
							selNear = e;
						}
					}
					else if (selClose == null && dist < cdist)
					{
						cdist = dist;
						selEntity = e;
					}
				}
			}
		}
		if (selOpen != null)
			return selOpen;
		if (selNear != null)
			return selNear;
		return selClose != null ? selClose : selEntity;
	}
}
