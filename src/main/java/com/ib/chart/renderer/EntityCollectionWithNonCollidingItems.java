/*
 * Wraps an entity collection so that every entity is stored in the delegate, and the ChartEntity2
 * instances among them are also kept in a side list. Lookups, counts and iteration go straight to
 * the delegate; getNonCollidingEntities is the only reader of the side list. add, addAll and clear
 * keep both in step, and the side list is created lazily when the first ChartEntity2 arrives.
 */
package com.ib.chart.renderer;

import com.ib.jolt.util.DontObfuscate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.entity.StandardEntityCollection;

@DontObfuscate
public class EntityCollectionWithNonCollidingItems implements EntityCollection {
	
	/** A delegate collection that implements all functionality except the storage of non-colliding annotations. */
	private final EntityCollection delegate;
	private List< ChartEntity2> annotationEntities;
	/**
	 * Declared with a wildcard so addAll can cast it to a raw Predicate for the raw entity stream.
	 */
	public static final Predicate<?> NON_COLLIDING_ANNOTATION_FILTER = (o) -> o instanceof ChartEntity2;

	/**
	 * Returns the live side list rather than a copy, or an immutable empty list if no ChartEntity2
	 * was ever added.
	 */
	public List< ChartEntity2> getNonCollidingEntities() {
		if (annotationEntities == null) {
			return Collections.emptyList();
		}
		return annotationEntities;
	}

	@Override
	public void clear() {
		delegate.clear();
		if (annotationEntities != null) {
			annotationEntities.clear();
		}
	}

	@Override
	public void add(ChartEntity entity) {
		delegate.add( entity);
		if (!( entity instanceof ChartEntity2 ) ) {
			return;
		}
		if (annotationEntities == null) {
			annotationEntities = new ArrayList<>( );
		}
		annotationEntities.add((ChartEntity2)entity);
	}

	@Override
	public void addAll(EntityCollection collection) {
		delegate.addAll(collection);
		
		// Filters the incoming collection, not the delegate, so ChartEntity2 items already held
		// are not picked up a second time.
		@SuppressWarnings("unchecked")
		List candidates = ((List)collection
			.getEntities()
			.stream()
			.filter((Predicate)NON_COLLIDING_ANNOTATION_FILTER)
			.collect(Collectors.toList()));
			
		if (!candidates.isEmpty()) {
			if (annotationEntities == null) {
				annotationEntities = new ArrayList<ChartEntity2>();
			}
			annotationEntities.addAll(candidates);
		}
	}

	@Override
	public ChartEntity getEntity(double x, double y) {
		return delegate.getEntity(x, y);
	}

	@Override
	public ChartEntity getEntity(int index) {
		return delegate.getEntity(index);
	}

	@Override
	public int getEntityCount() {
		return delegate.getEntityCount();
	}

	@Override
	public Collection getEntities() {
		return delegate.getEntities();
	}

	@Override
	public Iterator iterator() {
		return delegate.iterator();
	}

	public EntityCollectionWithNonCollidingItems(EntityCollection delegate) {
		this.delegate = delegate != null ? delegate : new StandardEntityCollection();
	}
}
