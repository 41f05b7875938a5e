/*
 * Orders Close objects by their getTime values, delegating entirely to that value's own compareTo,
 * so sorting with it puts earlier closes first.
 */
package feature.tape.navigation;

import solleza.xml.Close;

import java.util.Comparator;

class CloseTimeComparator implements Comparator<Close> {
   final ColumnTapeNavigator navigator;

   CloseTimeComparator(ColumnTapeNavigator navigator) {
      this.navigator = navigator;
   }

   @Override
   public int compare(Close close, Close otherClose) {
      return close.getTime().compareTo(otherClose.getTime());
   }
}
