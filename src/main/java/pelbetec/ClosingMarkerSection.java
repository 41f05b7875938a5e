package pelbetec;

import java.awt.BorderLayout;

import javax.swing.JSeparator;

/** The marker closing the sections of the fundamentals header: a separator line below them. */
public class ClosingMarkerSection extends MarkerSection
{
    public ClosingMarkerSection()
    {
        add( new JSeparator(), BorderLayout.CENTER );
    }
}
