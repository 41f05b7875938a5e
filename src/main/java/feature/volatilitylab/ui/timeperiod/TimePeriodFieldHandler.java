/*
 * Switches a TimePeriodComboUI between its active and idle looks. Hover entry and focus gain give
 * the active look: highlighted arrow, black text on white, the original border and a plain font.
 * Hover exit and focus loss give the idle look: unhighlighted arrow, theme colours, the inner
 * border and a bold font, followed by a layout refresh. Hover changes are skipped while the field
 * has focus, so moving the mouse off a field being edited keeps the active look.
 */
package feature.volatilitylab.ui.timeperiod;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

class TimePeriodFieldHandler extends MouseAdapter implements FocusListener {
   final TimePeriodComboUI owner;

   TimePeriodFieldHandler(TimePeriodComboUI ui) {
      this.owner = ui;
   }

   @Override
   public void mouseEntered(MouseEvent event) {
      JTextField field = TimePeriodComboUI.textFieldOf(this.owner);
      if (!field.hasFocus()) {
         TimePeriodComboUI.comboIconOf(this.owner).highlight();
         field = TimePeriodComboUI.textFieldOf(this.owner);
         // deriveFont(0) gives the Font.PLAIN style. Hover derives from the field's current font,
         // while the focus methods derive from the font adapter's font.
         Font font = field.getFont().deriveFont(0);
         TimePeriodComboUI.applyStyleTo(this.owner, Color.BLACK, Color.WHITE, TimePeriodComboUI.originalBorderOf(this.owner), font);
         TimePeriodComboUI.panelOf(this.owner).revalidate();
      }
   }

   @Override
   public void mouseExited(MouseEvent event) {
      JTextField field = TimePeriodComboUI.textFieldOf(this.owner);
      if (!field.hasFocus()) {
         TimePeriodComboUI.comboIconOf(this.owner).unhighlight();
         field = TimePeriodComboUI.textFieldOf(this.owner);
         Font font = field.getFont().deriveFont(1);
         TimePeriodComboUI.applyStyleTo(
            this.owner,
            TimePeriodComboUI.themeForeground(),
            TimePeriodComboUI.backgroundOf(this.owner),
            TimePeriodComboUI.innerBorderOf(this.owner),
            font
         );
         // The idle look switches to bold, which can widen the text, so sizes are recomputed.
         this.owner.refreshLayout();
      }
   }

   @Override
   public void focusGained(FocusEvent event) {
      TimePeriodComboUI.comboIconOf(this.owner).highlight();
      Font font = TimePeriodComboUI.currentFontOf(this.owner).deriveFont(0);
      TimePeriodComboUI.applyStyleTo(this.owner, Color.BLACK, Color.WHITE, TimePeriodComboUI.originalBorderOf(this.owner), font);
   }

   @Override
   public void focusLost(FocusEvent event) {
      TimePeriodComboUI.comboIconOf(this.owner).unhighlight();
      Font font = TimePeriodComboUI.currentFontOf(this.owner).deriveFont(1);
      TimePeriodComboUI.applyStyleTo(
         this.owner,
         TimePeriodComboUI.themeForeground(),
         TimePeriodComboUI.backgroundOf(this.owner),
         TimePeriodComboUI.innerBorderOf(this.owner),
         font
      );
      this.owner.refreshLayout();
   }
}
