/*
 * Immutable record of one position: a contract id, its size held as a BigDecimal, and the key of
 * its parent combo, where ComboKeyITF.NULL means no parent. The constructors without a parent key
 * delegate with that NULL key, and the double-based ones convert the size first.
 */
package calvarel;

import com.ib.jolt.math.BigDecimals;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.DontObfuscate;

import java.math.BigDecimal;

import jalvatra.api.ComboKeyITF;

@DontObfuscate
public class IaTraderIf$Pos
{
   private final ComboKeyITF parentComboKey;
   private final ContractID conId;
   private final BigDecimal sizeBigDecimal;

   /** @deprecated use {@link #IaTraderIf$Pos(ContractID, BigDecimal)} instead */
   @Deprecated
   public IaTraderIf$Pos(ContractID conId, double size)
   {
      // BigDecimal.valueOf goes through the double's shortest decimal string, so 0.1 becomes
      // exactly 0.1, not the long binary expansion that new BigDecimal(0.1) would give.
      this(ComboKeyITF.NULL, conId, BigDecimal.valueOf(size));
   }

   /** @deprecated use {@link #IaTraderIf$Pos(ComboKeyITF, ContractID, BigDecimal)} instead */
   @Deprecated
   public IaTraderIf$Pos(ComboKeyITF parentComboKey, ContractID conId, double size)
   {
      this(parentComboKey, conId, BigDecimal.valueOf(size));
   }

   public IaTraderIf$Pos(ContractID conId, BigDecimal size)
   {
	   this(ComboKeyITF.NULL, conId, size);
   }
   public IaTraderIf$Pos(ComboKeyITF parentComboKey, ContractID conId, BigDecimal sizeBigDecimal)
   {
      this.conId = conId;
      this.sizeBigDecimal = sizeBigDecimal;
      // A null parent key is replaced by ComboKeyITF.NULL only while Directory's tag is non-null;
      // otherwise null is stored as given.
      this.parentComboKey = Directory.getTag() != null && parentComboKey == null ? ComboKeyITF.NULL : parentComboKey;
   }

   public ContractID getConId()
   {
      return conId;
   }

   public BigDecimal getSizeBigDecimal()
   {
      return sizeBigDecimal;
   }

   public double getSize()
   {
      return BigDecimals.toDoubleValue(sizeBigDecimal);
   }

   public ComboKeyITF getParentComboKey()
   {
      return parentComboKey;
   }
}
