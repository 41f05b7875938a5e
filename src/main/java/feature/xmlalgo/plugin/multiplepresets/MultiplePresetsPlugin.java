package feature.xmlalgo.plugin.multiplepresets;

import feature.xmlalgo.inline.InlineComposite;
import feature.xmlalgo.plugin.InlinePlugin;

import java.util.Set;

public class MultiplePresetsPlugin extends InlinePlugin {
    public MultiplePresetsPlugin() {
    }

    @Override
    protected InlineComposite createInline() {
        return new MultiplePresetsInline(this);
    }

    public void applyDestinations(Set<String> destinations) {
        // The cast relies on getInline returning what createInline built; any other inline type
        // throws ClassCastException.
        MultiplePresetsInline inline = (MultiplePresetsInline) this.getInline();
        inline.setDestinations(destinations);
    }
}
