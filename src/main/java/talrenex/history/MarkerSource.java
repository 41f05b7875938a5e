/*
 * Gives any type with a name(), such as an enum, a log4j Marker of that name.
 */
package talrenex.history;

import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.MarkerManager;

public interface MarkerSource {
  
  String name();
  
  default Marker getMarker() {
    return MarkerManager.getMarker(name());
  }
  
}
