/*
 * Builds lookup arrays from enum ordinals to small fixed numbers, one for
 * MultipleOrdersPresets.ValidationInstruction and one for DestinationType. Each array is sized to
 * its enum's value count, so any constant not listed, or one skipped by a caught error, keeps the
 * value 0.
 */
package trader.order;

import feature.destination.DestinationType;

class OrderEnumIndexMaps
{
  static final int[] validationIndex =
    new int[MultipleOrdersPresets.ValidationInstruction.values().length];


  // Create Index Maps
  static
  {
    // Each assignment sits in its own try, so a NoSuchFieldError for a constant absent at run time
    // skips only that entry and the remaining entries are still filled.
    try
    {
      // The slot at ABORT_OPERATION's ordinal holds 1, PROCEED_SKIP_INVALID's holds 2 and
      // ASK_BEFORE_PROCEEDING's holds 3, so reading 0 means the constant was not mapped.
      validationIndex[
        MultipleOrdersPresets.ValidationInstruction.ABORT_OPERATION.ordinal()] = 1;
    }
    catch( NoSuchFieldError e )
    {}
    try
    {
      validationIndex[
        MultipleOrdersPresets.ValidationInstruction.PROCEED_SKIP_INVALID.ordinal()] = 2;
    }
    catch( NoSuchFieldError e )
    {}
    try
    {
      validationIndex[
        MultipleOrdersPresets.ValidationInstruction.ASK_BEFORE_PROCEEDING.ordinal()] = 3;
    }
    catch( NoSuchFieldError e )
    {}
  }


  static final int[] destinationTypeIndex = new int[DestinationType.values().length];
  static
  {
    try
    {
      // The seven listed DestinationType constants map to 1 through 7 in the order shown; any
      // other constant reads 0.
      destinationTypeIndex[DestinationType.SMART_ROUTING.ordinal()] = 1;
    }
    catch( NoSuchFieldError e )
    {}
    try
    {
      destinationTypeIndex[DestinationType.DARKONLY.ordinal()] = 2;
    }
    catch( NoSuchFieldError e )
    {}
    try
    {
      destinationTypeIndex[DestinationType.DIRECTED.ordinal()] = 3;
    }
    catch( NoSuchFieldError e )
    {}
    try
    {
      destinationTypeIndex[DestinationType.BROKER.ordinal()] = 4;
    }
    catch( NoSuchFieldError e )
    {}
    try
    {
      destinationTypeIndex[DestinationType.SMART.ordinal()] = 5;
    }
    catch( NoSuchFieldError e )
    {}
    try
    {
      destinationTypeIndex[DestinationType.ALGO.ordinal()] = 6;
    }
    catch( NoSuchFieldError e )
    {}
    try
    {
      destinationTypeIndex[DestinationType.FAKE.ordinal()] = 7;
    }
    catch( NoSuchFieldError e )
    {}
  }
}
