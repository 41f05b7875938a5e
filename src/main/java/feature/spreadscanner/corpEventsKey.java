package feature.spreadscanner;

import java.util.Arrays;

import jclient.Contract2;

/**
 * The definition of a spread the scanner may propose: its legs and how many of each leg it takes,
 * e.g. a 1x2 ratio spread has the ratios {1, 2}.
 */
public class corpEventsKey {
   private final Contract2[] legs;
   private final int[] ratios;

   public corpEventsKey(Contract2[] legs, int[] ratios) {
      if (legs.length != ratios.length) {
         throw new IllegalArgumentException("legs and ratios differ in length: " + legs.length + " vs " + ratios.length);
      }
      this.legs = legs.clone();
      this.ratios = ratios.clone();
   }

   public Contract2[] getLegs() {
      return legs.clone();
   }

   public int[] getRatios() {
      return ratios.clone();
   }

   @Override
   public String toString() {
      return Arrays.toString(legs) + " x " + Arrays.toString(ratios);
   }
}
