package scanner;

import java.util.ArrayList;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

/**
 * The scan options of a scan parameter response.
 */
public class SettingList extends ArrayList<Setting> implements DontObfuscate, ListOfXmlables<Setting>
{
  @Override
  public String getPackageName() { return Setting.class.getPackage().getName(); }
}
