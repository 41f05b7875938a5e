package feature.volatilitylab.ui.timeperiod;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import solleza.settings.TimePeriodData;

/**
 * One time period of a period section: its name, which a press chooses, and the box that marks it
 * as the section's default. The row lights up under the pointer.
 */
class PeriodRow implements PeriodEntry {
   final CustomPeriodPanel periodPanel;
   private final TimePeriodData data;
   private final JPanel row = new JPanel(new BorderLayout(TimePeriodPanel.GAP / 2, 0));
   private final JLabel label;
   private final JCheckBox defaultBox = new JCheckBox();

   PeriodRow(CustomPeriodPanel periodPanel, TimePeriodData data) {
      this.periodPanel = periodPanel;
      this.data = data;
      this.label = TimePeriodPanel.createLabel(data.getTimePeriod().describe(true));
      this.row.setOpaque(false);
      this.row.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 4));
      this.defaultBox.setOpaque(false);
      this.defaultBox.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent event) {
            PeriodRow.this.periodPanel.chooseDefault(PeriodRow.this, PeriodRow.this.defaultBox.isSelected());
         }
      });
      this.row.add(this.label, BorderLayout.CENTER);
      this.row.add(this.defaultBox, BorderLayout.EAST);
      ComboMouseHandler hover = new ComboMouseHandler(this);
      TimePeriodPanel.addMouseListeners(hover, this.row, this.label);
   }

   TimePeriodData getData() {
      return this.data;
   }

   JComponent getComponent() {
      return this.row;
   }

   boolean isDefault() {
      return this.defaultBox.isSelected();
   }

   void setDefault(boolean selected) {
      this.defaultBox.setSelected(selected);
   }

   /** The row's period is chosen. */
   void onSelection() {
      CustomPeriodPanel.selectPeriod(this.periodPanel, this.data);
   }

   @Override
   public void updateSelection(JCheckBox clicked) {
      this.defaultBox.setSelected(this.defaultBox == clicked);
   }

   /** The parts that light up together under the pointer. */
   static JComponent[] componentsOf(PeriodRow row) {
      return new JComponent[] {row.row, row.label};
   }
}
