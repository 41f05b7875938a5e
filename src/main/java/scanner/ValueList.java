package scanner;

import java.util.ArrayList;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

/**
 * The choices of a combo scan option, in display order.
 */
public class ValueList extends ArrayList<Value> implements DontObfuscate, ListOfXmlables<Value>
{
  @Override
  public Class<Value> getElementClass() { return Value.class; }
}
