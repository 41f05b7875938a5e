/*
 * Raw list of the OrderLiquidityProvider entries for one order; getProvider casts, so a stored
 * element of another type fails there.
 */
package trader.order.cross.xml;

import java.util.ArrayList;

import mivalia.ListOfXmlables;

public class OrderLiquidityProviders extends ArrayList implements ListOfXmlables //Wrapper of the ArrayList object
{
   private static final long serialVersionUID = 1L;

   @Override
   public Class getItemClass()     {  return OrderLiquidityProvider.class;  }
   @Override
   public String getItemTag()  {  return null;  }

   public OrderLiquidityProvider getProvider(int i)
   {  
      return (OrderLiquidityProvider) get(i); 
   }

}
