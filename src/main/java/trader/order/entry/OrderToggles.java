/*
 * Builds a left-aligned row of check box and label pairs, giving each label a mouse listener built
 * with this panel. Public getters expose only whether each box is selected, while the
 * package-level static accessors hand out the boxes themselves to code that holds the panel.
 */
package trader.order.entry;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Row of four order options, each a check box with a label beside it; clicking the label flips
 * its box just as clicking the box does.
 */
public class OrderToggles extends JPanel
{
   private final JCheckBox first = new JCheckBox();
   private final JCheckBox second = new JCheckBox();
   private final JCheckBox third = new JCheckBox();
   private final JCheckBox fourth = new JCheckBox();

   public OrderToggles(String firstText, String secondText, String thirdText, String fourthText)
   {
      // Keeps a 4-pixel gap between components and no vertical gap.
      super(new FlowLayout(FlowLayout.LEFT, 4, 0));
      // The order of these calls sets the left-to-right order of the pairs.
      addToggle(first, firstText, new FirstToggleMouseListener(this));
      addToggle(second, secondText, new SecondToggleMouseListener(this));
      addToggle(third, thirdText, new ThirdToggleMouseListener(this));
      addToggle(fourth, fourthText, new FourthToggleMouseListener(this));
   }

   private void addToggle(JCheckBox box, String text, java.awt.event.MouseListener labelListener)
   {
      JLabel label = new JLabel(text);
      label.addMouseListener(labelListener);
      // Ties the label to its box for accessibility.
      label.setLabelFor(box);
      // The box is added before its label, so each label sits to the right of its box.
      add(box);
      add(label);
   }

   public boolean isFirstSelected()
   {
      return first.isSelected();
   }

   public boolean isSecondSelected()
   {
      return second.isSelected();
   }

   public boolean isThirdSelected()
   {
      return third.isSelected();
   }

   public boolean isFourthSelected()
   {
      return fourth.isSelected();
   }

   static JCheckBox firstToggle(OrderToggles toggles)
   {
      return toggles.first;
   }

   static JCheckBox secondToggle(OrderToggles toggles)
   {
      return toggles.second;
   }

   static JCheckBox thirdToggle(OrderToggles toggles)
   {
      return toggles.third;
   }

   static JCheckBox fourthToggle(OrderToggles toggles)
   {
      return toggles.fourth;
   }
}
