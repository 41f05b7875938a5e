/*
 * Enum column for the order Solicitation attribute. After the base enum rendering, it reads the
 * row's order solicitation and passes it, with the selected index, to
 * Solicitation.ATTRIBUTE.apply.
 */
package jcolumn;

import norrivio.attribs.Solicitation;

import java.awt.Component;

import jclient.Order;
import jclient.TableRow;

import ji18n.Language;

import jtable.basic.CellContext;

public class SolicitationColumn extends EnumColumn {

    public SolicitationColumn() {
        super( Solicitation.ATTRIBUTE, ColumnType.ENUM );
        // The tooltip identifier comes from the Solicitation_Tip language key.
        identifier = Language.a( "Solicitation_Tip" );
    }


    @Override
    public void renderSolicitation(CellContext ctx, Object value, Component comp, boolean selected) {
        // The base rendering runs first; the value is then cast to TableRow.
        super.renderSolicitation(ctx, value, comp, selected );
        TableRow row = (TableRow)value;
        Order order = row.getOrder();
        Solicitation.ATTRIBUTE.apply( order.getSolicitation(), getSelectedIndex() );
    }
}
