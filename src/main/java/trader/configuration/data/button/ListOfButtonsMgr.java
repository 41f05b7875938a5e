/*
 * An ArrayList of ButtonsMgr that reports ButtonsMgr as its element class for ListOfXmlables.
 */
package trader.configuration.data.button;

import java.util.ArrayList;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

public class ListOfButtonsMgr extends ArrayList<ButtonsMgr> implements ListOfXmlables<ButtonsMgr> ,DontObfuscate {

  @Override
  public Class<ButtonsMgr> getElementClass() {
    return ButtonsMgr.class;
  }

  /**
   * No element tag is given; null is returned.
   */
  @Override
  public String getElementTag() {
    return null;
  }

}
