package feature.blotter;

import java.util.stream.IntStream;

import mivalia.DontObfuscate;

/**
 * Ticket sorting info
 */
public class TicketSortInfo
    implements DontObfuscate
{
    public static final boolean enabled = true;

    
    /**
     * Column ids matchesSortColumn accepts.
     */
    private static final int []
    sortColIds = {3284, 3287, 5903, 3283, 3286, 3289, 3282};
    private TicketSortType m_ticketSortType;
    private int m_sortColId = -1;
    private boolean m_sortDescending = true;

    public int getSortColId(){
        return m_sortColId;
    }

    /**
     * Getter for sortDescending property
     * @return Getter for sortDescending property
     */
    public boolean isSortDescending(){
        return m_sortDescending;
    }




    public void setTicketSortType(TicketSortType p){
        m_ticketSortType = p;
    }

    public void setSortColId(int p){
        m_sortColId = p;
    }

    /**
     * Setter for sortDescending property
     */
    public void setSortDescending(boolean p){
        m_sortDescending = p;
    }





    /**
     * In live mode the default is exactly the reset state: sort type NONE, no column (-1) and
     * descending. A null sort type is not NONE, so it is not default. Offline only the column id
     * is checked.
     */
    private boolean isDefaultState()
    {
        boolean offline = BlotterManager.isOfflineMode();

        if(offline){
            return m_sortColId == -1;
        }
        boolean res;
        if(m_ticketSortType != TicketSortType.NONE){
            res = false;
        } else if(m_sortColId != -1){
            res = false;
        } else{
            res = m_sortDescending;
        }
        return res;
    }

    public void reset(){
        m_ticketSortType = TicketSortType.NONE;
        m_sortColId = -1;
        m_sortDescending = true;
    }

    /**
     * True only when a sort type is set and its column is one of sortColIds. In live mode NONE
     * compares the explicit sort column instead.
     */
    private boolean matchesSortColumn(){
        boolean res;
        if(m_ticketSortType != null){
            res = IntStream.of(sortColIds).anyMatch(this::matchesColumn);
        } else{
            res = false;
        }
        return res;
    }



    /** True when the server orders the tickets by one of its sort types rather than a column. */
    public boolean isServerSorted(){
        TicketSortType t = m_ticketSortType;
        return t != null && t != TicketSortType.NONE && t != TicketSortType.COLUMN;
    }

    /** The sort type the server orders by; its columnId is the server's sort column. */
    public TicketSortType sortColumn(){
        return getTicketSortType();
    }

    /** Records the sort the tickets are asked for: its type, the column id (-1 for none) and direction. */
    public void requestSort(TicketSortType type, int colId, boolean ascending){
        m_ticketSortType = type;
        m_sortColId = colId;
        m_sortDescending = !ascending;
    }

    public boolean hasSortType(){
        return m_ticketSortType != null;
    }

    /**
     * Live mode swaps null for NONE here, so hasSortType can be false before this call and true
     * after it.
     */
    public TicketSortType getTicketSortType(){
        boolean live = BlotterManager.isLiveMode();
        
        if(live && m_ticketSortType == null){
            m_ticketSortType = TicketSortType.NONE;
        }
        return m_ticketSortType;
    }

    private boolean matchesColumn(int colId){
        int rez;
        boolean live = BlotterManager.isLiveMode();
        
        if(live && m_ticketSortType == TicketSortType.NONE){
            rez = getSortColId();
        } else{
            rez = m_ticketSortType.getColumnId();
        }
        return colId == rez;
    }


    static boolean checkDefault(TicketSortInfo obj)
    {
        return obj.isDefaultState();
    }

    static boolean checkSortKey(TicketSortInfo obj)
    {
        return obj.matchesSortColumn();
    }
}
