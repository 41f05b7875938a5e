/*
 * An event fired by an ExtendedOrderEditor that carries a type; listeners such as
 * ExtendedEditorEventBridge branch on that type. It answers false to the change, observing-status
 * and permissions questions of WintabEvent.
 */
package trader.extendedentry;

import java.util.EventObject;

import veldaren.wintab.WintabEvent;

import jutils.StringUtils;

public class ExtendedEditorEvent extends EventObject implements WintabEvent
{
    private final ExtendedOrderEditorEvent$Type type;
    /**
     * Shared static array: class initialisation fills it with a four-slot array, and setFlags
     * replaces it for every instance at once.
     */
    private static StringUtils[] flags;

    static
    {
        if (ExtendedEditorEvent.getFlags() == null)
        {
            setFlags(new StringUtils[4]);
        }
    }

    public ExtendedOrderEditorEvent$Type getType() {
        return type;
    }
    
    @Override
    public boolean isECChangeEvent() {
        return false;
    }
    
    @Override
    public boolean isObservingStatusEvent() {
        return false;
    }

	@Override
	public boolean isPermissionsEvent() {
		return false;
	}
    
    public ExtendedEditorEvent(final ExtendedOrderEditor source, final ExtendedOrderEditorEvent$Type type) {
        super(source);
        this.type = type;
    }
    
    @Override
    public String toString()
    {
        return super.toString() + " type=" + type;
    }

    public static void setFlags(final StringUtils[] flags)
    {
        ExtendedEditorEvent.flags = flags;
    }

    public static StringUtils[] getFlags()
    {
        return ExtendedEditorEvent.flags;
    }
}
