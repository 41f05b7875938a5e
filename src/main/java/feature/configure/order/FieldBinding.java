/*
 * Pairs a field code with a default value and the Swing control that shows it. applyToView pushes
 * the value into the control, choosing the call by the control's type. copyFor and bind build a
 * new binding for the same code and value on the control a RuleContext gives for that code. update
 * shows some other value through a temporary binding without changing this one.
 */
package feature.configure.order;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import pelbetec.order.OrderChoiceComboBox;
import pelbetec.order.OrderValueComboBox;

import belvalio.PriceTypeQuantityUnit;

import veldaren.BaseComboBox;

import jutils.StringUtils;

public class FieldBinding {

   /**
    * Identifies the field, and RuleContext.controlFor uses it to find the matching control in
    * another context.
    */
   private final int code;
   private final Object value;
   /**
    * Null after the one- or two-argument constructors until setControl is called, and applyToView
    * then matches no type and does nothing.
    */
   private Object control;


   public int getCode() {
      return this.code;
   }

   public Object getValue() {
      return this.value;
   }

   public void setControl(Object control) {
      this.control = control;
   }

   /**
    * Control types are tested in sequence and the first match wins, so a control of none of these
    * types is left as it was.
    */
   public void applyToView() {
      StringUtils[] guard = OrderRule.getCache();
      boolean matched = this.control instanceof JTextField;
      if(guard == null) {
         if(matched) {
            ((JTextField)this.control).setText("" + this.value);
            return;
         }

         matched = this.control instanceof OrderComponentPanel;
         if(matched) {
            OrderComponentPanel panel = (OrderComponentPanel)this.control;
            // An OrderComponentPanel needs a PriceTypeQuantityUnit value: any other type throws
            // ClassCastException here, and a null value fails on the next line.
            PriceTypeQuantityUnit value = (PriceTypeQuantityUnit)this.value;
            panel.getOrderEntry().setSelectedItem(value.getPriceType());
            panel.getPriceField().setSelectedItem(value.getUnit());
            panel.getQuantityField().setQuantity(value.getQuantity());
            // Showing a stored value also clears the panel's check box, if it has one.
            JCheckBox checkBox = panel.getCheckBox();
            if(checkBox != null) {
               checkBox = panel.getCheckBox();
               checkBox.setSelected(false);
            }

            return;
         }

         matched = this.control instanceof OrderValueComboBox;
         if(matched) {
            ((OrderValueComboBox)this.control).setSelectedItem(this.value);
            return;
         }

         matched = this.control instanceof OrderChoiceComboBox;
         if(matched) {
            ((OrderChoiceComboBox)this.control).setSelectedItem(this.value);
            return;
         }

         matched = this.control instanceof BaseComboBox;
      }

      if(matched) {
         ((BaseComboBox)this.control).setSelectedItem(this.value);
      }

   }

   /**
    * The new binding keeps this code and value but takes its control from targetContext, and this
    * binding is not changed.
    */
   public FieldBinding copyFor(RuleContext targetContext) {
      return new FieldBinding(this.code, targetContext.controlFor(this.code), this.value);
   }

   /** The same field and default value, shown by the panel's control for the field. */
   public FieldBinding bind(RuleContext context) {
      return copyFor(context);
   }

   /** Shows the value in the control, leaving this binding's default unchanged. */
   public void update(Object shown) {
      // A throwaway binding carries the shown value, so this.value stays the default for later
      // copies and applyToView calls.
      new FieldBinding(this.code, this.control, shown).applyToView();
   }

   public FieldBinding(int code) {
      this(code, (Object)null, (Object)null);
   }

   public FieldBinding(int code, Object value) {
      this(code, (Object)null, value);
   }

   public FieldBinding(int code, Object control, Object value) {
      this.code = code;
      this.control = control;
      this.value = value;
   }
}
