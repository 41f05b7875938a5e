package scanner;

import java.util.ArrayList;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

/**
 * The scan options chosen for a scan, saved with its settings.
 */
public class SettingValueList extends ArrayList<SettingValue> implements DontObfuscate, ListOfXmlables<SettingValue>
{
  /** Set when the options changed since the scan was last sent. */
  private transient boolean dirty;

  @Override
  public Class<SettingValue> getElementClass() { return SettingValue.class; }

  public boolean isDirty() {
    return dirty;
  }

  public void setDirty(boolean dirty) {
    this.dirty = dirty;
  }

  /** A copy of the list, for a copied scanner. */
  public SettingValueList cloneContent() {
    SettingValueList copy = new SettingValueList();
    copy.addAll(this);
    return copy;
  }

  /** Whether the options enable the popup menu of the results ("popupMenu", on unless set to false). */
  public boolean getPopupMenu() {
    for (SettingValue value : this) {
      if ("popupMenu".equals(value.getKey())) {
        return !"false".equalsIgnoreCase(value.getValue());
      }
    }
    return true;
  }
}
