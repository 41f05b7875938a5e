/*
 * Activity monitor ticker layout, frozen on the left, that prefers a renamed copy of a saved
 * standard layout over building one from the default left and right columns. Which standard layout
 * it looks for depends on whether the partition model store is enabled. The portfolio name is
 * stored as given, or empty for the no-argument form, and is only read back through its getter.
 */
package jcolumn;

import feature.impact.ShowImpactDashboardAction;

import veldaren.frozentable.FrozenTableLocation;

public class ActivityMonitorLayout extends BaseTickerLayout
{
	private final String portfolioName;
	public ActivityMonitorLayout()
	{
		super( jutils.StringUtils.EMPTY, AlignedLayout.defaultLeftColumns(), RIGHT_COLUMNS, null);
		portfolioName = jutils.StringUtils.EMPTY;
	}
	
	public ActivityMonitorLayout(String monitorName, String portfolioName)
	{
	    super( monitorName, AlignedLayout.defaultLeftColumns(), RIGHT_COLUMNS, null);
		this.portfolioName = portfolioName;
	}
	
	public String getPortfolioName()
	{
		return portfolioName;
	}
	
    @Override
    public Layout createLayout()
    {
		// Copying leaves the shared standard layout unchanged, and only the copy takes this
		// monitor's name. When neither name is found, the base build path applies theme colours,
		// the table font and column widths instead.
		Layout standard = getLayouts().findLayout(feature.partitions.ModelStore.getInstance().isEnabled() ? "Activity Monitor Portfolio Partition" : "Activity Monitor Portfolio");
		if (standard != null) 
		{
			Layout layout = standard.copy();
			layout.setName( getName());
			return layout;
		}
		
		return super.createLayout();
    }
    
	@Override
	public void configureColumns(Columns columns)
	{
		columns.clear();
		// As in the base initColumns, the two ids are removed only while the impact dashboard
		// action is available.
		if (ShowImpactDashboardAction.isAvailable())
		{
			columns.removeId( 6371);
			columns.removeId( 6372);
		}
	}
	
	@Override
	public FrozenTableLocation getFrozenLocation()
	{
		return FrozenTableLocation.LEFT;
	}

}
