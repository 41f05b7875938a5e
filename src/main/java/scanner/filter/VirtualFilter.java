/*
 * createView resolves the configured components to range filters and chooses the one whose min or
 * max already has a search parameter, or else the default combo entry. It fills a combo with every
 * entry, builds min and max field views for the choice, and returns them wrapped in a BotAction
 * registered with the panel. The resolved filter list and the detail names are cached in transient
 * fields, and only while AbstractField.getSettings is non-null. collectFields, getDetails and
 * matches each delegate to the contained filters.
 */
package scanner.filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.ScanParameterResponse;
import scanner.filter.ui.FilterComponent2;
import scanner.filter.ui.FilterRowComponent;
import scanner.filter.ui.IFilterUI;
import scanner.filter.ui.IFilterUI.FilterView;

/**
 * <p>
 * A filter that groups several range filters that are mutually exclusive via a
 * combo box. Only one filter will be shown at a time.
 */
public class VirtualFilter extends AbstractFilter implements RendererTooltipGenerator
{
	/**
	 * One shared instance is returned whenever the resolved filter count differs from the
	 * configured count.
	 */
	private static final FilterComponent2 EMPTY_VIEW = new OkAction();

	private String m_displayName;
	private String m_linkGroup;
	private FilterComponents m_filters;
	private transient FilterList cachedFilters;
	private transient ArrayList<String> cachedNames;

	/**
	 * Together with rangeFiltersByName, this maps a combo entry to a component id and that id to
	 * its range filter. createView fills both maps and never clears them, so later calls overwrite
	 * by key.
	 */
	private transient HashMap<ComboValue, String> comboLabels = new HashMap<>();

	private transient HashMap<String, RangeFilter> rangeFiltersByName = new HashMap<>();

	/**
	 * Gets the m_linkGroup attribute of the VirtualFilter object.
	 * 
	 * @return The m_linkGroup value
	 */
	@Override
	public String getLinkGroup()
	{
		return m_linkGroup;
	}

	/**
	 * A virtual filter is never single-valued.
	 * 
	 * @return <code>false</code>
	 */
	@Override
	public boolean isSingleValued()
	{
		return false;
	}

	@Override
	public FilterComponent2 createView(IFilterUI.FilterView container, FilterContainer filtersPanel, AdvancedFilter searchParams, FilterContext context)
	{
		StringUtils[] settings = AbstractField.getSettings();
		FilterList filters = getFilters(filtersPanel.getOwner().getScanParameterResponse());
		// A resolved list whose size differs from the configured components gets the empty view
		// instead of a selector.
		if (settings != null && filters.size() != m_filters.size())
		{
			return EMPTY_VIEW;
		}

		Iterator<AbstractFilter> iFilters = filters.iterator();
		while (iFilters.hasNext())
		{
			AbstractFilter f = iFilters.next();
			// Every resolved filter must be a RangeFilter, or the cast throws ClassCastException.
			// With null settings, the loop stops after the first entry.
			rangeFiltersByName.put(f.getId(), (RangeFilter)f);
			if (settings != null)
			{
				continue;
			}
			break;
		}
		RangeFilter selected = null;
		selected = findMatchingFilter(searchParams, filters);

		ComboValue boxVal = null;

		JComboBox vFilterView = new VirtualFilterCheckBox(this, null);
		Iterator<FilterComponent> iFilterComponents = m_filters.iterator();
		while (iFilterComponents.hasNext())
		{
			FilterComponent comp = iFilterComponents.next();
			comboLabels.put(comp.getComboValue(), comp.getId());
			vFilterView.addItem(comp.getComboValue());

			// The first entry whose id equals the matched filter's id wins; with no match, the
			// first entry flagged as default wins.
			if (boxVal == null && ((selected != null && StringUtils.areEqual(comp.getId(), selected.getId())) || (selected == null && comp.getComboValue().isDefault())))
			{
				boxVal = comp.getComboValue();
			}
			if (settings != null)
			{
				continue;
			}
			break;
		}
		// With no match and no default entry, the first combo item is selected.
		if (settings != null && boxVal == null)
		{
			boxVal = (ComboValue)vFilterView.getItemAt(0);
		}
		if (boxVal != null)
		{
			vFilterView.setSelectedItem(boxVal);
		}

		// Without a match, the choice goes entry to id to filter: a default entry with id "pe"
		// selects rangeFiltersByName.get("pe").
		RangeFilter rf = selected != null ? selected : rangeFiltersByName.get(comboLabels.get(boxVal));
		RangeFilter filter = rf;
		String virtualParentKey = filter.getVirtualParentKey();

		// a set key is applied to each field not marked yet
		if (StringUtils.isNotEmpty(virtualParentKey))
		{
			// Boolean.valueOf makes "TRUE" or "true" mark both bounds optional; any other key,
			// such as "yes", leaves non-optional bounds non-optional.
			if (!filter.getMin().isOptional())
			{
				filter.getMin().setOptional(Boolean.valueOf(virtualParentKey).booleanValue());
			}
			if (!filter.getMax().isOptional())
			{
				filter.getMax().setOptional(Boolean.valueOf(virtualParentKey).booleanValue());
			}
		}

		FilterComponent2 minHandler = filter.getMin().createFieldView(container, filtersPanel, searchParams, context);
		FilterComponent2 maxHandler = filter.getMax().createFieldView(container, filtersPanel, searchParams, context);

		RangeBoundFields m = new RangeBoundFields(minHandler,maxHandler);

		// The row gets this filter, the chosen range filter, both bound views and the combo, and
		// is then registered with the panel as a FilterRowComponent.
		FilterComponent2 botAction = new BotAction(this, filter, m, vFilterView, null);

		filtersPanel.register((FilterRowComponent)botAction);

		return botAction;
	}

	@SuppressWarnings("unused")
	private boolean isNumericRange(RangeFilter filter)
	{
		StringUtils[] settings = AbstractField.getSettings();
		boolean value = filter.getMin() instanceof AbstractNumberField;
		if (settings != null)
		{
			if (!value)
			{
				return false;
			}
			value = StringUtils.isEmpty(((AbstractNumberField)filter.getMin()).getValueText());
		}
		if (settings != null)
		{
			if (value)
			{
				return true;
			}
			return false;
		}
		return value;
	}

	/**
	 * Follows the filter list's order and returns null when no filter has a non-empty min or max
	 * parameter.
	 */
	private RangeFilter findMatchingFilter(AdvancedFilter searchParams, FilterList     filters)
	{
		RangeFilter selected = null;
		Iterator<AbstractFilter> iFilters2 = filters.iterator();

		while (iFilters2.hasNext())
		{
			RangeFilter test = (RangeFilter)iFilters2.next();
			String min = searchParams.getParameter(test.getMin().getCode());
			String max = searchParams.getParameter(test.getMax().getCode());
			// the first filter with a min or max value wins
			if (StringUtils.isNotEmpty(min) || StringUtils.isNotEmpty(max))
			{
				selected = test;
				break;
			}
		}
		return selected;
	}

	/**
	 * The component filters are resolved once and cached, but only while getSettings is non-null;
	 * otherwise the current cache, which may be null, is returned.
	 */
	private FilterList     getFilters(ScanParameterResponse scanProfileResponse)
	{
		StringUtils[] settings = AbstractField.getSettings();
		FilterList filters = cachedFilters;
		if (settings != null)
		{
			if (filters == null)
			{
				cachedFilters = scanProfileResponse.getComponentFilters(m_filters);
			}
			filters = cachedFilters;
		}
		return filters;
	}

	@Override
	public List<AbstractField> collectFields(ScanParameterResponse scanProfileResponse)
	{
		FilterList filters = getFilters(scanProfileResponse);
		if (StringUtils.isEmptyCollection(filters))
		{
			return Collections.emptyList();
		}

		// a set drops duplicate fields
		Set<AbstractField> set = new HashSet<AbstractField>();
		Iterator<AbstractFilter> iFilters = filters.iterator();
		while (iFilters.hasNext())
		{
			AbstractFilter f = iFilters.next();
			List<AbstractField> f2 = f.collectFields(scanProfileResponse);
			if (f2 != null)
			{
				set.addAll(f2);
			}
		}
		// HashSet iteration order is unspecified, so the order of the returned fields is too.
		List<AbstractField> rv = new ArrayList<AbstractField>(set);
		return rv;
	}

	/**
	 * Returns the details of all contained filters, cached after the first call.
	 */
	@Override
	public List<String> getDetails(ScanParameterResponse scanProfileResponse)
	{
		StringUtils[] settings = AbstractField.getSettings();
		ArrayList<String> rv = cachedNames;
		// The names are built once from every contained filter's details, in filter order, and
		// reused afterwards.
		if (settings != null)
		{
			if (rv == null)
			{
				cachedNames = new ArrayList<String>();
				Iterator<AbstractFilter> iFilters = getFilters(scanProfileResponse).iterator();
				while (iFilters.hasNext())
				{
					AbstractFilter filter = iFilters.next();
					rv = cachedNames;
					if (settings == null)
					{
						return rv;
					}
					rv.addAll(filter.getDetails(scanProfileResponse));
				}
			}
			rv = cachedNames;
		}
		return rv;
	}

	@Override
	public boolean matches(AdvancedFilter filter, ScanParameterResponse response)
	{
		return findMatchingFilter(filter, getFilters(response)) != null;
	}

	/** Calls getDetails, which caches the result. */
	@Override
	public void prepare(ScanParameterResponse scanProfileResponse)
	{
		getDetails(scanProfileResponse);

	}

	/** Returns true if the cached details contain <code>fieldId</code>. */
	@Override
	public boolean matchesField(String fieldId)
	{
		// Reads the cache directly, so prepare must have run first; until then cachedNames may be
		// null, and this call throws NullPointerException.
		return cachedNames.contains(fieldId);
	}

	@Override
	public String formatValue(boolean singleLine)
	{
		// The display name is returned whatever singleLine is.
		return m_displayName;
	}

	@Override
	public void applyConfig(FilterVisitor dialog)
	{
		dialog.visit(this);
	}

	@Override
	public boolean isEditable()
	{
		return true;
	}

	@Override
	public void applyFilter(AdvancedFilter searchParams)
	{
	}

	// Accessors for the view classes.

	static HashMap comboLabelsOf(VirtualFilter filter)
	{
		return filter.comboLabels;
	}

	static HashMap rangeFiltersByNameOf(VirtualFilter filter)
	{
		return filter.rangeFiltersByName;
	}
}
