package scanner.filter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies a choice made in one type combo of the search panel to the other combos of its type.
 */
class TypeComboSync implements ActionListener {
    private final SearchFilterPanel panel;
    private final String key;
    private final RendererTooltipGenerator generator;
    private final DividendsSplitsKey combo;

    TypeComboSync(SearchFilterPanel panel, String key, RendererTooltipGenerator generator, DividendsSplitsKey combo) {
        this.panel = panel;
        this.key = key;
        this.generator = generator;
        this.combo = combo;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SearchFilterPanel.alignSelectionsOf(panel, key, generator.getTypeKey(), combo);
    }
}
