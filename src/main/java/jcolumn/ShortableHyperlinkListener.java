/*
 * Handles activated links in the shortable column: "description" opens the shortable description,
 * a slbTool_<conId>_<windowGroup>_<exchange> link requests the contract and opens the SLB rates
 * tool through SlbRatesCallback, and any other link is logged.
 */
package jcolumn;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import jclient.ExchangeProtocol;
import jutils.StringUtils;
import trader.common.AppMode;

class ShortableHyperlinkListener implements HyperlinkListener{
	
	final ShortableColumn column;
	
	ShortableHyperlinkListener(ShortableColumn column){
		this.column = column;
	}
	
	@Override
	public void hyperlinkUpdate(HyperlinkEvent event) {
		if (HyperlinkEvent.EventType.ACTIVATED.equals(event.getEventType())) {
			String description=event.getDescription();
			if("description".equals(description))
				AppMode.SHORTABLE_DESCRIPTION.invoke();
			else if(description!=null&&description.startsWith("slbTool_")){
				// Both ids must be digits, and an empty exchange becomes ANYEXCH; slbTool_12_3_
				// asks for contract 12 in window group 3 on ANYEXCH. A slbTool_ link that does not
				// match is dropped without a log.
				Pattern p=Pattern.compile("slbTool_(\\d+)_(\\d+)_(\\S*)");
				Matcher m=p.matcher(description);
				if(m.matches()){
					int conId=Integer.parseInt(m.group(1));
					int windowGroupID = Integer.parseInt(m.group(2));
					String exchange=StringUtils.isEmpty(m.group(3)) ?
							"ANYEXCH" : m.group(3);
					Column.getContext().getContractLookup().requestContract(conId, exchange, ExchangeProtocol.DEFAULT,
							new SlbRatesCallback(this, windowGroupID, conId, exchange));
				}				
			}else
				StringUtils.log("ShortableColumn: unknown description: "+description);
		}
	}

}
