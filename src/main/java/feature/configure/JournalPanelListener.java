package feature.configure;

import trader.common.Icons;
import trader.common.tag.Tag;

/**
 * A footer action of the order presets page that works on the order default of the selected
 * preset.
 */
public abstract class JournalPanelListener extends ButtonEnabledSource {

    protected JournalPanelListener(Tag label, Tag description, Icons icon) {
        super(label, description, icon);
    }
}
