package jfa.allocations.tool.win;

/** The radio button choosing an allocation method panel (total, tax harvest) in the tool. */
class MethodRadioButton extends RadioOption
{
    MethodRadioButton(String text)
    {
        super(text);
    }
}
