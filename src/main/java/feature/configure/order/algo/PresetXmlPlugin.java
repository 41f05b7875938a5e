package feature.configure.order.algo;

import feature.xmlalgo.inline.InlineComposite;
import feature.xmlalgo.plugin.XmlAlgoPlugin;

/**
 * Plugin that supplies the inline builder for the settings panel.
 */
class PresetXmlPlugin extends XmlAlgoPlugin
{

    final AlgoSettingsPanel owner;

    PresetXmlPlugin(AlgoSettingsPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected InlineComposite createInlineBuilder() {
        // The builder receives this plugin, not the settings panel, as its argument.
        return new PresetInlineComposite(this);
    }

}
