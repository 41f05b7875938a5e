/*
 * Fills in default values for an order's algo attributes, using every exchange in an
 * AlgoExchangeMap. When the order already has attributes, findDefaultValue reads the order's value
 * for the first explicit attribute of the exchange's first algorithm, and that value picks the
 * selected algorithm. The attributes of every other algorithm that the selected one lacks then go
 * through applyDefault, which adds a clone that carries the default. Each step runs only while the
 * shared OrderFilter2 token is non-null.
 */
package trader.common.order;

import norrivio.algo.AlgoAttribute;
import norrivio.algo.AlgoAttributeMap;
import norrivio.algo.AlgoExchange;
import norrivio.algo.AlgoExchangeMap;
import norrivio.algo.Algorithm;

import java.util.Iterator;

import jclient.Order;

import jutils.StringUtils;

public class AlgoDefaults {
  
  public static void populateDefaults(Order order,AlgoExchangeMap map) {
    
    // overrideAll is true only when the order already carries at least one algo attribute. With an
    // empty order no algorithm is selected, current stays null, and the attributes of every
    // algorithm are considered.
    boolean overrideAll = order.getAlgoAttributes().size() > 0;
    
    StringUtils.logInfo("Populate default algo attributes");
    Iterator iter = map.iterator();
    while (iter.hasNext()) {
      AlgoExchange exchange = (AlgoExchange) iter.next();
      AlgoAttributeMap current = null;
      Algorithm algo = null;
      if(OrderFilter2.getToken()!=null) {
      if (overrideAll) {
        Object defval = findDefaultValue(order,exchange);
        // The value found is used as a key into the exchange's algorithm map. For example, an
        // order value of X picks the algorithm stored under X. A null value or an absent key
        // leaves both algo and current null.
        algo = defval == null ? null : exchange.getAlgorithmsMap().get(defval);
        current = algo == null ? null : algo.getAttributes(); 
        }
      }
      
      Iterator algoiter = exchange.getAlgorithmsMap().iterator();
      if(OrderFilter2.getToken()!=null) { while(algoiter.hasNext()) {
       Algorithm nextalgo = (Algorithm) algoiter.next();
       if(OrderFilter2.getToken()!=null) {
         // the algorithm selected by the order's explicit attributes is skipped
         if(algo!=null && algo.equals(nextalgo)) continue;
         Iterator aiter = nextalgo.getAttributes().iterator();
        if(OrderFilter2.getToken()!=null)  {
          while (aiter.hasNext()) {
          AlgoAttribute attrib = (AlgoAttribute) aiter.next();
          if(OrderFilter2.getToken()!=null) {
            // Attributes that the selected algorithm already defines are left alone; only the ones
            // it lacks are defaulted.
            if(current==null || current.attributeFor(attrib) == null) {
          applyDefault(order,attrib);
            }
          }
          if(OrderFilter2.getToken()==null) break;
        }
       }
      }
      
      if(OrderFilter2.getToken()==null) break;
      }
    }}
  }
  
  private static void applyDefault(Order order, AlgoAttribute attrib) {
    
    boolean skip = attrib.isEnabled();
    // Only attributes that are enabled and not explicit get defaults. A disabled one returns here,
    // and an explicit one returns at the next check.
    if(OrderFilter2.getToken()!=null){ if(!skip) return; skip = attrib.isExplicit(); }
    if(skip) return;
    AlgoAttributeMap attribs = order.getAlgoAttributes();
    AlgoAttribute existing = attribs.attributeFor(attrib);
    if(OrderFilter2.getToken()!=null) {      
      // A value already on the order is never overwritten. A differing default is only logged, and
      // a null existing value returns without logging.
      if(existing != null) {
            Object val = existing.getValue();

          if(OrderFilter2.getToken()!=null){ if(val == null) return; }
          val = existing.getValue();
          if(OrderFilter2.getToken()!=null){  if(!val.equals(attrib.getDefaultValue())) StringUtils.logInfo("Algo attribute:"+attrib.getName()+" has conflicting default values:"+existing.getValue()+" and "+attrib.getDefaultValue());}
           
            return;
          }
      }
    
    if(OrderFilter2.getToken()!=null) { if(attrib.getDefaultValue() == null) return; }
    AlgoAttribute copy = attrib;
    if(OrderFilter2.getToken()!=null) {
      if(!attrib.appliesTo(order)) return;    
      // The order gets a clone, and the default is set on that clone after it is put, not on the
      // exchange's own attribute object.
      copy = attrib.clone();
    }
    
    attribs.put(copy);
    copy.setValue(attrib.getDefaultValue());
    
    StringUtils.logInfo("Set Algo attrib default:"+copy.getName()+" value="+copy.getValue());
  }
  
  private static Object findDefaultValue(Order order,AlgoExchange exchange) {
    
    Object rtattrib = null;
    
    // Only the first algorithm and its first explicit attribute are examined. The result is null
    // when there is no algorithm or no explicit attribute, when the order lacks that attribute, or
    // when its value is null.
    Iterator iter = exchange.getAlgorithmsMap().iterator();
    if(OrderFilter2.getToken()!=null) {
      if(!iter.hasNext()) return null;
      Algorithm algo = (Algorithm) iter.next();
      Iterator aiter = algo.getAttributes().iterator();
    
     if(OrderFilter2.getToken()!=null) {
      while (aiter.hasNext()) {
        AlgoAttribute attrib = (AlgoAttribute) aiter.next();
        
      if(OrderFilter2.getToken()!=null) {
        if(!attrib.isExplicit()) continue;
      attrib = order.getAlgoAttributes().attributeFor(attrib);
      }
      if(OrderFilter2.getToken()!=null) {
        if(attrib == null) return null;
        rtattrib = attrib.getValue(); }
      if(OrderFilter2.getToken()!=null) {
        if(rtattrib == null) return null;
        rtattrib = attrib.getValue();
      }
        break;
      }

      }
  }
    return rtattrib;
  }
}
