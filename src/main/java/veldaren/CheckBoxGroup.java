/*
 * Keeps a set of check boxes in lockstep. add registers the group as each box's action listener,
 * so clicking any box copies its new state to every box through setAllSelected. Because all boxes
 * share one state, isAnySelected reads just one of them. The static of builder returns nothing,
 * and the group stays reachable only through the listeners it registers.
 */
package veldaren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;

import javax.swing.JCheckBox;

public class CheckBoxGroup implements ActionListener 
{
    public void add( JCheckBox checkbox ) 
    { 
        checkbox.addActionListener( this );
        boxes.add( checkbox );
    }

    public boolean isAnySelected() 
    {
        return (boxes.size() > 0) && boxes.iterator().next().isSelected();
    }
        
    @Override
    public void actionPerformed( ActionEvent event ) 
    { 
        // The clicked box has already toggled when the action fires, so its new state becomes the
        // state of the whole group.
        setAllSelected( ((JCheckBox)event.getSource()).isSelected() ); 
    }
    
    public void setAllSelected( boolean all_selected ) 
    { 
        for ( final JCheckBox chkbox: boxes )
        {
            chkbox.setSelected( all_selected );
        }
    }
    
    public void setAllEnabled( boolean enabled ) 
    { 
        for ( final JCheckBox checkbox: boxes )
        {
            checkbox.setEnabled( enabled );
        }
    }
    
    /**
     * Helper method that creates a new CheckBoxGroup from the given JCheckBoxes.
     */
    public static void of( final JCheckBox... chkbox )
    {
        final CheckBoxGroup group = new CheckBoxGroup();
        for ( final JCheckBox checkbox: chkbox )
        {
            group.add( checkbox );
        }
    }
    
    private final HashSet<JCheckBox> boxes = new HashSet<>();
}
