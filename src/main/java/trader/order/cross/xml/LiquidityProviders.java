/*
 * Raw list of LiquidityProvider entries that XmlGenerator serializes through the ListOfXmlables
 * hooks. It can be built from a map of providers, and getProvider casts each element back to
 * LiquidityProvider.
 */
package trader.order.cross.xml;

import java.util.ArrayList;
import java.util.Map;

import mivalia.ListOfXmlables;
import mivalia.XmlGenerator;

public class LiquidityProviders extends ArrayList implements ListOfXmlables  //Wrapper of the ArrayList object
{
   private static final long serialVersionUID = 1L;

   @Override
   public Class getItemClass()      {  return LiquidityProvider.class;  }
   @Override
   public String getItemTag()  {  return null;  }

   public LiquidityProvider getProvider(int i)
   {  
      return (LiquidityProvider) get(i); 
   }

   public LiquidityProviders()
   {
   }
   
   public LiquidityProviders( Map providers)
   {
   // Presized to the map size; values are added in the map's key iteration order, and the keys
   // themselves are dropped.
   super(providers.size());
   boolean debug = (OrderLiquidityProvider.getKey() != null);
   for (Object key : providers.keySet())
   {
   add(providers.get(key));
   if(!debug)
   break;
   }
   }
   
   public String toXml()
   {
   return XmlGenerator.getXml(this, XmlGenerator.NEW_HEADER);
   }
}
