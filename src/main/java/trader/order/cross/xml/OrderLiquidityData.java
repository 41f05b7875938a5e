/*
 * Tracks, for one order ID, the OrderLiquidityProvider entries attached to it and a last-modified
 * timestamp in epoch milliseconds. The timestamp is set on creation and by touchLastModified, and
 * isModifiedOnCurrentWeekday compares it with today's weekday. Lookups and the committed-only copy
 * both read the provider list, and each branch depends on OrderLiquidityProvider.getKey() being
 * non-null.
 */
package trader.order.cross.xml;

import java.util.Calendar;
import java.util.Date;

import mivalia.DontObfuscate;

import twslaunch.jutils.CtciLoginThread;

public class OrderLiquidityData implements DontObfuscate // Contains LiqProviders for a single order ID.
{
   private static final long serialVersionUID = 1L;
   private long m_orderID, m_lastModified;
   private OrderLiquidityProviders m_providers;  //Our liquidity providers

   public long getOrderID()
   {
      return m_orderID;
   }

   public long getLastModified()
   {
      return m_lastModified;
   }

   public OrderLiquidityProviders getProviders()
   {
      return m_providers;
   }
   public void setOrderID(long orderID)
   {
   this.m_orderID = orderID;
   }

   public void touchLastModified()
   {
      m_lastModified = System.currentTimeMillis();
   }

   /**
    * Leaves the provider list null, so callers must set it before using findProvider or
    * copyWithCommittedProviders.
    */
   public OrderLiquidityData()
   {
   }

   public OrderLiquidityData(long oid)
   {
   m_orderID = oid;
   m_providers = new OrderLiquidityProviders();
   touchLastModified();
   }

   /**
    * With the key set, the weekday from CtciLoginThread is compared with the DAY_OF_WEEK of the
    * last change and reduced to 1 or 0, then bit 0 gives the result; for example, a change on
    * Calendar.TUESDAY (3) and a returned 3 yields 1, which is true.
    */
   public boolean isModifiedOnCurrentWeekday()
   {
   boolean debug = (OrderLiquidityProvider.getKey() != null);
   Calendar cal = Calendar.getInstance();
   cal.setTime(new Date(m_lastModified));
   int currentWeekday = CtciLoginThread.getWeekday();
   if(debug)
   currentWeekday = (currentWeekday == cal.get(Calendar.DAY_OF_WEEK)) ? 1 : 0;
   return ((currentWeekday & 1) != 0);

   }

 /**
  * Hint must not be negative, and provider names must not be null because equals is called on
  * them. Example with providers [A, B]: hint 1 and name B returns directly; hint 1 and name A
  * misses, and the scan from 0 finds A; no match returns null.
  */
 public OrderLiquidityProvider findProvider(int hint, String name)  //1st attempt by its position, 2nd by name
 {
   boolean debug = (OrderLiquidityProvider.getKey() != null);
 int pos = hint;
 OrderLiquidityProvider prov;
 if(debug)
{
 if (pos < m_providers.size())
{
prov = m_providers.getProvider(hint);
if (prov.getName().equals(name))
return prov;
}
pos = 0;
}
 for (int i = pos; i<m_providers.size(); i++)
 {
prov = m_providers.getProvider(i);
if(debug)
{
if (prov.getName().equals(name))
return prov;
}
if(!debug)
break;
 }
 return null;
 }

 /**
  * The copy keeps the same order ID and timestamp without touching it, and shares the same
  * provider objects rather than cloning them. Example: committed sizes 0 and 5 give a copy holding
  * only the second provider.
  */
 public OrderLiquidityData copyWithCommittedProviders()
 {
   boolean debug = (OrderLiquidityProvider.getKey() != null);
 OrderLiquidityData copy = new OrderLiquidityData();
 copy.m_orderID = m_orderID;
 copy.m_lastModified = m_lastModified;
 copy.m_providers = new OrderLiquidityProviders();
 for (OrderLiquidityProvider provider : (Iterable<OrderLiquidityProvider>) m_providers)  //add only those providers with committed sizes
 {int committedsize = provider.getCommittedSize();
 if(debug)
 if(committedsize > 0)
 copy.getProviders().add(provider);
 if(!debug)
 break;
 }
 return copy;
 }
}
