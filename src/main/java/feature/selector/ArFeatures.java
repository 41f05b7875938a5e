package feature.selector;

import java.util.ArrayList;

/**
 * A list of selector features, e.g. the features an order field needs that are not enabled.
 */
public class ArFeatures extends ArrayList<Feature> {

   private static final long serialVersionUID = 1L;

   public ArFeatures() {
   }
}
