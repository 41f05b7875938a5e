/*
 * Subscriber for calculation parameters on one contract, reporting type CALCPARM. Both event
 * callbacks do nothing.
 */
package com.ib.nia.service;

import com.ib.jolt.ref.contract.ContractID;

public class CalcParmService extends Subscriber
{
    private final ContractID conid;
    private final Object parm;

    public CalcParmService( ContractID conid ) {
        super();
        this.conid = conid;
        this.parm = null;
    }

    public CalcParmService( ContractID conid, Object parm ) {
        super();
        this.conid = conid;
        this.parm = parm;
    }

    public void onValue( Object event ) {
    }

    public void onValues( Object source, Object spec ) {
    }

    @Override
    public ServiceType getType() {
        return ServiceType.CALCPARM;
    }

    public ContractID getConid() {
        return conid;
    }

    public Object getParm() {
        return parm;
    }
}
