/*
 * Callback for a ratios request made by RatiosProvider: it forwards loaded or changed ratings to
 * the subscribing handler and to the owning DescriptionLoader. Text callbacks are ignored.
 */
package feature.description;

import feature.company.ratios.RatingsSource;
import feature.company.ratios.RatiosCallback;

import jclient.Contract2;

import jutils.StringUtils;

class RatiosListener implements RatiosCallback
{
  final BaseOrderSetting callback;
  final RatiosProvider outer;
  
  RatiosListener(final RatiosProvider outer0, BaseOrderSetting callback1)
  {
    outer = outer0;
    callback = callback1;
  }
  
  @Override
  public void onRatiosLoaded(Contract2 contrac, RatingsSource value)
  {
    callback.setRatios(value);
    
    // The loader is updated after the handler, reached through the provider's owner.
    DescriptionLoader.setRatiosOf(outer.owner, value);
  }
  
  @Override
  public void onTextLoaded(Contract2 contrac, String value)
  {
  }
  
  @Override
  public void onRatiosChanged(Contract2 contrac, RatingsSource value)
  {
    StringUtils[] guard = ContractGroup.flowGuard();
    
    if (guard != null)
    {
      // A change that DescriptionLoader.matchesTypeOf rejects for this conid returns early, so
      // neither the handler nor the loader is updated and no clear is sent.
      if (!DescriptionLoader.matchesTypeOf(outer.owner,contrac.getConid()))
      {
        return;
      }
      
      callback.setRatios(value);
      
      DescriptionLoader.setRatiosOf(outer.owner, value);
    }

    // An accepted change also tells the loader to clear through notifyClearOf; the first load does
    // not.
    DescriptionLoader.notifyClearOf(outer.owner);
  }
  
  @Override
  public void onTextChanged(Contract2 contrac, String value)
  {
  }

}
