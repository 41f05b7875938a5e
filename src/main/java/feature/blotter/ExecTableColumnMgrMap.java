/*
 * Map from string keys to ExecTableColumnMgr values that reports its key and value types through
 * MapOfXmlables.
 */
package feature.blotter;

import java.util.HashMap;

import talrenex.ExecTableColumnMgr;

import mivalia.DontObfuscate;
import mivalia.MapOfXmlables;

/**
 * A MapOfXmlables for objects of type {@link ExecTableColumnMgr}.
 */
@SuppressWarnings("serial")
public class ExecTableColumnMgrMap
extends HashMap<String, ExecTableColumnMgr> implements MapOfXmlables<String>, DontObfuscate
{
    // ------------------------------------------------------------------------
    // Implemented from MapOfXmlables
    // ------------------------------------------------------------------------

    @Override
    public Class<String> getKeyClass()
    {
        return String.class;
    }

    @Override
    public Class<?>[] getValueClasses()
    {
        // A new one-element array is built on each call, so no caller can change a shared array.
        Class[] entries = new Class[1];
        entries[0] = ExecTableColumnMgr.class;
        return entries;
    }
}
