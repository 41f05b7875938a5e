package norveza;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import jclient.OrderCreator;

/**
 * The order entry of the click trader: the creator the next order is made with and the price
 * field a click fills in. Setting the price also sets it on the creator.
 */
public class ClickTraderOrderEntry {

   /** Property fired when the price field changes. */
   public static final String PRICE_PROPERTY = "price";

   /** The price the next order is entered at; OrderCreator.UNSET_PRICE while none is set. */
   public class PriceField {
      private double price = OrderCreator.UNSET_PRICE;

      public double getPrice() {
         return price;
      }

      public void setPrice(double price) {
         double old = this.price;
         this.price = price;
         OrderCreator c = creator;
         if (c != null) {
            c.setPrice(price);
         }
         support.firePropertyChange(PRICE_PROPERTY, old, price);
      }
   }

   private final PropertyChangeSupport support = new PropertyChangeSupport(this);
   private final PriceField priceField = new PriceField();
   private volatile OrderCreator creator;

   public PriceField getPriceField() {
      return priceField;
   }

   public OrderCreator getOrderCreator() {
      return creator;
   }

   /** Makes the next orders with the creator; a price already entered goes onto it. */
   public void setOrderCreator(OrderCreator creator) {
      this.creator = creator;
      if (creator != null && priceField.getPrice() != OrderCreator.UNSET_PRICE) {
         creator.setPrice(priceField.getPrice());
      }
   }

   public void addPriceListener(PropertyChangeListener listener) {
      support.addPropertyChangeListener(PRICE_PROPERTY, listener);
   }

   public void removePriceListener(PropertyChangeListener listener) {
      support.removePropertyChangeListener(PRICE_PROPERTY, listener);
   }
}
