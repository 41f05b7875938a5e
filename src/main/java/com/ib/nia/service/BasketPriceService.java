/*
 * Subscriber for basket price updates on one contract. It reports type BASKETPRICE, keeps its
 * contract ID so serialize can write it as the third '@' part, and logs each price change at debug
 * level.
 */
package com.ib.nia.service;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.price.CustomizedPriceIf;
import com.ib.jolt.util.log.LogWriter;

public class BasketPriceService extends Subscriber 
{

    private final ContractID conid;
    
    public BasketPriceService( ContractID conid) 
    {
        super();
        this.conid = conid;
    }

    @Override
    public ServiceType getType() {
        return ServiceType.BASKETPRICE;
    }

    public void onPriceChanged(CustomizedPriceIf event) {
        LogWriter.Debug( this, "BasketPriceChanged", conid, event.getPrice());
    }
    
    public ContractID getConid() {
        return conid;
    }


}
