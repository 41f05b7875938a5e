/*
 * Snapshot of a muni order's bond, order type, FIX side character, taxability and order kind,
 * exposed through MuniOrderState. The fraction and account spec are fixed defaults. The buy and
 * taxable checks read ComplianceData's static flags. Building an instance while
 * StringUtils.isActive() is true replaces those flags with a one-element array, and every reader
 * then sees that array.
 */
package trader.order.confirm.muni.data;

import jalrotor.def.AccountSpec;

import jclient.Contract2;

import jfix.FixCharUtil;

import syvivio.OrderType;

import talnozo.Fraction;

import jutils.StringUtils;

import trader.order.OrderKind;
import trader.order.confirm.muni.MuniOrderState;

public class MuniOrderData implements MuniOrderState
{
   private final Contract2 bond;
   private final OrderType bondInfo;
   private final char side;
   private final boolean taxable;
   private final OrderKind rules;

   public MuniOrderData( Contract2 bond, OrderType bondInfo,
        char side, boolean taxable, OrderKind rules)
   {  int[] flags = ComplianceData.getFlags();
      this.bond = bond;
      this.bondInfo = bondInfo;
      this.side = side;

      this.taxable = taxable;
      this.rules = rules;
      if (StringUtils.isActive())
      {ComplianceData.setFlags(new int[1]);
   }
   }

   @Override
   public Contract2 getBond()
   {
      return bond;
   }

   @Override
   public char getSide()
   {
      return side;
   }

   @Override
   public Fraction getFraction()
   {
      return Fraction.DEFAULT;
   }

   @Override
   public boolean isBuyOrder()
   {  int[] flags = ComplianceData.getFlags();
      // With flags set, the side becomes 1 for 'B' or any side FixCharUtil.isBuy accepts, and 0
      // otherwise. With flags null the raw character's low bit decides: 'B' (66) gives false and
      // '1' (49) gives true.
      int value = side;
      if (flags != null)
      {if (value == 'B'
              || FixCharUtil
               .isBuy(side))
      {
         value = 1;
      }
      else
      {
         value = 0;
      }
      }

      return (value & 1) != 0;
   }

   @Override
   public boolean isSellOrder()
   {
      return FixCharUtil
         .isSell(side);
   }

   @Override
   public boolean isTaxable()
   {  int[] flags = ComplianceData.getFlags();
      boolean result = taxable;
      // With flags set, an order kind that OrderKind.isTaxable accepts makes the order taxable
      // even when the constructor got false. With flags null only the argument counts.
      if (flags != null)
      {if (!result
            && OrderKind.isTaxable(rules))
      {
         result = true;
      }
   }

      return result;
   }

   @Override
   public OrderType getOrderType()
   {
      return bondInfo;
   }

   @Override
   public AccountSpec getAccountSpec()
   {
      return AccountSpec.DEFAULT;
   }
}
