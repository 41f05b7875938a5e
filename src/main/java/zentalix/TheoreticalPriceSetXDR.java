/*
 * Decodes and encodes a binary theoretical price set made of big-endian 4-byte ints and floats or
 * doubles. The constructor reads a five-int header, then, in the shared-underlying format, one
 * float array of underlying prices, then scanCount scans into psMap_. The general format instead
 * carries a double (x, y) pair list per scan. dumpTPS writes only the shared-underlying form, with
 * every array emitted last element first, and the parsers reverse on read to restore order.
 * dumpTpsToCmd wraps those bytes in a caret-separated command string with a hex payload, and
 * parseCmd turns that string back into bytes.
 */
package zentalix;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.Strings;
import com.ib.jolt.util.log.LogWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import calvarel.ia.PriceScan;
import calvarel.ia.PriceScanIf;
import calvarel.ia.PriceScanIf.PriceScanType;
import calvarel.ia.TheoreticalPriceSet;

@DontObfuscate
public class TheoreticalPriceSetXDR extends TheoreticalPriceSet {

  private DynPsConstants.PscanEncodeFormat encodeFormat;
  
  private ByteBuffer buffer;
  private int scanCount;
  private double underlyingPrices[];
  
  public TheoreticalPriceSetXDR(byte xdr[]) {
    
    encodeFormat = DynPsConstants.PscanEncodeFormat.ENCODE_FMT_GENERAL;
    this.scanCount = 0;

    // Twenty bytes is exactly the five header ints read by parseHeader, so shorter input cannot
    // hold even the header.
    if (null == xdr || xdr.length < 20) { // general format check, not specific
      throw new IllegalArgumentException("Invalid XDR encoded TPS data");
    }
    
    buffer = ByteBuffer.wrap(xdr);
    // parseHeader must run first because it sets encodeFormat and scanCount, which pick the branch
    // and bound the loop below.
    parseHeader();

    boolean bGenFormat = DynPsConstants.PscanEncodeFormat.ENCODE_FMT_GENERAL.equals(encodeFormat);
    // the shared-underlying format carries the underlying prices once, before the scans
    if (!bGenFormat) {
      parseUnderlying();
    }
    
    for (int ii=0; ii<scanCount; ++ii) {
      if (bGenFormat) {
        parsePsGenenral(psMap_);
      }else {
        parsePsSameUnd(psMap_);
      }
    }
    
    this.updateMidXIndex();
  }
  
  private void parseHeader() {
    // Read order must match dumpTPS: format code, conid, underlying conid, timestamp in seconds,
    // scan count. The 1000l literal makes the multiply long, since e.g. 1,700,000,000 seconds
    // times 1000 overflows int.
    encodeFormat = DynPsConstants.PscanEncodeFormat.getEncodeFormat(buffer.getInt());
    conid(new ContractID(buffer.getInt()));
    underlyingConid(new ContractID(buffer.getInt()));
    setTimeStamp(buffer.getInt() *1000l);
    scanCount = buffer.getInt();
  }

  /**
   * Rejects negative counts and counts whose items cannot fit in the remaining bytes; dividing
   * instead of multiplying avoids int overflow. With 40 bytes left and 16 bytes per item, at most
   * 2 is accepted.
   */
  private int readCount(int bytesPerItem) {
    int num = buffer.getInt();
    if (num < 0 || num > buffer.remaining() / bytesPerItem) {
      throw new IllegalArgumentException("Invalid XDR encoded TPS data");
    }
    return num;
  }

  private void parseUnderlying() {
    int num = readCount(4);
    
    double tmp[] = new double[num];
    for (int ii=0; ii<tmp.length; ++ii) {
      tmp[ii] = buffer.getFloat();
    }
    
    underlyingPrices = new double[num];
    int index = 0;
    // Undoes the writer's reversed order: wire values x2, x1, x0 land in tmp as [x2, x1, x0] and
    // become [x0, x1, x2] here.
    for (int ii=tmp.length-1; ii>-1; --ii) {
      underlyingPrices[index++] = tmp[ii];
    }
  }
  
  private void parsePsGenenral(Map<PriceScanType, PriceScan> map) {
    int psValue = buffer.getInt();
    PriceScanType psType = PriceScanIf.PriceScanType.getPriceScanType(psValue);
    
    // Each point is two 8-byte doubles, hence 16 bytes per item.
    int num = readCount(16);
    PriceScan priceScan = new PriceScan(num, -1, psType);
    double xTmp[] = new double[num];
    double yTmp[] = new double[num];
    for (int ii=0; ii<xTmp.length; ++ii) {
      xTmp[ii] = buffer.getDouble();
      yTmp[ii] = buffer.getDouble();
    }
    for (int ii=xTmp.length-1; ii>-1; --ii) {
      priceScan.addPricePoint(xTmp[ii], yTmp[ii]);
    }

    map.put(psType, priceScan);
    
    // The FI_0 scan types are also stored under the PS, PVU and PVD keys, sharing the same
    // PriceScan object.
    if (PriceScanType.PS_TYPE_FI_0.equals(psType) ) {
      map.put(PriceScanType.PS_TYPE_PS, priceScan);
    }else if(PriceScanType.PS_TYPE_FI_0_VUP.equals(psType)) {
      map.put(PriceScanType.PS_TYPE_PVU, priceScan);
    }else if(PriceScanType.PS_TYPE_FI_0_VDN.equals(psType)) {
      map.put(PriceScanType.PS_TYPE_PVD, priceScan);
    }
  }
  
  private void parsePsSameUnd(Map<PriceScanType, PriceScan> map) {
    int psValue = buffer.getInt();
    PriceScanType psType = PriceScanIf.PriceScanType.getPriceScanType(psValue);
    
    // Scans in this format carry no count of their own; the length comes from the shared array, so
    // parseUnderlying must already have run.
    int num = underlyingPrices.length;
    PriceScan priceScan = new PriceScan(this.underlyingPrices, -1, psType);
    double yTmp[] = new double[num];
    for (int ii=0; ii<yTmp.length; ++ii) {
      yTmp[ii] = buffer.getFloat();
    }
    // index climbs while ii falls, so the last float read becomes y at index 0.
    for (int ii=yTmp.length-1, index = 0; ii>-1; --ii) {
      priceScan.setY(index++, yTmp[ii]);
    }

    map.put(psType, priceScan);
   
    if (PriceScanType.PS_TYPE_FI_0.equals(psType) ) {
      map.put(PriceScanType.PS_TYPE_PS, priceScan);
    }else if(PriceScanType.PS_TYPE_FI_0_VUP.equals(psType)) {
      map.put(PriceScanType.PS_TYPE_PVU, priceScan);
    }else if(PriceScanType.PS_TYPE_FI_0_VDN.equals(psType)) {
      map.put(PriceScanType.PS_TYPE_PVD, priceScan);
    }
  }
  
  @Override
  public DynPsConstants.PscanEncodeFormat getEncodeVersion() {
    return encodeFormat;
  }

  /**
   * A null or empty set yields a zero-length array, which dumpTpsToCmd turns into an empty string.
   */
  static public byte[] dumpTPS(TheoreticalPriceSet tps) {
    if (null == tps || tps.isEmpty()) {
      return new byte[0];
    }
    
    byte ret[] = null;
    ByteArrayOutputStream os = new ByteArrayOutputStream(2*1024);
    try (DataOutputStream dos = new DataOutputStream(os)) {
      // The x values of one scan, the default one or else the first listed type, are written once
      // and serve every scan. Doubles are narrowed to float.
      int intValue = DynPsConstants.PscanEncodeFormat.ENCODE_FMT_SHAREUNDER.getCode();
      dos.writeInt(intValue);
      dos.writeInt(tps.getConid().getConid());
      dos.writeInt(tps.getUnderlyingConid().getConid());
      // Milliseconds are truncated to whole seconds to fit the int header field.
      long timestamp = tps.getTimeStamp()/1000l;
      dos.writeInt((int)timestamp);

      List<PriceScanType> psTypeLst = tps.getPriceScanTypes();
      intValue = psTypeLst.size();
      dos.writeInt(intValue);
      PriceScan priceScan = tps.getPriceScan();
      if (null == priceScan) {
        priceScan = tps.getPriceScan(psTypeLst.get(0));
      }
      dos.writeInt(priceScan.size());
      for (int ii=priceScan.getSize()-1; ii>-1; --ii) {
        dos.writeFloat((float)priceScan.getX()[ii]);
      }

      for (PriceScanType psType : psTypeLst) {
        priceScan = tps.getPriceScan(psType);
        intValue = psType.getBinaryId();
        
        dos.writeInt(intValue);
        for (int ii=priceScan.getSize()-1; ii>-1; --ii) {
          dos.writeFloat((float)priceScan.getY()[ii]);
        }
      }
    }catch (IOException e2) {
      
    }

    // Read after the try block, where closing dos has flushed it into os. If an IOException
    // occurs, whatever bytes were written so far are returned.
    ret = os.toByteArray();
    return ret;
  }

  /**
   * Dumps the TPS as a command string; its bytes are written as hex, each byte padded to two digits.
   */
  static public String dumpTpsToCmd(TheoreticalPriceSet tps) {
    return dumpTpsToCmd(null, tps);
  }
  
  /**
   * Dumps the TPS as a command string; its bytes are written as hex, each byte padded to two digits.
   * A null type falls back to the base price type of the TPS.
   */
  static public String dumpTpsToCmd(TheoreticalPriceSet.BasePriceType type, TheoreticalPriceSet tps) {
    final byte[] TPSbytes = dumpTPS(tps);
    if (0 == TPSbytes.length) {
      return "";
    }

    StringBuilder sb = new StringBuilder(10*1024);
    // Optional key=value fields come before numBytes, so parseCmd captures them as its prefix
    // group.
    if (tps.isPriceBasedVolatility()) {
      sb.append("isPriceVol=1^");  
    }

    if (Volatility.isValid(tps.getVolatility())) {
      double vol = tps.getVolatility().getVol(VolUnit.PerYear);
      sb.append("vol=").append(vol).append("^");
    }
    
    if (null == type) {
      type = tps.getBasePriceType();
    }
    
    // Only VolCoord2 and Close add an SID field; other types add nothing.
    switch (type) {
    case VolCoord2:
      sb.append("SID").append("=").append("_CV").append("^");
      break;
    case Close:
      sb.append("SID").append("=").append("_C").append("^");
      break;
    default:
      break;
    }
    
    
    sb.append("numBytes=").append(TPSbytes.length).append("^");
    for (int ii=0; ii<TPSbytes.length; ++ii) {
      // Masking with 0xff maps negative bytes to 0 to 255: byte -1 gives "ff", and byte 10 gives
      // "a", padded to "0a".
      String hex = Integer.toHexString(TPSbytes[ii] & 0xff);
      if (1 == hex.length()) {
        sb.append("0");
      }
      sb.append(hex);
    }
    
    return sb.toString();
  }
  
  static public TheoreticalPriceSet parseCmd(String tpsCmd) {
    TheoreticalPriceSet theoPriceSet = null;
    
    // The greedy first group makes the match use the last "numBytes=" in the string; group 3 is
    // the hex payload up to the end.
    final Pattern pattern = Pattern.compile("(.*)numBytes=(\\d+)\\^(.*)$");
    Matcher matcher = pattern.matcher(Strings.notNull(tpsCmd));
    if (!matcher.find()) {
      // A string without a numBytes field yields null.
      return theoPriceSet;
    }
    
    int numBytes = Integer.parseInt(matcher.group(2));
    String hexString = matcher.group(3);
    
    // The hex length wins over the declared count: numBytes=10 with 18 hex characters gives 9
    // bytes.
    if (numBytes != hexString.length()/2) {
      LogWriter.Warn(TheoreticalPriceSet.class, "Corrupted tps dump", numBytes + " != " + hexString.length()/2);
      numBytes = hexString.length()/2;
    }
    
    byte tpsBytes[] = new byte[numBytes];
    // Requiring i+1 within bounds drops a trailing odd hex character instead of reading past the
    // end.
    for(int i=0; i+1<hexString.length();) {
      tpsBytes[i/2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                             + Character.digit(hexString.charAt(i+1), 16));
      i += 2;
    }

    // The prefix fields are rebuilt into a PUBLISH command and passed with the decoded bytes.
    PsResponseCommand psResponse = new PsResponseCommand("cmd=PUBLISH^"+matcher.group(1), tpsBytes);
    theoPriceSet = psResponse.getTps();
    
    return theoPriceSet;
  }
}
