/*
 * Carries a basket composition through the control queue. payload() rebuilds a BasketContract from
 * the composition interface, copying each security leg's id and quantity and the cash leg's
 * currency and quantity, and returns that contract's serialized text. parseBasketComp turns such
 * text back into a BasketContract, which serves directly as the new message's composition.
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.BasketCompositionIf;
import com.ib.jolt.ref.contract.BasketContract;
import com.ib.jolt.ref.contract.BasketContract.CashLeg;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.nia.control.RefStoreListener;

import java.text.ParseException;

public class BasketCompMessage extends QueueMessage
{
  private final BasketCompositionIf composition;
  
  public BasketCompMessage(final long sequenceNo, final RefStoreListener refSource, final BasketCompositionIf basketComposition)
  {
    super(sequenceNo, refSource);
    this.composition = basketComposition;
  }
  
  public BasketCompositionIf getComposition()
  {
    return composition;
  }

  @Override
  public MsgName name()
  {
    return MsgName.BsktComp;
  }

  @Override
  public String payload()
  {
    ContractID conId = composition.getConid();
    String[] strs = getStrings();
    
    // One security leg is made per index up to getSecurityLegNo(); the cash leg's currency also
    // becomes the currency of the whole basket.
    BasketContract.SecLeg[] secLegs = new BasketContract.SecLeg[composition.getSecurityLegNo()];
    for (int i = 0; i < secLegs.length && strs == null; i++)
    {
      final BasketCompositionIf.SecLegIf b = composition.getSecurityLeg(i);
      secLegs[i] = new BasketContract.SecLeg(b.getConid(), b.getQuantity());
    }
    
    final BasketCompositionIf.CashLegIf cashLegRaw = composition.getCashLeg();
    final Currency cur = cashLegRaw.getCurrency();
    final CashLeg cashLeg = new BasketContract.CashLeg(cur, cashLegRaw.getQuantity());
    final BasketContract bskt = new BasketContract(conId, composition.getSymbol(), cur, cashLeg, false, secLegs); 
    
    return bskt.serialize();
  }

  
  public static BasketCompMessage parseBasketComp(final String payload, final long sequenceNo, final RefStoreListener refSource) throws ParseException
  {
    // The cast throws ClassCastException when the text describes another kind of contract, and
    // that exception is not a ParseException.
    final BasketContract bsktCont = (BasketContract)Contract.valueOf(payload);
    return new BasketCompMessage(sequenceNo, refSource, bsktCont);
  }
}
