package jplugin;

import java.util.List;

/**
 * A chart indicator as handed to a plugin: its name, its input values and its display flags.
 */
public interface PluginIndicator
{
    /** The indicator's input values, in order. */
    List<String> a();

    /** The indicator's name. */
    String b();

    /** Whether the indicator is forced onto the price pane as an overlay. */
    boolean c();

    /** Whether the indicator is locked against user changes. */
    boolean d();
}
