/*
 * Lists the kinds of origin a chart data point can have, each paired with a short abbreviation
 * that abbreviation() returns.
 */
package solleza.data;

enum ChartDataOrigin$Origin {
   ORIGIN_INVALID("Inv"),
   ORIGIN_HMDS_DATA("Hmds"),
   ORIGIN_MKT_DATA("Mkt"),
   ORIGIN_FIVE_SECOND_BAR("5Sec"),
   ORIGIN_USER_DATA("User"),
   ORIGIN_HMDS_PLACEHOLDER("PlcHld"),
   ORIGIN_CALCULATED("Calc"),
   ORIGIN_MKT_DATA_ORDER_ENTRY("MktOe"),
   ORDER_ENTRY_SNAPSHOT("OeSnap"),
   ORDER_ENTRY_DUMMY("OeDummy"),
   ;

   private final String m_abbrev;

   public String abbreviation() {
      return m_abbrev;
   }

   ChartDataOrigin$Origin(String m_abbrev) {
      this.m_abbrev = m_abbrev;
   }
}
