package jcolumn;

import norrivio.Attribute;
import norrivio.IEnumAttributeType;
import norrivio.components.EnumComponent;

import java.awt.Component;

import jclient.Order;
import jclient.TableRow;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;

import mivalia.DontObfuscate;

/**
 * Edits an enum attribute of the row's order through one EnumComponent shared by all rows of the
 * column.
 */
public class IEnumAttributeColumn extends AttributeColumn implements DontObfuscate
{
    /** The EnumComponent added to the cell editor. */
    protected transient EnumComponent enumComponent;

    public EnumComponent getEnumComponent()
    {
        return enumComponent;
    }

    public void setEnumComponent( EnumComponent enumComponent)
    {
        this.enumComponent = enumComponent;
    }

    public IEnumAttributeColumn( IEnumAttributeType attrType, final ColumnSpec category)
    {
        super( (Attribute) attrType, category);
        // Must run before the editor is built, since the editor wraps enumComponent.
        initComponent();
        cellEditor = new MiscCellEditor( enumComponent, false);
    }
    
    /**
     * Initializes and sets this column's {@link EnumComponent}.
     */
    @SuppressWarnings("rawtypes")
    protected void initComponent()
    {
        // Called from the constructor, so an override runs before the subclass's own field
        // initializers.
        enumComponent = new EnumComponent<>( getAttribute());
    }

    /**
     * Updates the EnumComponent from the order of the row.
     * @param context - the CellContext specifying the cell's current table position
     * @param value - the row
     * @param cellEditor - the component used to provide edit behavior
     * @param isSelected - if the cell is selected
     */
    @Override
    public void updateTextField( CellContext context, Object value, Component cellEditor, boolean isSelected)
    {
        // The shared component is reloaded from this row's order each time, so no state carries
        // over from the previous row.
        final EnumComponent field = getEnumComponent();
        final Order e = ((TableRow) value).getOrder();
        field.update( e);
    }

    /**
     * Applies the EnumComponent's value to the order of the row.
     * @param context - the CellContext specifying the cell's current table position
     * @param value - the row
     * @param paste - the pasted object
     */
    @Override
    public void onSetValue(CellContext context, Object value, Object paste) 
    {
        final EnumComponent field = getEnumComponent();
        final Order e = ((TableRow) value).getOrder();
        field.apply(e);
    }

    /**
     * Returns if the specified cell is editable 
     * @param context - the CellContext specifying the cell's current table position
     * @param value - the row
     * @return true if the attribute supports the order and offers at least one value
     */
    @Override
    public boolean isEditable( CellContext context, Object value)
    {
        // A row without an order is never editable.
        Order e = ((TableRow) value).getOrder();
        boolean debugMode = Column.isDebugMode();
        boolean supports = false;
        if (e != null) {
            supports = getAttribute().supports( e);
            // Debug mode stops at the supports check and skips the value list.
            if (debugMode) {
                return supports;
            }
            if (supports) {
                Object[] values = ((IEnumAttributeType) getAttribute()).getValues( e, e.getAttributes(), e.ibTypes());
                // A null or empty value list leaves nothing to pick, so the cell is not editable.
                supports = values != null && values.length > 0;
            }
        }
        return supports;
    }
}
