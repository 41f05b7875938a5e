/*
 * Base for request messages of type 'c' with a shared header: appendFields writes the request id,
 * a fixed request type of 2, an optional order kind code and an optional flag, and subclasses call
 * it at the start of their own encode before adding their own fields. The flag is set by
 * subclasses through setDuplicate.
 */
package jfix;

import jutils.StringUtils;

import trader.order.OrderKind;

public abstract class FixRequest 
extends JournalHeader
{
    private static final int REQUEST_TYPE   = 2;
            
    private final String requestId_ ;
    private final int requestType_ = REQUEST_TYPE;
    private final OrderKind orderType_;
    private       boolean depth_;

    protected final void setDuplicate( final boolean duplicate )
    {
        depth_ = duplicate;
    }
    
    public final String getRequestId()
    {
        return requestId_ ;
    }
        
    public FixRequest( final String requestId,  final OrderKind orderType)
    {
        super('c');
        requestId_ = requestId ;
        orderType_ = orderType;
    }
    
    void appendFields( final StringBuffer buffer )
    {
        appendField(buffer, 320, requestId_ );
        appendField(buffer, 321, Integer.toString(requestType_));
    	if (orderType_ != null)
    	{
    		int tag;
    		
    		// COMBO, SPREAD, BASKET and STRATEGY all use tag 6993; every other kind, including
    		// STANDARD, uses 6088.
    		if (orderType_ == OrderKind.COMBO)
    		{
    			tag = 6993;
    		}
    		else if (orderType_ == OrderKind.SPREAD)
    		{
    			tag = 6993;	
    		}
    		else if (orderType_ == OrderKind.BASKET)
    		{
    			tag = 6993;
    		}
    		else if (orderType_ == OrderKind.STRATEGY)
    		{
    			tag = 6993;
    		}
	        else
	        {
	        	tag = 6088;        	
	        }	

	        appendField(buffer, tag, StringUtils.valueOf(orderType_.getCode()));
    	}

        // Written as 1 only when set; otherwise the field is absent rather than sent as 0.
        if ( depth_ )
        {
            appendField(buffer, 6320, 1);
        }
    }

}
