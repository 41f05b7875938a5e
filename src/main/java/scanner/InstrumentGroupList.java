package scanner;

import java.util.ArrayList;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

/**
 * The instrument groups of a scan parameter response, read from its XML.
 */
public class InstrumentGroupList extends ArrayList<InstrumentGroup> implements DontObfuscate, ListOfXmlables<InstrumentGroup>
{
  @Override
  public Class<InstrumentGroup> getElementClass() { return InstrumentGroup.class; }
}
