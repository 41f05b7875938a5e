/*
 * Collects a muni order's compliance outcome: a status string, an optional confirmation prompt and
 * a list of comparable-bond records made by addComparable. It also owns the static flags array
 * that ComparableBondData and MuniOrderData read. The static initializer installs a four-element
 * array if none is set.
 */
package trader.order.confirm.muni.data;

import feature.json.JsonField;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;

import jutils.StringUtils;

import trader.order.confirm.muni.BondComplianceUtilities.ComplianceConfirmationPrompt;
import trader.order.confirm.muni.MuniSelection;
import trader.order.confirm.muni.MuniSelectionMode;
import trader.order.confirm.muni.secondaryOfferingsKey;

public class ComplianceData implements MuniSelectionMode
{
   private transient String title = StringUtils.DEFAULT_VALUE;

   @JsonField(name =
      "comparables", type = ComparableBondData.class)
   private List<ComparableBondData> comparables;

   @JsonField(name =
      "compliance") private String compliance;

   @JsonField(
      name = "prompt") private String prompt;

   public String getTitle()
   {
      return title;
   }

   public String getCompliance()
   {
      return compliance;
   }

   public String getPrompt()
   {
      return prompt;
   }

   public List<ComparableBondData> getComparables()
   {
      return comparables;
   }

   public static ComplianceData create()
   {
      return new ComplianceData();
   }

   public ComplianceData()
   {
      comparables = new ArrayList<>();
   }

   public void setTitle( String title)
   {
      // The title also overwrites compliance: setTitle("X") gives "E:X" until applyCompliance
      // replaces it with the status.
      compliance = "E:" + title;

      this.title = title;
   }

   public void applyCompliance(
        MuniSelection muniCompliance,
        Contract2 confirmedBond)
   {
      compliance = muniCompliance.getStatus()
         .toString();
      ComplianceConfirmationPrompt prompt = muniCompliance
         .getConfirmationPrompt(confirmedBond);
      // The NONE prompt leaves the prompt field as it was. Any other prompt is formatted with the
      // confirmed bond's display name as its only argument.
      if (prompt != ComplianceConfirmationPrompt.NONE)
      {this.prompt = prompt.tag()
            .format(new String[]{
               confirmedBond.getDisplayName()});
      }
   }

   @Override
   public secondaryOfferingsKey addComparable(
        Contract2 comparable)
   {
      // The record is appended and also returned, so the caller can fill in its quotes.
      ComparableBondData data = new ComparableBondData(
         comparable);
      comparables.add(data);
      return data;
   }

   private static int []
         flags;

   static
   {if (getFlags()
         == null)
   {setFlags(new int[4]);
   }
   }

   public static void setFlags(
        int [] newFlags)
   {flags = newFlags;
   }

   public static int [] getFlags()
   {return flags;
   }
}
