package jfa.allocations.tool.win;

import javax.swing.JRadioButton;

/** A choice of the allocation tool's target rows: a transparent radio button without a focus mark. */
class RadioOption extends JRadioButton
{
    RadioOption(String text)
    {
        super(text);
        setOpaque(false);
        setFocusPainted(false);
    }
}
