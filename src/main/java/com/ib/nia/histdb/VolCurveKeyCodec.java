/*
 * Converts a VolCurveKey to a single "@"-separated string for RDBMS key columns, and back again.
 * toKey writes the fields in a fixed order and uses the literal "null" for absent values. fromKey
 * reads the same positions and returns null when there are too few tokens or a value fails to
 * parse.
 */
package com.ib.nia.histdb;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.OptStyle;
import com.ib.jolt.ref.contract.OptionContract.PremiumType;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.model.data.DataKey;

import java.text.ParseException;

/**
 * Codec/Translator for VolCurveKey values to RDBMS key
 * column values
 */
public class VolCurveKeyCodec {

  /**
   * Stateless singleton; the private constructor leaves getInstance as the only way to obtain it.
   */
  private final static VolCurveKeyCodec INSTANCE = new VolCurveKeyCodec();

  public static VolCurveKeyCodec getInstance() {
    return INSTANCE;
  }

  private VolCurveKeyCodec() {
    // No instantiation
  }

  /**
   * Transform key to string
   */
  public String toKey(VolCurveKey dk) {

    final StringBuilder sb = new StringBuilder();
    final ContractID cid = dk.getContractId();
    final Expiry exp = dk.getExpiry();
    final Currency und = dk.getCurrency();
    final boolean isFx = dk.isFx();
    final Currency cl2 = dk.getPremiumCurrency();
    final Expiry exp2 = dk.getSecondExpiry();
    final ExStyle exStyle = dk.getExStyle();
    final OptStyle optStyle = dk.getOptStyle();
    final PremiumType premType = dk.getPremiumType();
    final String keySuffix = dk.getTag();

    // The field order here must match the token indexes in fromKey. For example, conid 42, non-FX,
    // with no currency, styles or tag, gives 42@<yyyymmdd>@null@false@null@null@null@null@null.
    sb.append(cid.getConid()).append("@");
    sb.append(exp.toYYYYMMDD()).append("@");
    sb.append(und!=null ? und.toString() : "null").append("@");
    sb.append(isFx).append("@");
    // Premium currency and second expiry are written only for FX keys; non-FX keys get the
    // placeholder.
    sb.append(isFx ? cl2.toString() : "null").append("@");
    sb.append(isFx ? exp2.toYYYYMMDD() : "null").append("@");
    sb.append(exStyle!=null ? exStyle.name() : "null").append("@");
    sb.append(optStyle!=null ? optStyle.name() : "null").append("@");
    sb.append(premType!=null ? premType.name() : "null");
    // The tag is optional and adds a tenth token only when present.
    if(keySuffix != null) {
      sb.append("@").append(keySuffix);
    }
    
    return sb.toString();
  }

  /** Rebuild a key from string */
  public VolCurveKey fromKey(String key) {
    VolCurveKey vckey = null;

    try {
      // Split the key
      final String[] tokens = key.split("@");
      // Fewer than eight tokens yields null without logging.
      if (tokens.length >= 8) {
        final ContractID cid = new ContractID(Integer.parseInt(tokens[0]));
        final Expiry exp = new Expiry(tokens[1]);
        final Currency und = "null".equals(tokens[2]) ? null : new Currency(tokens[2]);
        final boolean isFx = Boolean.parseBoolean(tokens[3]);
        final Currency cl2 = isFx ? new Currency(tokens[4]) : null;
        final Expiry exp2 = isFx ? new Expiry(tokens[5]) : null;
        final ExStyle exStyle = "null".equals(tokens[6]) ? null : ExStyle.valueOf(tokens[6]);
        final OptStyle optStyle = "null".equals(tokens[7]) ? null : OptStyle.valueOf(tokens[7]);
        // Premium type and tag are read only when their tokens exist, so nine-token keys decode
        // with a null tag.
        final PremiumType premType = (tokens.length<9) ? null :
          "null".equals(tokens[8]) ? null : PremiumType.valueOf(tokens[8]);
        final String suffix = (tokens.length<10) ? null : "null".equals(tokens[9]) ? null : tokens[9];
        
        vckey = new DataKey(cid, exp, und, isFx, cl2, exp2, exStyle, optStyle,premType,suffix);
      }
    } catch (IllegalArgumentException ex) {
      LogWriter.Warn(this, "VolCurveKey deserialization error", key, ex);
      vckey = null;
    }
    return vckey;
  }


}
