/*
 * Links the description loader to the ratios service: subscribe starts a request whose answers
 * arrive through a RatiosListener, and findRatios turns a stored RatingsSource into a
 * FinancialValue for the current view. The view is frozen or regular depending on the loader's
 * application. When the source yields nothing, ratios are built from the overview section of the
 * page cache, and a result with no entries becomes null.
 */
package feature.description;

import feature.company.ratios.RatingsSource;
import feature.company.ratios.RatioSection;

import torlerel.PageCache;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.TopView;

import jutils.StringUtils;

class RatiosProvider implements EventTypeMapping {
  final DescriptionLoader owner;
  
  RatiosProvider(DescriptionLoader owner0)
  {
    owner = owner0;
  }
  
  @Override
  public void subscribe(BaseOrderSetting handler, Contract2 contract)
  {
    ClientContext.getInstance().getRatiosService().request( contract, 
        new RatiosListener( this, handler) );
  }
  
  @Override
  public FinancialValue findRatios(Object value)
  {
    StringUtils[] guard = ContractGroup.flowGuard();
    
    // A frozen application reads the frozen variant of the ratings; otherwise the regular one is
    // read.
    TopView topView = DescriptionLoader.getApplicationOf(owner).isFrozen() ? TopView.FROZEN : TopView.REGULAR;
    
    FinancialValue ratios = null;
    
    if (guard != null)
    {
      // value is cast to RatingsSource; a null value skips straight to the page-cache fallback.
      if (value != null)
      {
        RatingsSource mCFilter = (RatingsSource) value;
        
        ratios = mCFilter.forView(topView);
      }
    }
    else
    {
      ratios = ( (RatingsSource) value).forView( topView);
    }
    
    if (guard != null)
    {
      if (ratios == null)
      {
        PageCache cache = DescriptionLoader.getStateOf(owner).getSource().getTickData().getPageCache();

        if (guard != null)
        {
          // An empty or null cache leaves ratios null.
          if (!PageCache.isEmptyOrNull( cache))
          {
            ratios = FinancialValue.of(cache.buildDescription( RatioSection.OVERVIEW, topView));
          }
        }
      }
    }
    
    if (guard != null)
    {
      if (ratios != null)
      {
        // A value with a zero or negative count is returned as null, so callers need only one
        // emptiness check.
        if (ratios.getCount() <= 0)
        {
          ratios = null;
        }
      }
      else
      {
        ratios = null;
      }
    }
    
    return ratios;
  }
}
