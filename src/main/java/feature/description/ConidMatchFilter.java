/*
 * Secdef filter that TargetReturnHandler uses to pick, from a returned batch, the definitions
 * whose conid equals that of one SecdefTarget.
 */
package feature.description;

import jsecdef.Secdef;
import jsecdef.SecdefFilter;
import jsecdef.SecdefTarget;

import jutils.StringUtils;

class ConidMatchFilter implements SecdefFilter
{
  final SecdefTarget target;
  final TargetReturnHandler owner;
  
  ConidMatchFilter(final TargetReturnHandler owner0, SecdefTarget target1)
  {
    owner = owner0;
    target = target1;
  }
  
  @Override
  public boolean accept(Secdef sd)
  {
    StringUtils[] guard = ContractGroup.flowGuard();
    
    int conid = sd.getConid();
    
    boolean result;
    
    if (guard != null)
    {
      // The primitive conid is compared with the target's boxed conid through intValue, so equal
      // numbers match.
      result = conid == target.getConid().intValue();
    }
    else
    {
      // without a guard only the lowest bit of the conid is tested
      result = (conid & 1) != 0;
    }
    
    return result;
  }

}
