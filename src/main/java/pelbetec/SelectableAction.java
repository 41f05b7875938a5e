package pelbetec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects its target when performed, e.g. the page a toolbar command belongs to before the
 * command runs.
 */
public class SelectableAction implements ActionListener
{
    private final Selectable target;

    public SelectableAction( Selectable target )
    {
        this.target = target;
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        if ( target != null )
        {
            target.select();
        }
    }
}
