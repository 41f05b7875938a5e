/*
 * Gathers cells in sorted maps, keyed first by series and then by domain, and records every domain
 * seen so it can turn them into a CategoryGrid. build creates key arrays of the runtime classes
 * given to the constructor, hands them to the grid together with the colors, then copies each
 * gathered cell in through CategoryGrid.assign. A series with no value for some domain leaves that
 * grid cell null.
 */
package feature.volatilitylab.base;

import java.awt.Color;
import java.lang.reflect.Array;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class CategoryGridBuilder<Series extends Comparable<Series>, Domain  extends Comparable<Domain>, V>
{
	private Class<Series> seriesClass;
	private Class<Domain> domainClass;
	private TreeSet<Domain> domains = new TreeSet<>();
	private Map<Series, Map<Domain, V>> cells = new TreeMap<>();
	
	public CategoryGridBuilder(Class<Series> seriesClass, Class<Domain> domainClass)
	{
		this.seriesClass = seriesClass;
		this.domainClass = domainClass;
	}
	
	/** Puts a single new cell into the grid. */
	public void put(Series seriesKey, Domain domainKey, V cellValue)
	{
		// Domains are tracked across all series, so a domain put for only one series still becomes
		// a column.
		domains.add(domainKey);
		Map<Domain, V> domainMap = cells.get(seriesKey);
		if(domainMap == null)
		{
			// A repeated put for the same series and domain overwrites the earlier value.
			cells.put(seriesKey, domainMap = new TreeMap<>());
		}
		domainMap.put(domainKey, cellValue);
    }
	
	/**
	 * Builds a new grid and assigns keys and values to the
	 * new grid. The grid sorts the keys.
	 */
	@SuppressWarnings("unchecked")
	public CategoryGrid<Series, Domain, V> build(Map<Series, Color> colors)
	{
		// Array.newInstance makes arrays of the real key classes, sized exactly, so toArray fills
		// them instead of allocating untyped ones.
		Series[] seriesArray = (Series[]) Array.newInstance(seriesClass, cells.keySet().size());
		Domain[] domainArray = (Domain[]) Array.newInstance(domainClass, domains.size());
		CategoryGrid<Series, Domain, V> grid = 
			new CategoryGrid<>(
				cells.keySet().toArray(seriesArray), 
				domains.toArray(domainArray), colors);
		
		for(Map.Entry<Series, Map<Domain, V>> entry : cells.entrySet())
		{
			for(Map.Entry<Domain, V> cell : entry.getValue().entrySet())
			{
				// Keys come from the same sets the grid was built from, so each assign finds its
				// slot.
				CategoryGrid.assign(grid, entry.getKey(), cell.getKey(), cell.getValue());
			}
		}
		return grid;
	}
}
