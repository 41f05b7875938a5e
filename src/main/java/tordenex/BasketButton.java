package tordenex;

import javax.swing.JButton;

import trader.common.tag.Tag;

/** A button of the basket panel, labelled with the text of a tag key. */
class BasketButton extends JButton
{
    BasketButton(String key)
    {
        this(new Tag(key));
    }

    BasketButton(Tag tag)
    {
        super(tag.getText());
        setName(tag.componentName());
    }
}
