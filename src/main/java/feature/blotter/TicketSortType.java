package feature.blotter;

import jfix.TwsEnum;

import mivalia.INative;
import mivalia.IReadResolvable;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Ticket sort type
 */
public class TicketSortType
    extends TwsEnum
    implements IReadResolvable, INative
{
    /**
     * NONE is the fallback passed to lookup and is not itself in VALUES.
     */
    public static final TicketSortType NONE = new TicketSortType(-1, Tags.SORT_NONE, -1);
    public static final TicketSortType PRIMARY = new TicketSortType(0, Tags.SORT_PRIMARY, 3051);
    public static final TicketSortType SECONDARY = new TicketSortType(1, Tags.SORT_SECONDARY, 3090);
    public static final TicketSortType TERTIARY = new TicketSortType(2, Tags.SORT_TERTIARY, 99);
    /** A sort by a table column the user picked; the column id goes with the request. */
    public static final TicketSortType COLUMN = new TicketSortType(3, Tags.SORT_COLUMN, -1);

    /** The sort a blotter starts with: none. */
    public static final TicketSortType DEFAULT = NONE;

    public static final TicketSortType[] VALUES =
    {
      PRIMARY, SECONDARY, TERTIARY
    };

    private final Tag m_tag;
    /**
     * Getter for tag property
     * @return Getter for tag property
     */
    public Tag getTag(){
        return m_tag;
    }

    private final int m_colId;
    /**
     * Getter for colId property
     * @return Getter for colId property
     */
    @Override
    public int getColumnId(){
        return m_colId;
    }


    /** The id of the column this sort orders by, as getColumnId gives it. */
    public int columnId(){
        return getColumnId();
    }

    /** The code this constant is stored and looked up by. */
    public int getCode(){
        return getKey();
    }

    public static TicketSortType fromCode(int code){
        return code == COLUMN.getCode() ? COLUMN : lookup(VALUES, NONE, code);
    }




    public TicketSortType(int code, Tag key, int colId){
        super(code, key.getText());
        m_tag = key;
        m_colId = colId;
    }


    /**
     * Maps a read object back to the constant for its code, which the == comparisons in
     * TicketSortInfo rely on.
     */
    @Override
    public Object readResolve(){
        return fromCode(getCode());
    }

    /**
     * The key is the decimal code written by toNativeString; non-numeric input throws
     * NumberFormatException.
     */
    public static TicketSortType findByKey(String id){
        int code = Integer.parseInt(id);
        return fromCode(code);
    }

    @Override
    public String toNativeString(){
        return "" + getCode();
    }

}
