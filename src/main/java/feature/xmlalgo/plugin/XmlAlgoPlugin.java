package feature.xmlalgo.plugin;

import feature.xmlalgo.inline.InlineComposite;

/** The plugin of algos defined by the server's XML: its editor is the inline builder. */
public class XmlAlgoPlugin extends PluginHandler {

    public XmlAlgoPlugin() {
    }

    @Override
    protected final InlineComposite createEditor() {
        return createInlineBuilder();
    }

    /** Makes the inline builder the values are typed into. */
    protected InlineComposite createInlineBuilder() {
        return new InlineComposite(this);
    }
}
