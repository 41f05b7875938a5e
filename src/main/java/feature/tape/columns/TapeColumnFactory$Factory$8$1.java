/*
 * Last size column whose only change is to clear the label text to null when a value is treated as
 * repeated.
 */
package feature.tape.columns;

import com.ib.chart.timesales.columns.LastSizeColumn;

import javax.swing.JLabel;

class TapeColumnFactory$Factory$8$1 extends LastSizeColumn {
      final LastSizeColumnBuilder m_factory;

      TapeColumnFactory$Factory$8$1(LastSizeColumnBuilder factory) {
         m_factory = factory;
      }
                      
      @Override
      public void clearRepeatedValue(JLabel label) {
         label.setText(null);
      }
   }
