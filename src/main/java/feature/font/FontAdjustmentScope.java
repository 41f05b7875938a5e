package feature.font;

public enum FontAdjustmentScope {

   /**
    * Adjustment should be reflected in the GLOBAL font size.
    */
   GLOBAL,

    /**
    * Adjustment should be reflected in the FRAME font size.
    */
   FRAME,

   /**
    * Adjustment should be reflected in the FRAME_CONTENT font size.
    */
   FRAME_CONTENT;

   /**
    * Returns true if size adjustment is required.
    */
   public boolean isSizeAdjustmentRequired() {
      // FRAME_CONTENT falls through to false. Only GLOBAL and FRAME require a size adjustment.
      switch(this) {
      case GLOBAL:
      case FRAME:
         return true;
      }

      return false;
   }


}
