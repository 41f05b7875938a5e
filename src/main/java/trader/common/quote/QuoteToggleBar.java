package trader.common.quote;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/** The row of toggles of a quote panel, in the order they were added. */
public class QuoteToggleBar extends JPanel
{
    private static final long serialVersionUID = 1L;

    public QuoteToggleBar()
    {
        super(new FlowLayout(FlowLayout.RIGHT, 2, 0));
        setOpaque(false);
    }

    /** Adds a toggle at the end of the bar. */
    public void addItem(Component item)
    {
        add(item);
        revalidate();
    }

    /** The toggle at the index; null when the bar has fewer. */
    public Component getItem(int index)
    {
        return index >= 0 && index < getComponentCount() ? getComponent(index) : null;
    }

    public int getItemCount()
    {
        return getComponentCount();
    }
}
