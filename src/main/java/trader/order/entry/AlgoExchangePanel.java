package trader.order.entry;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.plaf.basic.ComboPopup;

/**
 * The exchange choice of an algo order: a combo of the exchanges the algo may route to. The combo
 * keeps the panel's font type, and its popup opens at least as wide as the panel. A change of the
 * exchange is reported as a property change of "exchange".
 */
public class AlgoExchangePanel extends JPanel
{
   private static final long serialVersionUID = 1L;

   public static final String EXCHANGE_PROPERTY = "exchange";

   private final DefaultComboBoxModel<String> exchanges = new DefaultComboBoxModel<>();
   private final JComboBox<String> exchangeBox = new JComboBox<>(exchanges);
   private ComboPopup popup;

   public AlgoExchangePanel()
   {
      super(new BorderLayout());
      exchangeBox.setUI(new AlgoExchangeComboUI(this));
      exchangeBox.addItemListener(e -> {
         if(e.getStateChange() == ItemEvent.SELECTED)
            firePropertyChange(EXCHANGE_PROPERTY, null, e.getItem());
      });
      add(exchangeBox, BorderLayout.CENTER);
   }

   /** Offers the exchanges; the selection is kept when the selected exchange is still offered. */
   public void setExchanges(List<String> names)
   {
      Object selected = exchanges.getSelectedItem();
      exchanges.removeAllElements();
      for(String name : names)
         exchanges.addElement(name);
      if(selected != null && exchanges.getIndexOf(selected) >= 0)
         exchanges.setSelectedItem(selected);
   }

   /** The exchange chosen; null when none is. */
   public String getSelectedExchange()
   {
      return (String) exchangeBox.getSelectedItem();
   }

   public void setSelectedExchange(String exchange)
   {
      exchangeBox.setSelectedItem(exchange);
   }

   public void addExchangeListener(PropertyChangeListener listener)
   {
      addPropertyChangeListener(EXCHANGE_PROPERTY, listener);
   }

   /** Closes the exchange list when it is open. */
   public void hidePopup()
   {
      if(popup != null && popup.isVisible())
         popup.hide();
   }

   @Override
   public void setEnabled(boolean enabled)
   {
      super.setEnabled(enabled);
      exchangeBox.setEnabled(enabled);
   }

   /** Keeps the popup the combo UI made for the panel, so the panel can close it. */
   static ComboPopup wrapPopup(AlgoExchangePanel panel, ComboPopup popup)
   {
      panel.popup = popup;
      return popup;
   }
}
