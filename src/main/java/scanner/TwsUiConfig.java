package scanner;

import java.util.ArrayList;

import jutils.StringUtils;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

/**
 * Client settings sent with a scan parameter response: a list of named config items whose
 * children are reached by path.
 */
public class TwsUiConfig extends ArrayList<ConfigItem> implements DontObfuscate, ListOfXmlables<ConfigItem>
{
  @Override
  public Class<ConfigItem> getElementClass() { return ConfigItem.class; }

  /**
   * The item at the path, whose first part names a top level item; null when there is none.
   */
  public ConfigItem getItem(String key)
  {
    if (key == null)
      return null;
    int slash = key.indexOf('/');
    String head = slash < 0 ? key : key.substring(0, slash);
    for (ConfigItem item : this)
    {
      if (head.equals(item.getName()))
      {
        ConfigItem found = slash < 0 ? item : item.findByPath(key.substring(slash + 1));
        return found == ConfigItem.EMPTY ? null : found;
      }
    }
    return null;
  }

  /**
   * The value of the item at the path, or the default when the item or its value is missing.
   */
  public String getValue(String key, String def)
  {
    ConfigItem item = getItem(key);
    return item == null || StringUtils.isEmpty(item.getValue()) ? def : item.getValue();
  }
}
