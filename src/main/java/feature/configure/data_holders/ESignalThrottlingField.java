/*
 * SizeField constructed with the size 4 and given a ThrottlingFocusValidator focus listener, plus
 * static accessors through which other classes can store and read the field's previous value.
 */
package feature.configure.data_holders;

import jutils.SizeField;

class ESignalThrottlingField extends SizeField {

      private String m_previousValue;


      public ESignalThrottlingField() {
         // (int)Math.log10(1000.0) is 3, so the size passed is 3 + 1 = 4.
         super((int)Math.log10(1000.0D) + 1);
         this.addFocusListener(new ThrottlingFocusValidator(this));
      }

      // accessors for the focus listener
      static String setPreviousValue(ESignalThrottlingField field, String m_previousValue) {
         field.m_previousValue = m_previousValue;
         return m_previousValue;
      }

      static String getPreviousValue(ESignalThrottlingField field) {
         return field.m_previousValue;
      }
   }
