package feature.xmlalgo.plugin.sleeveapi;

import feature.xmlalgo.inline.InlineComposite;
import feature.xmlalgo.plugin.InlinePlugin;

public class SleeveApiInlinePlugin extends InlinePlugin {
    public SleeveApiInlinePlugin() {
    }

    @Override
    protected InlineComposite createInline() {
        // The inline is the algo plugin itself, which creates its own SleeveApiAlgo panel.
        return new SleeveApiAlgoPlugin();
    }
}
