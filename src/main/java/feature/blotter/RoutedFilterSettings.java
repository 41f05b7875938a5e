/*
 * List of ticket filters that can be read and written as an Xmlable list, with TicketFilter as the
 * element class and a null element name.
 */
package feature.blotter;

import java.util.ArrayList;
import java.util.Collection;

import mivalia.ListOfXmlables;

public class RoutedFilterSettings extends ArrayList<TicketFilter> implements ListOfXmlables<TicketFilter> {
   @Override
   public Class<? extends TicketFilter> getElementClass() {
      return TicketFilter.class;
   }

   @Override
   public String getElementName() {
      return null;
   }

   public RoutedFilterSettings() {
   }

   public RoutedFilterSettings(Collection<TicketFilter> collection) {
      super(collection);
   }
}
