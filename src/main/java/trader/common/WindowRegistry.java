package trader.common;

import java.util.Iterator;

/** Walks the slots of a window collection that hold a window. */
public interface WindowRegistry extends Iterator<WindowEntry>
{
}
