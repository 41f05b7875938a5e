/*
 * Sorts an execution record into one of five SLB statuses and supports bit-mask filtering of those
 * statuses. Each constant carries a display tag and its own power-of-two bit. getStatus tries the
 * constants in declaration order and returns the first whose accept test matches, or null if none
 * does. All four reprice statuses exclude return/recall records, so a position recall never falls
 * into them. createCheckbox builds the check boxes that let the user pick statuses for a filter
 * mask.
 */
package feature.slb;

import norrivio.attribs.slb.SLBOrderTypeEnum;
import norrivio.attribs.slb.SLBRepriceStatusEnum;

import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import jclient.page.StatusCheckBox;

import talrenex.ExecutionRecord;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public enum ReturnRecallStatusEnum {
    UNANSWERED (Tags.UNANSWERED, 1),
    REJECTED (Tags.REJECTED, 2),
    ACCEPTED (Tags.ACCEPTED, 4),
    EXPIRED (Tags.EXPIRED, 8),
    RETURN_RECALL(Tags.RETURN_RECALL, 16),
    ;
    
    public static final int MASK_NONE = 0;          // not filtered by ReturnRecallStatusEnum
    /**
     * All five bits are set, so 1|2|4|8|16 = 31, and checkMask passes for every constant.
     */
    public static final int MASK_ALL = UNANSWERED.mask() | REJECTED.mask() | ACCEPTED.mask() | EXPIRED.mask() | RETURN_RECALL.mask();    // filtered by all enums

    private final Tag m_tag;
    private final int m_mask;
    
    public String displayString() {
        return m_tag.text();
    }
    
    public int mask() {
        return m_mask;
    }

    public JCheckBox createCheckbox( ActionListener listener, boolean selected ) {
        JCheckBox cb = new StatusCheckBox( this, selected );
        if (listener != null) {
            cb.addActionListener( listener);
        }
        return cb;
    }
    
    private ReturnRecallStatusEnum( final Tag tag, final int mask) {
        m_tag = tag;
        m_mask = mask;
    }
    
    public static String displayString( ExecutionRecord er) {
        ReturnRecallStatusEnum status = getStatus( er);
        // A record that matches no status gets an empty display string instead of null.
        return status == null ? "" : status.displayString();
    }
    
    public static ReturnRecallStatusEnum getStatus( ExecutionRecord er) {
        for ( ReturnRecallStatusEnum value : values() ) {
            if ( value.accept( er) ) {
                return value;
            }
        }
        return null;
    }
    
    /** A report row is accepted only when it is an execution record this status accepts. */
    public boolean accept( talrenex.DataRow row) {
        return row instanceof ExecutionRecord && accept( (ExecutionRecord) row);
    }

    public boolean accept( ExecutionRecord er) {
        switch ( this) {
            case UNANSWERED:    return isUnanswered( er);
            case EXPIRED:       return isExpired( er);
            case ACCEPTED:      return isAccepted( er);
            case REJECTED:      return isRejected( er);
            case RETURN_RECALL: return isReturnRecall( er);
            default: return false;
        }
    }
    
    public boolean checkMask( int mask) {
        // True only when this constant's bit is set in mask. For example, mask 5 (1|4) passes
        // UNANSWERED and ACCEPTED but fails REJECTED, whose bit 2 is clear.
        return ((mask & m_mask) == m_mask);
    }
    
    private boolean isReturnRecall( ExecutionRecord er) {
        return SLBOrderTypeEnum.POSITION.name().equals( er.getOrderType()) && StringUtils.isNotEmpty( er.getRecallId());
    }

    private boolean isUnanswered( ExecutionRecord er) {
        // Unanswered means there is no reprice response yet and the remaining time is set and
        // non-zero. The same record with a remaining time of 0 counts as EXPIRED instead.
        return !isReturnRecall( er) && er.getRepriceStatus() == SLBRepriceStatusEnum.NONE
            && !StringUtils.isUnset( er.getRemainingTime()) && er.getRemainingTime() != 0;
    }

    private boolean isExpired( ExecutionRecord er) {
        return !isReturnRecall( er) && er.getRepriceStatus() == SLBRepriceStatusEnum.NONE
            && er.getRemainingTime() == 0;
    }

    private boolean isRejected( ExecutionRecord er) {
        return !isReturnRecall( er) && er.getRepriceStatus() == SLBRepriceStatusEnum.REPRICE_REJECT;
    }

    private boolean isAccepted( ExecutionRecord er) {
        return !isReturnRecall( er) && er.getRepriceStatus() == SLBRepriceStatusEnum.REPRICE_ACCEPT;
    }
}
