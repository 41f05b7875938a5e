package scanner;

import java.util.ArrayList;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

/**
 * The scan options chosen for a scan, saved with its settings.
 */
public class SettingValueList extends ArrayList<SettingValue> implements DontObfuscate, ListOfXmlables<SettingValue>
{
  @Override
  public Class<SettingValue> getElementClass() { return SettingValue.class; }
}
