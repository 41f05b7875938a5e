/*
 * Orders Open objects by their getTime values, delegating entirely to that value's own compareTo,
 * so sorting with it puts earlier opens first.
 */
package feature.tape.navigation;

import solleza.xml.Open;

import java.util.Comparator;

class OpenTimeComparator implements Comparator<Open> {
   final ColumnTapeNavigator navigator;

   OpenTimeComparator(ColumnTapeNavigator navigator) {
      this.navigator = navigator;
   }

   @Override
   public int compare(Open open, Open otherOpen) {
      return open.getTime().compareTo(otherOpen.getTime());
   }
}
