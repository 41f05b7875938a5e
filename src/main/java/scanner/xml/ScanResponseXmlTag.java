package scanner.xml;

import java.nio.charset.StandardCharsets;

/**
 * The elements of a scan response message that the manual parser reads. Each element is named as
 * the project's XML layer names it: a field element by the field of ScanResponse or Contract, a
 * contract by its class.
 */
enum ScanResponseXmlTag {
  ID("m_id"),
  TOTAL("m_total"),
  SIZE("m_size"),
  OFFSET("m_offset"),
  POSITION("m_position"),
  ERROR_TEXT("m_errorText"),
  WARNING_TEXT("m_warningText"),
  SCAN_TIME("m_scanTime"),
  CONTRACT("Contract"),
  CONTRACT_ID("m_contractID"),
  RANK("m_rank"),
  UNDER_COMP("m_underComp"),
  BENCHMARK("m_benchmark"),
  PROJECTION("m_projection"),
  DISTANCE("m_distance"),
  FROZEN("m_frozen"),
  IN_SCAN_TIME("m_inScanTime"),
  LEGS("m_legs"),
  RESTRICTED("m_restricted");

  private final String startTag;
  private final String endTag;
  private final byte[] startBytes;
  private final byte[] endBytes;

  ScanResponseXmlTag(String name) {
    this.startTag = "<" + name + ">";
    this.endTag = "</" + name + ">";
    this.startBytes = startTag.getBytes(StandardCharsets.US_ASCII);
    this.endBytes = endTag.getBytes(StandardCharsets.US_ASCII);
  }

  /** The start tag, e.g. "<m_rank>". */
  String startTag() {
    return startTag;
  }

  String endTag() {
    return endTag;
  }

  /** The start tag as the bytes searched for; callers must not change them. */
  byte[] startBytes() {
    return startBytes;
  }

  byte[] endBytes() {
    return endBytes;
  }
}
