/*
 * Raw list of per-order OrderLiquidityData entries that XmlGenerator serializes through the
 * ListOfXmlables hooks; getItemClass names the element type and toXml renders the whole list with
 * a new header.
 */
package trader.order.cross.xml;

import java.util.ArrayList;

import mivalia.ListOfXmlables;
import mivalia.XmlGenerator;

public class CrossOrdersData extends ArrayList implements ListOfXmlables
{
   private static final long serialVersionUID = 1L;

   @Override
   public Class getItemClass()      {  return OrderLiquidityData.class;  }
   @Override
   public String getItemTag()  {  return null;  }

   public OrderLiquidityData getOrder(int i)   
   {  
      return (OrderLiquidityData) get(i); 
   }
   
   public String toXml()
   {
      return XmlGenerator.getXml(this, XmlGenerator.NEW_HEADER);
   }
}
