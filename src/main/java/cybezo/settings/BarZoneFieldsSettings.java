package cybezo.settings;

import java.io.Serializable;

import mivalia.DontObfuscate;
import mivalia.ListOfStrings;

/**
 * The fields a chart's bar zone shows for the bar under the cursor, in display order.
 */
public class BarZoneFieldsSettings implements Serializable, DontObfuscate {

  private static final long serialVersionUID = 1L;

  private final ListOfStrings m_fields = new ListOfStrings();

  /** The names of the shown fields; the list is changed in place. */
  public ListOfStrings getFields() {
    return m_fields;
  }
}
