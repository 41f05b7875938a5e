/*
 * formatMessage walks the FIX fields from the first tag 8020 onward once, copying most fields into
 * a new body and rewriting a few from the P&L data held in the ActionHandler's buckets. Two values
 * carry across fields: the contract id from tag 6008 and the FieldSpec from tag 8020. Tags 6064
 * and 6822 can only be rewritten when those fields appear earlier in the body. The session id is
 * kept, and the body is rebuilt from scratch.
 */
package feature.pnl;

import jfix.ActionHandler;
import jfix.FieldIterator;
import jfix.FieldSpec;
import jfix.FixField;
import jfix.FixMessageBase;
import jfix.ProxyMessage;

import jutils.Quantity;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Rewrites a FIX message body for the given account group. The body is restarted at
 * tag 8020 and prefixed with the group in tag 1. Tag 6008 is written as 6080, tags 6099,
 * 8223 and 8233 are dropped, tag 6064 gets the quantity derived from the positions of
 * the bucket named by tag 8020, and tag 6822 is replaced by the average cost in tag 6101.
 */
public class PnlMessageRewriter
{
    /**
     * Includes the leading separator so that only a whole tag 8020 matches, not a tag that merely
     * ends in those digits.
     */
    private static final String tagPrefix = FixMessageBase.FIELD_SEPARATOR + 8020 + "=";
    private static final Logger log = LogManager.getLogger(PnlMessageRewriter.class);

    private PnlMessageRewriter() { }

// ================ Message Formatting =====================

    public static ProxyMessage formatMessage(ActionHandler pnl, ProxyMessage msg, String toAccountGroup) {
        String body = msg.getBody();

        // If the prefix is absent, indexOf gives -1 and the substring below starts at 0, so the
        // whole body is walked.
        int startPos = body.indexOf(tagPrefix);
        // skip the separator in front of tag 8020
        String sub = body.substring(startPos + 1);

        StringBuilder bld = new StringBuilder();
        // The new body starts with tag 1 holding the target account group, ahead of every copied
        // field.
        bld.append(1);
        bld.append("=");
        bld.append(toAccountGroup);
        bld.append(FixMessageBase.FIELD_SEPARATOR);
        // -1 means no tag 6008 has been seen since the start or since the last tag 6822 consumed
        // one.
        int conid = -1;
        FieldSpec tagMap = null;

        FieldIterator it = new FieldIterator(sub);
        while( it.hasNext()) {
            FixField field = it.next();
            int tag = field.getTag();

            // Cases that break fall through to the shared "=value" append after the switch; cases
            // that continue write their own value or nothing.
            switch( tag ){
                case 6008:
                    conid = field.getIntValue();
                    // The contract id is remembered for a later tag 6822, and its value is copied
                    // unchanged under the new tag.
                    bld.append(6080);
                    break;

                case 8020:
                    tagMap = new FieldSpec(field.getValue());
                    bld.append(8020);
                    break;

                case 6064: {
                    // Both debug lines fire when neither tag 6008 nor tag 8020 came first, but
                    // only a missing FieldSpec drops the field.
                    if( conid == -1 && tagMap == null) {
                        log.debug("Bad incoming format? {} / {} ", field, field.getValue());
                    }
                    if( tagMap == null) {
                        log.debug("Bad incoming format? {} / {} ", field, field.getValue());
                        continue; // skip this tag
                    }
                    bld.append(6064);
                    Quantity total = null;
                    // For each key, the contract's current position in the bucket times its ratio
                    // is taken, and total keeps the last valid result. Example: positions 10 and
                    // 20 with ratios 2 and 1 both give 20, so 20 is written. If the second gave
                    // 30, the mismatch is logged and 30 is written.
                    for( Integer key : tagMap.getKeys()) {
                        int id = key;
                        double ratio = tagMap.getValue(Integer.valueOf(id));
                        PnlBucket bucket = (PnlBucket) pnl.getBuckets().get(tagMap.getLabel());
                        DailyPnlData data = bucket == null ? null : bucket.getPositions().get(id);
                        Quantity position = data == null ? null : data.getCurrentPosition();
                        Quantity scaled = StringUtils.isValid(position) ? position.multiply(ratio) : null;
                        if( StringUtils.isValid(total) && StringUtils.isValid(scaled) && scaled.compareTo(total) != 0) {
                            log.error("Inconsistent combo size reached {} vs {} for {} - {} - {} - from {} - {}",
                                    total, scaled, Integer.valueOf(id),
                                    Double.valueOf(ratio), position,
                                    ((PnlBucket) pnl.getBuckets().get(tagMap.getLabel())).getPositions(), tagMap.getLabel());
                        }
                        if( Quantity.isValid(scaled)) {
                            total = scaled;
                        }
                    }
                    bld.append("=");
                    // With no valid scaled position from any key, the incoming value is written
                    // back unchanged.
                    bld.append(Quantity.isValid(total) ? Quantity.format(total) : field.getValue());
                    bld.append(FixMessageBase.FIELD_SEPARATOR);
                    continue;
                }

                case 6822: {
                    if( tagMap == null) {
                        log.debug("Bad incoming format? {} / {} ", field, field.getValue());
                        continue; // skip this tag
                    }
                    // The bucket is chosen by the FieldSpec label, and the contract by the id from
                    // the last tag 6008.
                    PnlBucket bucket = (PnlBucket) pnl.getBuckets().get(tagMap.getLabel());
                    if( bucket == null) {
                        log.debug("Bucket label not found {}", tagMap.getLabel());
                        continue; // skip this tag
                    }

                    // get the daily PnL data of the contract from tag 6008
                    DailyPnlData openPos = bucket.getPositions().get(conid);
                    if( openPos == null) {
                        log.debug("Message did not contain {} ", Integer.valueOf(conid));
                        continue; // skip this tag
                    }
                    bld.append(6101);
                    bld.append("=");
                    double avgPrice = openPos.getAvgCost();
                    if( !StringUtils.isSet(avgPrice)) {
                        log.debug("Could not calculate avgCost from {} ", openPos);
                    }
                    // A negative average cost is written as 0.0, and a result of Double.MAX_VALUE
                    // is written as that value.
                    bld.append(Math.max( 0.0, avgPrice));
                    bld.append(FixMessageBase.FIELD_SEPARATOR);
                    // Resets the id so the next tag 6822 needs its own tag 6008 before it.
                    conid = -1;
                    continue;
                }

                case 6099:
                case 8223:
                case 8233:
                    continue; // skip these tags

                // Any other tag is copied as is, and its value is appended after the switch.
                default:
                    bld.append(tag);
                    break;
            }

            bld.append("=");
            bld.append(field.getValue());
            bld.append(FixMessageBase.FIELD_SEPARATOR);
        }

        // Keeps the session of the incoming message; only the body is replaced.
        return new ProxyMessage(msg.getSessionId(), bld.toString());
    }
}
