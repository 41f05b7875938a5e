package feature.search.recorder;

import javax.swing.Icon;
import javax.swing.JLabel;

import jcolumn.TooltipProvider;

import veldaren.layout.LineScaleAwareLayout;

/**
 * A component built from lines of text, each with an optional icon, whose text the search
 * recorder indexes.
 */
public interface RecordableComponent extends Recordable {

    JLabel addText(String text, Icon icon, String iconTip, LineScaleAwareLayout.Alignment iconAlignment);

    JLabel addText(String text, Icon icon, TooltipProvider tooltip, LineScaleAwareLayout.Alignment iconAlignment);

    JLabel addText(String text, Icon icon, String iconTip);

    JLabel addText(String text, Icon icon);

    JLabel addText(String text);
}
