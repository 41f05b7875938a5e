/*
 * Edits the split of an incoming order into routed tickets: a ticket count, and for each ticket
 * either a percentage or a fixed size, plus a save-as-default flag. load copies a provider's
 * settings into three spinner models and a pair of radio buttons, clamping each value to the
 * model's range. applyTo first commits any text typed into the spinners, then writes all the
 * values back into the given settings object. Only the spinner that matches the selected mode is
 * enabled, and only while the whole panel is enabled.
 */
package pelbetec;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import belvalio.BlotterSettings2;
import belvalio.RouteMultipleTicketsSettings;

import trader.common.ValidationException;
import trader.common.tag.Tags;

/**
 * The panel that sets how an incoming order is split into routed tickets: into a number of
 * tickets, each taking a percentage of the order or a fixed size, and whether the choice is kept
 * as the default. load() fills it from an action's settings, store() and applyTo() write it back.
 */
public class ServerMessage extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** Tickets offered when the action sets no limit. */
    private static final int DEFAULT_TICKET_LIMIT = 100;

    /**
     * Ranges from 1 ticket up to a maximum that load resets to the provider's limit.
     */
    private final SpinnerNumberModel ticketsModel = new SpinnerNumberModel( 1, 1, DEFAULT_TICKET_LIMIT, 1 );
    /**
     * A percentage from 0 to 100 in steps of 1.
     */
    private final SpinnerNumberModel percentModel = new SpinnerNumberModel( 100.0, 0.0, 100.0, 1.0 );
    /**
     * At least 1 unit; the arrows step by 100.
     */
    private final SpinnerNumberModel sizeModel = new SpinnerNumberModel( 100, 1, Integer.MAX_VALUE, 100 );
    private final JRadioButton byPercent = new JRadioButton( Tags.PERCENT.getText() );
    private final JRadioButton bySize = new JRadioButton( Tags.SIZE.getText() );
    private final JSpinner ticketsSpinner = new JSpinner( ticketsModel );
    private final JSpinner percentSpinner = new JSpinner( percentModel );
    private final JSpinner sizeSpinner = new JSpinner( sizeModel );
    private final JCheckBox saveAsDefault = new JCheckBox( Tags.DEFAULT.getText() );

    public ServerMessage()
    {
        super( new GridBagLayout() );
        // The group makes the two mode buttons exclusive, so the selected one alone decides the
        // mode.
        ButtonGroup group = new ButtonGroup();
        group.add( byPercent );
        group.add( bySize );
        // Switching the mode enables the spinner that matches it and disables the other.
        byPercent.addActionListener( e -> updateEnabled() );
        bySize.addActionListener( e -> updateEnabled() );

        addRow( 0, new JLabel( Tags.TICKETS.getText() ), ticketsSpinner );
        addRow( 1, byPercent, percentSpinner );
        addRow( 2, bySize, sizeSpinner );
        GridBagConstraints c = constraints( 0, 3 );
        c.gridwidth = 2;
        add( saveAsDefault, c );
        // Percent mode is the default until load applies real settings.
        byPercent.setSelected( true );
        updateEnabled();
    }

    /** Shows the action's settings; the ticket count is kept within the action's limit. */
    public void load( RouteSettingsProvider provider )
    {
        RouteMultipleTicketsSettings settings = provider.getSettings();
        BlotterSettings2 split = settings.getBlotterSettings();
        // A limit of zero or less falls back to 100. With a limit of 5, a stored count of 8 shows
        // as 5 and a count of 0 shows as 1.
        int limit = provider.getTicketLimit() > 0 ? provider.getTicketLimit() : DEFAULT_TICKET_LIMIT;
        // The maximum is set before the value, so the new bounds already apply when the clamped
        // count goes in.
        ticketsModel.setMaximum( limit );
        ticketsModel.setValue( Math.max( 1, Math.min( limit, split.getLotCount() ) ) );
        // For example, 120 shows as 100 and -5 shows as 0.
        percentModel.setValue( Math.max( 0.0, Math.min( 100.0, split.getPercent() ) ) );
        sizeModel.setValue( Math.max( 1, split.getVolume() ) );
        ( split.isPercentMode() ? byPercent : bySize ).setSelected( true );
        saveAsDefault.setSelected( settings.isSaveAsDefault() );
        // This comes last, so updateEnabled sees the mode selected just above.
        setEnabled( provider.isRouteEnabled() );
    }

    /** Writes the panel into the action's own settings. */
    public void store( RouteSettingsProvider provider ) throws ValidationException
    {
        applyTo( provider.getSettings() );
    }

    /** Writes the panel into the settings; a value typed into a field that is no number is refused. */
    public void applyTo( RouteMultipleTicketsSettings settings ) throws ValidationException
    {
        // Without committing, typed text not yet committed would be lost, and the models would
        // hold their last committed values.
        for ( JSpinner spinner : new JSpinner[] { ticketsSpinner, percentSpinner, sizeSpinner } )
        {
            try
            {
                spinner.commitEdit();
            }
            catch ( java.text.ParseException e )
            {
                // The first spinner that fails stops the loop, and the exception names that
                // spinner; no settings field has been written at that point.
                throw new ValidationException( e.getMessage(), spinner );
            }
        }
        BlotterSettings2 split = settings.getBlotterSettings();
        split.setLotCount( ticketsModel.getNumber().intValue() );
        // Percent and volume are both written whatever the mode; the mode flag decides which one
        // applies.
        split.setPercentMode( byPercent.isSelected() );
        split.setPercent( percentModel.getNumber().doubleValue() );
        split.setVolume( sizeModel.getNumber().intValue() );
        settings.setSaveAsDefault( saveAsDefault.isSelected() );
    }

    @Override
    public void setEnabled( boolean enabled )
    {
        super.setEnabled( enabled );
        ticketsSpinner.setEnabled( enabled );
        byPercent.setEnabled( enabled );
        bySize.setEnabled( enabled );
        saveAsDefault.setEnabled( enabled );
        // The percent and size spinners are left to updateEnabled, which enables only the one for
        // the selected mode.
        updateEnabled();
    }

    private void updateEnabled()
    {
        percentSpinner.setEnabled( isEnabled() && byPercent.isSelected() );
        sizeSpinner.setEnabled( isEnabled() && bySize.isSelected() );
    }

    private void addRow( int row, java.awt.Component label, java.awt.Component field )
    {
        add( label, constraints( 0, row ) );
        GridBagConstraints c = constraints( 1, row );
        // Only the field column stretches to take the extra width; labels keep their preferred
        // size.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        add( field, c );
    }

    private static GridBagConstraints constraints( int x, int y )
    {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        c.anchor = GridBagConstraints.WEST;
        // Each cell gets 2 pixels above and below and 4 at each side.
        c.insets = new Insets( 2, 4, 2, 4 );
        return c;
    }
}
