package feature.xmlalgo.plugin;

import feature.xmlalgo.inline.InlineComposite;

/**
 * A plugin whose editor is an inline of its own kind: the subclass makes the inline once, and the
 * same inline serves as the editor the values are typed into until the plugin is cleaned up.
 */
public abstract class InlinePlugin extends PluginHandler {
    private InlineComposite inline;

    /** Makes the inline of this plugin. */
    protected abstract InlineComposite createInline();

    /** The plugin's inline, made on first use. */
    public InlineComposite getInline() {
        if (inline == null)
            inline = createInline();
        return inline;
    }

    @Override
    protected InlineComposite createEditor() {
        return getInline();
    }

    /** Drops the inline with the editor and the order, so the next use makes a fresh one. */
    @Override
    public void cleanup() {
        super.cleanup();
        inline = null;
    }
}
