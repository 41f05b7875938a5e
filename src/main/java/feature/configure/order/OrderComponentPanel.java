package feature.configure.order;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import belvalio.PriceTypeQuantityUnit;

import pelbetec.order.PriceTypeSelector;
import pelbetec.order.UnitSelector;

import veldaren.DoubleField;
import veldaren.PanelLayout;

/**
 * Panel that gives access to the components of a {@link PriceTypeFieldGroup}.
 */
public class OrderComponentPanel extends JPanel
{
    private PriceTypeFieldGroup model;

    public PriceTypeSelector getOrderEntry()
    {
        return model.getPriceTypeSelector();
    }

    public DoubleField getQuantityField()
    {
        return model.getQuantityField();
    }

    public UnitSelector getPriceField()
    {
        return model.getUnitSelector();
    }

    public JCheckBox getCheckBox()
    {
        return model.getCheckBox();
    }

    /** The field of the row that dependency highlighting marks: its offset field. */
    public JComponent getInnerComponent()
    {
        return model.getQuantityField();
    }

    /** The row's price type, offset and unit. */
    public PriceTypeQuantityUnit getState()
    {
        return model.getState();
    }

    public int getIndex()
    {
        return model.getIndex();
    }

    /**
     * Every getter delegates to model, which is set only here, so a null model makes each getter
     * throw NullPointerException.
     */
    public OrderComponentPanel(PanelLayout layout, PriceTypeFieldGroup model)
    {
        super(layout);
        this.model = model;
    }
}
