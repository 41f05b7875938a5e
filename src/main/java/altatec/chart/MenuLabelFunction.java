/*
 * Maps a menu item to a strike label: the first check box gets the absolute tag, the second gets
 * the relative-to-forward tag, and any other item gets the relative-to-underlying tag.
 */
package altatec.chart;

import java.util.function.Function;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

import ia.altatec.AltaTecDefaults;

class MenuLabelFunction implements Function<JMenuItem, String> {
    final OptModChartView owner;
    final JCheckBoxMenuItem first;
    final JCheckBoxMenuItem second;

    MenuLabelFunction(OptModChartView owner, JCheckBoxMenuItem first, JCheckBoxMenuItem second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override public String apply(JMenuItem item) {
        // Items are compared by identity, so only the exact instances given to the constructor
        // match.
        if (item == first) return AltaTecDefaults.strikeAbsoluteTag.getText();
        return item == second ? AltaTecDefaults.strikeRelForwardTag.getText() : AltaTecDefaults.strikeRelUnderlyingTag.getText();
    }
}
