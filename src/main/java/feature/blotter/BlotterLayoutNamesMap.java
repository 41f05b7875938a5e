package feature.blotter;

import java.util.HashMap;

import jutils.ArString;

import mivalia.DontObfuscate;
import mivalia.MapOfXmlables;

/**
 * The saved layout names of the blotter, by the kind of layout they belong to.
 */
@SuppressWarnings("serial")
public class BlotterLayoutNamesMap
extends HashMap<String, ArString> implements MapOfXmlables<String>, DontObfuscate
{
    @Override
    public Class<String> getKeyClass()
    {
        // Keys are the names of the layout kinds.
        return String.class;
    }

    @Override
    public Class<?>[] getValueClasses()
    {
        // Every value is the list of names of one layout kind.
        return new Class<?>[] { ArString.class };
    }
}
