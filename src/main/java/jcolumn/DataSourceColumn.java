/*
 * Shows which market data source feeds a special record row. ESIGNAL shows the Tags.ESIGNAL text,
 * IB shows the context's market data type, and any other source shows nothing. The tooltip repeats
 * the cell text, and both the constructor and initialize use the id 100.
 */
package jcolumn;

import java.awt.event.MouseEvent;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.TableRow;
import jtable.basic.CellContext;

import ji18n.Language;

import rallero.IMktDataRecipient;
import rallero.IMktDataRecipient.DataSource;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

class DataSourceColumn extends TickerColumn {

	/**
	 * These three overrides only delegate to the superclass.
	 */
	@Override
	public boolean isResizable() {
	    return super.isResizable();
    }

	@Override
	public String getHelpText() {
    	return super.getHelpText();
    }

	@Override
	public Tag getDefaultTag() {
	    return super.getDefaultTag();
    }
	
	@Override
	public void initialize(ClientContext ge, Layout ly, int id) 
	{
	    // The id argument is ignored and 100 is always used.
	    super.initialize(ge, ly, 100);
	    
	    setHeaderText(Language.getText("Data_source_column_title"));
	    setIdentifier(Language.getText("Data_source_column_tip"));
    }

	@Override
	public final Object extractValue(TableRow pe)
	{
		Contract2 contract = pe.getRecordContract();

		// Rows that are not special records, or that have no record contract, show nothing.
		if (!isSpecialRecord(pe) ||
		    Contract2.isNull(contract)) {
			return null;
		}

        IMktDataRecipient.DataSource dataSource = contract.getMarketDataInfo().getDataSource();

        if (dataSource == IMktDataRecipient.DataSource.ESIGNAL) {
        	return Tags.ESIGNAL.getText();
        }
        else if (dataSource == IMktDataRecipient.DataSource.IB) {
        	String rptDataType = getContext().getMarketDataType();
        	return rptDataType;
        }

        return null;
	}

    DataSourceColumn() {
    		
        super(100, 1700, ColumnType.DATA_SOURCE);
    }

    @Override
    public SelectorKind getSelector() {
        return SelectorCategory.DATA_SOURCE;
    }

	@Override
	public String getToolTipText(CellContext b, Object object, MouseEvent event) { 

		// extractValue returns a String or null, so the cast holds, but the argument must be a
		// TableRow.
		return (String)extractValue((TableRow)object);
	}

}
