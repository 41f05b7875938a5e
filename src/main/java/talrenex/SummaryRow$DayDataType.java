/*
 * Day kinds of a data row. getType checks for a combo transfer first, so a transfer row is
 * COMBO_TRANSFER even when historical; other rows are HISTORICAL or TODAYS.
 */
package talrenex;

enum SummaryRow$DayDataType {
    TODAYS,
    HISTORICAL,
    COMBO_TRANSFER;


    static SummaryRow$DayDataType getType(DataRow r) {
      if (ModeFlags.isComboTransfer(r)) {
        return COMBO_TRANSFER;
      }
      boolean historical = ComboPositionRow.isHistorical(r);

      SummaryRow$DayDataType type;
      if (historical) {
        type = HISTORICAL;
      } else {
        type = TODAYS;
      }

      return type;
    }
  }
