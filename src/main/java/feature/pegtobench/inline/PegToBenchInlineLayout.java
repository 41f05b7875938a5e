/*
 * Inline panel for the peg-to-bench type; it builds a compact ColumnLayout and keeps the type that
 * created it.
 */
package feature.pegtobench.inline;

import feature.inline.InlinePanel;

import veldaren.ColumnLayout;

class PegToBenchInlineLayout extends InlinePanel {

    final PegToBenchInlineType descriptor;

    PegToBenchInlineLayout(PegToBenchInlineType descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public void buildLayout() {
        super.setCompact(true);
        setLayout(new ColumnLayout());
    }

}
