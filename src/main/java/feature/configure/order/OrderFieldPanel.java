/*
 * Collects order fields in insertion order and moves data between them and an order:
 * applyDataToView2 pushes values in, scrapeDataFromView copies validated values out, and accepts
 * reports whether any field differs. With a column count, each added field is also laid out into
 * horizontal rows stacked in a vertical box. The no-argument form only records fields, and
 * subclasses build grid or custom rows with the protected helpers instead. clearFields resets the
 * list and the box together.
 */
package feature.configure.order;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import jclient.ClientContext;

import belvalio.OrderDefault;

import trader.common.ComponentUtils;
import trader.common.ValidationException;

import twslaunch.veldaren.RowLayout;

/**
 * Panel containing a number of fields for viewing / scraping data from an
 * order.
 */
@SuppressWarnings("unchecked")
class OrderFieldPanel extends JPanel implements OrderCheck {
	/**
	 * Every added field in insertion order, laid out or not; the data and change-check loops walk
	 * this list.
	 */
	private final List<OrderField> fields;
	/**
	 * Vertical stack of rows, placed on the west side so it keeps its preferred width.
	 */
	private final JPanel box;
	private final boolean stacked;
	private final int columns;

	protected JPanel getBox() {
		return box;
	}

	@Override
	public int rank() {
		return 0;
	}

	protected ClientContext getContext() {
		return ClientContext.instance();
	}

	/**
	 * Creates the panel. Added fields are placed in rows of {@code columns}
	 * fields each; {@link Integer#MAX_VALUE} turns off placing added fields,
	 * and a value below 1 is treated as 1.
	 *
	 * @param columns
	 *            number of fields per row
	 */
	public OrderFieldPanel(final int columns) {
		fields = new ArrayList<OrderField>();
		box = new JPanel();
		stacked = columns != Integer.MAX_VALUE;
		// Zero or negative counts become 1, so the division in addFieldToRow never divides by
		// zero.
		this.columns = columns <= 0 || columns == Integer.MAX_VALUE ? 1 : columns;
		setLayout(new BorderLayout());
		box.setLayout(new BoxLayout(box, BoxLayout.PAGE_AXIS));
		add(box, BorderLayout.WEST);
	}

	//CHECKSTYLE:OFF
    public OrderFieldPanel() {
      this( Integer.MAX_VALUE );
	}//CHECKSTYLE:ON

    public void clearFields()
    {
        box.removeAll( );
        fields.clear( );
    }

    public void addField( final OrderField field )
    {
        fields.add( field );
        if ( !stacked )
        {
            return;
        }
        addFieldToRow( field );
    }

    public void addFieldIfAllowed( final OrderField field, final OrderDefault order ) {
        if ( field.isAllowed( order ) ) {
            addField( field );
        }
    }

	/**
	 * Adds a field to the box.
	 */
	protected void addFieldToRow( final OrderField field ) {
		final int count = fields.size( );
		// The field is already in the list, so count - 1 is its index; with 2 columns, fields 0
		// and 1 share row panel 0 and field 2 opens row panel 1.
		final int row = count > 0 ? count - 1 : 0;
		final int columnIndex = row / columns;
		final JPanel panel;

		if ( columnIndex < box.getComponentCount( ) ) {
			// The existing component at that index is cast to JPanel, so the box must hold only
			// row panels made here.
			panel = (JPanel) box.getComponent( columnIndex );
		}
		else {
			panel = new JPanel( );
			panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
			panel.setAlignmentX(Component.LEFT_ALIGNMENT);
			box.add(panel);
			panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
		}

		layoutField(field, panel);
	}

	/**
	 * Each field adds label, strut, component, strut, or just component and strut when it has no
	 * label; each strut is sized against the field's component.
	 */
	protected void layoutField(final OrderField field, final Container panel) {
		final Component label = field.fieldLabel();
		Component strut;
		if (label != null) {
			strut = ComponentUtils.createStrut();
			final JComponent component = field.fieldComponent();
			ComponentUtils.sizeStrut(component, strut);
			panel.add(field.fieldLabel());
			panel.add(strut);
		}
		strut = ComponentUtils.createStrut();

		final JComponent component = field.fieldComponent();
		ComponentUtils.prepareComponent(field.fieldComponent());

		ComponentUtils.sizeStrut(component, strut);
		panel.add(field.fieldComponent());
		panel.add(strut);
	}

	protected JPanel createGridRow( final int rows )
	{
		final JPanel rowPanel = new JPanel();
		// With a nonzero row count GridLayout derives its column count from the number of
		// children, so callers fill cells row by row, label then component.
		final GridLayout gl = new GridLayout( rows, 2, ComponentUtils.GAP.width, 5 );
		rowPanel.setLayout( gl );
		rowPanel.setBorder( BorderFactory.createEmptyBorder( 5, 0, 0, 0 ) );

		// BorderLayout.NORTH keeps the grid at its preferred height instead of stretching it.
		final JPanel paddedPanel = new JPanel( new BorderLayout() );
		paddedPanel.add( rowPanel, BorderLayout.NORTH );
		getBox().add( paddedPanel );
		//add a strut
		getBox().add( ComponentUtils.createStrut() );
		return rowPanel;
	}

	protected JPanel createCustomRow( final int rows ) {
		JPanel innerRow = createGridRow(rows);
		innerRow.setLayout(new RowLayout());
		return innerRow;
	}

	/**
	 * Consumes the front of the caller's list: each call lays out and removes one field, and an
	 * empty list is left as is.
	 */
	protected void addNextField( final JPanel panel, final List<NumericField> list )
	{
		//nothing to add
		if ( list.size( ) <= 0 )
		{
			return;
		}
		//add next field
		final OrderField field = list.get( 0 );
		addFieldToPanel( panel, field );
		list.remove( 0 );
	}

	protected void addFieldToPanel( final JPanel panel, final OrderField field )
	{
		final JComponent label = field.fieldLabel( );
		if ( label != null )
		{
			panel.add( field.fieldLabel( ) );
		}
		panel.add( field.fieldComponent( ) );
	}

	/**
	 * Takes two cells: the first field's label, then one panel holding both components 5 pixels
	 * apart; the second field's label is not added.
	 */
	protected void addFieldPair( final JPanel panel, final OrderField field1, final OrderField field2 )
	{
		//add first label
		panel.add( field1.fieldLabel( ) );
		//pair components together
		final JPanel pairPanel = ComponentUtils.createBoxPanel(2);
		pairPanel.add( field1.fieldComponent( ) );
		pairPanel.add( Box.createHorizontalStrut( 5 ) );
		pairPanel.add( field2.fieldComponent( ) );
		panel.add( pairPanel );
	}

	public void applyDataToView2( final OrderDefault order )
	{
		for ( final OrderField field : fields )
		{
			field.applyDataToView( order );
		}
	}

	public void scrapeDataFromView( final OrderDefault order ) throws ValidationException
	{
		for ( final OrderField field : fields )
		{
			// Fields failing validateField are skipped; a thrown ValidationException stops the
			// loop with earlier fields already written to the order.
			if ( field.validateField( ) )
			{
				field.scrapeDataFromView( order );
			}
		}
	}

	@Override
	public boolean accepts( final OrderDefault order )
	{
		for ( final OrderField field : fields )
		{
			if ( field.hasChanged( order ) )
			{
				return true;
			}
		}
		return false;
	}
}
