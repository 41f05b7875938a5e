package feature.configure.order.algo;

import feature.xmlalgo.inline.InlineComposite;

import norrivio.algo.AlgoAttribute;

/**
 * The inline builder of the presets' algo panel: it keeps only the values of attributes that
 * presets save.
 */
class PresetInlineComposite extends InlineComposite {

    PresetInlineComposite(PresetXmlPlugin plugin) {
        super(plugin);
    }

    @Override
    protected boolean accepts(AlgoAttribute attribute) {
        return attribute.isValuePersistent();
    }
}
