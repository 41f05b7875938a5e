/*
 * Sends a security definition request for one contract described by a ContractRequest: after the
 * common request fields it writes the id type, id, destination, listing exchange and currency,
 * then adds a security type field for muni requests or for ISIN lookups on an exchange FixUtils
 * does not know.
 */
package jfix;

import jclient.ContractRequest;
import jclient.ExchangeProtocol;

import jutils.StringUtils;

import trader.order.confirm.muni.MuniContractRequest;

/** FIX Security definition request
 * 
 */
public class SecDefRequest extends FixRequest
{
	private final ContractRequest security;


	public SecDefRequest(
			final ContractRequest security )
	{
		// The request id comes from the SEC_DEF protocol text and the order kind from the
		// contract, so the contract is already read here.
		super( FixMessageBase.createRequestId(ExchangeProtocol.SEC_DEF.getText()), security.getOrderKind() );
		this.security = security;
	}
	
	
	@Override
	public void encode(
			final StringBuffer buffer )
    {
    	if ( security == null )
		{
			StringUtils.warn("can't send empty request");
			return;
		}

		appendFields(buffer);
		
        appendField(buffer, 22, security.getSecIdType().fixValue());
        appendField(buffer, 48, security.getSecId());
    	
    	appendField( buffer, 100, FixUtils.toFixExchange(security.getDestination(), security.getMarket() ) ) ;
    	appendField( buffer, 207, FixUtils.toFixExchange(security.getListingExchange(), security.getMarket() ) ) ;
        appendField(buffer, 15, security.getCurrency() );


        boolean aondIndivtrues = ( security instanceof MuniContractRequest );
        boolean bondwFIGI = false;
        
        // Muni requests end here, so the ISIN check below never applies to them.
        if ( aondIndivtrues )
        {
	        appendField(buffer, 6697, 1);
	        appendField(buffer, 167, ColumnFilter.MUNI.getFixName());
	        return;
        }

    	aondIndivtrues = SecIdSourceType.ISIN.equals(security.getSecIdType()) ;
    	
    	if ( aondIndivtrues )
    	{
        	bondwFIGI = FixUtils.isKnownExchange( security.getDestination() );

        	// An ISIN on a known destination needs no security type field.
        	if ( !bondwFIGI )
            {
                appendField(buffer, 167, ColumnFilter.ISIN_LOOKUP.getFixCode());
            }
        }
    }

}
