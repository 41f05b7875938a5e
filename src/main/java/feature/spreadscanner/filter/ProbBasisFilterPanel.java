package feature.spreadscanner.filter;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Chooses the basis of the probabilities the spread scanner shows: one radio button per basis.
 * Listeners are told of each new choice.
 */
public class ProbBasisFilterPanel extends JPanel {

   /** Where the probability of a price move comes from. */
   public enum ProbBasisFilterType {
      /** From the implied volatility of the market prices. */
      MARKET_IMPLIED("Market implied"),
      /** From the historical volatility of the underlying. */
      HISTORICAL("Historical");

      private final String label;

      ProbBasisFilterType(String label) {
         this.label = label;
      }

      @Override
      public String toString() {
         return label;
      }
   }

   private final Map<ProbBasisFilterType, JRadioButton> buttons = new EnumMap<>(ProbBasisFilterType.class);
   private final List<Consumer<ProbBasisFilterType>> listeners = new ArrayList<>();
   private ProbBasisFilterType selected;

   public ProbBasisFilterPanel(ProbBasisFilterType initial) {
      super(new FlowLayout(FlowLayout.LEFT, 4, 0));
      selected = initial == null ? ProbBasisFilterType.MARKET_IMPLIED : initial;
      add(new JLabel("Probability basis:"));
      ButtonGroup group = new ButtonGroup();
      for (ProbBasisFilterType type : ProbBasisFilterType.values()) {
         JRadioButton button = new JRadioButton(type.toString(), type == selected);
         button.addActionListener(e -> setSelected(type));
         group.add(button);
         buttons.put(type, button);
         add(button);
      }
   }

   public ProbBasisFilterType getSelected() {
      return selected;
   }

   /** Selects the basis and tells the listeners when it changed. */
   public void setSelected(ProbBasisFilterType type) {
      if (type == null || type == selected) {
         return;
      }
      selected = type;
      buttons.get(type).setSelected(true);
      for (Consumer<ProbBasisFilterType> listener : new ArrayList<>(listeners)) {
         listener.accept(type);
      }
   }

   public void addListener(Consumer<ProbBasisFilterType> listener) {
      listeners.add(listener);
   }

   public void removeListener(Consumer<ProbBasisFilterType> listener) {
      listeners.remove(listener);
   }
}
