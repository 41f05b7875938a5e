package feature.blotter;

import javax.swing.JToggleButton;

import trader.common.tag.Tags;

/** The toggle that clears a blotter's order rules: while it is selected, the rules are off. */
public class ClearTargetPctButton extends JToggleButton {

    private static final long serialVersionUID = 1L;

    public ClearTargetPctButton() {
        super(Tags.CLEAR.label());
    }
}
