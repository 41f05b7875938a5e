/*
 * Holds one account's share of an order: the account code and amount, a clearing choice mirrored
 * into the m_clint and m_crf strings, a clearing account, a position char ('O' or 'C') and a
 * status char. The copying constructor derives clearing, clearing account, position and status
 * from either the source profile's defaults or the allocation being copied, depending on
 * inheritType and on whether that allocation has its own clearing and profile. setClearing,
 * updatePosition, setStatus and setClearingAccount fire a data-changed event on the attached table
 * model, if there is one. Clearing is transient and rebuilt lazily by getClearing from the
 * mirrored strings; readResolve restores position from m_posEff, which only updatePosEff writes.
 */
package allocation.profiles;

import feature.clearing.ClearingGroup;
import feature.clearing.ClearingItem;
import feature.clearing.ClearingProfile2;
import feature.clearing.ProfileSource;

import jalrotor.AccountNames;

import norrivio.attribs.Clearing;
import norrivio.attribs.ClearingAttrib;

import java.text.NumberFormat;

import jclient.Contract2;

import jfix.AccountAdditionInfo;

import talnozo.Fraction;
import talnozo.MarketRules;

import jutils.NumberFormats;
import jutils.StringUtils;

import mivalia.DontObfuscate;
import mivalia.IReadResolvable;

import trader.order.entry.OrderEntryConstants;
import trader.order.fa.AllocationTableModel;

public class Allocation implements DontObfuscate, ProfileSource, IReadResolvable
{
    /**
     * Values for the constructor's inheritType. TYPE_INHERIT always uses the profile defaults.
     * Otherwise the copied allocation's own clearing is kept only when it is not the default
     * clearing and that allocation has a profile. In that case TYPE_OWN still takes position and
     * status from the profile, while other values take them from the copied allocation.
     */
    public static int TYPE_NONE = 0;
    public static int TYPE_INHERIT = 1;
    public static int TYPE_OWN = 2;

    private static final boolean allowChanges = true;

    private String m_acct; 
    private double m_amount; 
    /**
     * Configured in the static block with up to 10 fraction digits, no minimum and no grouping,
     * e.g. 1234.5 formats as "1234.5".
     */
    public static final NumberFormat formatter; 
    private static final boolean allowEdits = true;

    private transient String parentAccount;
    private transient AllocationSource context; 
    private transient Clearing clearing; 
    /**
     * '0' means no status yet; updateStatus fills the status only while it is still '0'.
     */
    private transient char status = '0';
    

    /**
     * Clearing intent, copied from the clearing by setClearing; kept with m_crf so getClearing can
     * rebuild the transient clearing.
     */
    private String m_clint;

    private String m_crf;

    transient private AllocationTableModel tableModel; 

    private transient ClearingGroup clearingListener = new ClearingCallback(this);

    private transient ZeroCharTracker zeroCharTracker = new ZeroCharTracker();
    private transient ClearingTracker clearingTracker = new ClearingTracker();
    private transient UnknownCharTracker statusCharTracker = new UnknownCharTracker();
    private transient ClearingProfile2 listener;

    private String m_cra;


    private transient char position = 'O';

   /**
    * Set by updatePosEff only when the allocation is cleared; otherwise null, which readResolve
    * turns back into 'O'.
    */
   private Character m_posEff;

    private String m_toID;

    public String getAccount()
    {
        return m_acct;
    }

    public double getAmount()
    {
        return m_amount;
    }

    /** The allocated amount as a quantity of the contract: whole units without decimals. */
    public String quantityFor(jclient.Contract2 contract)
    {
        // MAX_VALUE and NaN mark an amount that is not set, so nothing is shown.
        if (m_amount == Double.MAX_VALUE || Double.isNaN(m_amount))
        {
            return "";
        }
        // Exact whole numbers print without decimals. For a non-forex contract, amounts within
        // 1e-9 of a whole number also round, e.g. 100.0000000001 gives "100". Forex and null
        // contracts keep the fraction, with trailing zeros stripped, e.g. 2.50 gives "2.5".
        if (m_amount == Math.rint(m_amount) || (contract != null && !contract.isForex() && Math.abs(m_amount - Math.rint(m_amount)) < 1e-9))
        {
            return String.valueOf((long) Math.rint(m_amount));
        }
        return java.math.BigDecimal.valueOf(m_amount).stripTrailingZeros().toPlainString();
    }

    public String getParentAccount()
    {
        return parentAccount;
    }

    public String getClearingAccount()
    {
        return m_cra;
    }
    public char getPosition()
    {
        return position;
    }

    public boolean isCleared()
    {
        return getClearing().hasIntent(); 
    }

    public String getName()
    {
        // Needs a profile: context is null after the two-argument constructor or a copy made with
        // no source.
        return context.getProfileName();
    }

    public char getStatus()
    {
        return status;
    }

    public AllocationSource getProfile()
    {
        return context;
    }

    @Override
    public ClearingGroup getSettings()
    {
        return clearingListener;
    }

    public boolean hasToId()
    {
        return StringUtils.isNotEmpty(m_toID);
    }

    /** The id the allocation goes to; the same as getToId. */
    public String getTargetId()
    {
        return getToId();
    }

    public String getToId()
    {
        return m_toID;
    }

    public void setAmount(double amount)
    {
        this.m_amount = amount;
    }

    public void setAccount(String acct)
    {
        m_acct = acct; 
    }

    public void setPosition(char eff)
    {
        position = eff;
    }

    public void setProfile(AllocationSource profile)
    {
        context = profile;
    }

    public void setToId(String toId)
    {
        this.m_toID = toId;
    }

    /**
     * Forces TYPE_INHERIT, so all settings come from the source's defaults, and then replaces the
     * parent account that the delegated constructor copied from the allocation.
     */
    public Allocation(AllocationTableModel model, Allocation allocation,
                      String parentAccount, AllocationSource source)
    {
        this(model, allocation, source, TYPE_INHERIT);
        this.parentAccount = parentAccount;
    }

    /**
     * @param source profile that allocation is applied to
     */
    public Allocation(AllocationTableModel model, Allocation allocation, 
                      AllocationSource source, int inheritType)
    {
        this(allocation.getAccount(), allocation.getAmount());
        parentAccount = allocation.getParentAccount();
        tableModel = model; 
        context = source;
        // With no source, only account, amount, parent account and table model are set; clearing
        // stays unset and status stays '0'.
        if (context == null)
        {
            return;
        }
        // False only when inheritType is not TYPE_INHERIT, the copied allocation's clearing is not
        // the default clearing, and that allocation has a profile.
        boolean useClearingDefaults;

        if (inheritType != TYPE_INHERIT)
        {
            if (allocation.getClearing() == ClearingAttrib.DEFAULT_CLEARING)
            {
                useClearingDefaults = true;
            }
            else
            {
                if (allocation.getProfile() != null)
                {
                    useClearingDefaults = false;
                }
                else
                {
                    useClearingDefaults = true;
                }
            }
        }
        else
        {
            useClearingDefaults = true;
        }
        Clearing initialClearing;

        if (useClearingDefaults)
        {
            initialClearing = context.getDefaultClearing();
        }
        else
        {
            initialClearing = allocation.getClearing();
        }

        // Per-account and missing clearings both collapse to NULL_CLEARING; setClearing applies
        // the per-account rule again, so the item fallback below is covered too.
        if (initialClearing != null && initialClearing.isPerAccount())
        {
            initialClearing = Clearing.NULL_CLEARING;
        }
        else if (initialClearing == null)
        {
            initialClearing = Clearing.NULL_CLEARING;
        }

        // Take the account from the source's clearing entry; without one keep the allocation's own clearing
        if (useClearingDefaults && context.getDefaultClearing() != ClearingAttrib.DEFAULT_CLEARING)
        {
            ClearingItem item = context.getClearingItems()
                .find(getAccount(), context.getDefaultClearing(), (String) null);
            // The lookup uses the account copied from the allocation; when an item matches, the
            // account is swapped for the item's account id before the clearing is applied.
            if (item == null)
            {
                initialClearing = allocation.getClearing();
            }
            else
            {
                setAccount(item.getAccountId());
            }
        }
        setClearing(initialClearing);

        // A clearing account is only chosen for a real clearing that is not already cleared. The
        // allocation's own account is used when defaults are off, then the profile's default
        // clearing account, then the matching item's account number; if all of these fail, m_cra
        // stays unset.
        if (initialClearing != Clearing.NULL_CLEARING && !initialClearing.isCleared())
        {
            if (!useClearingDefaults)
            {
                m_cra = allocation.getClearingAccount();
            }
            else if (StringUtils.isNotEmpty(
                        context.getDefaultClearingAccount()))
            {
                m_cra = context.getDefaultClearingAccount();
            }
            else
            {
                ClearingItem item = context.getClearingItems()
                    .find(getAccount(), context.getDefaultClearing(), (String) null);

                if (item != null)
                {
                    m_cra = item.getClearingAccountNo();
                }
            }
        }
        // This local int shadows the status field; it is reused for the position here and for the
        // status below, and the field changes only through updatePosition and setStatus.
        int status = useClearingDefaults ? context.getDefaultPosition()
                                         :
                                         inheritType!=TYPE_OWN ? allocation.getPosition() : context.getDefaultPosition();
        char posChar = (char) status;

        // An opening position without a clearing intent is turned into a closing one
        if (context.getDefaultStatus() != '1' && posChar == 'O'
            && !this.clearing.hasIntent())
        {
            posChar = 'C';
        }
        // If the profile allows allocation, this also fills a '0' status: position 'O' gives '5',
        // otherwise '2', and a profile default status of '1' gives '1'.
        updatePosition(posChar);

        // The status is copied only while the position stays 'O' and the profile allows
        // allocation. setStatus then resets the position: a '2' makes it 'C', anything else keeps
        // 'O'.
        if (position != 'O' || !isAllocatedFor(context))
        {
            return;
        }

        status = useClearingDefaults ? context.getDefaultStatus() :
                                       inheritType!=TYPE_OWN ? allocation.getStatus() : context.getDefaultStatus();
        setStatus((char) status);
    }

    private Allocation()
    {
    }

    public Allocation(String account, double amt)
    {
        this();
        m_acct = account;
        m_amount = amt;
    }

    /**
     * True only when the clearing has an intent, the account is not listed in AccountAdditionInfo
     * for the profile's group, and the profile allows allocation with a default status other than
     * '1'.
     */
    public boolean isCraCovered()
    {
        boolean isAaccountCovered;

        if (getClearing().hasIntent())
        {
            if (AccountAdditionInfo.contains(getAccount(), context.getGroup()))
            {
                isAaccountCovered = false;
            }
            else
            {
                isAaccountCovered = isAllocatedFor(context);
            }
        }
        else
        {
            isAaccountCovered = false;
        }
        return isAaccountCovered;
    }

    /**
     * Same gates as isCraCovered, but the final test is whether the profile allows discretion.
     */
    public boolean isDiscretionary()
    {
        boolean isAaccountDiscretionary;

        if (getClearing().hasIntent())
        {
            if (AccountAdditionInfo.contains(getAccount(), context.getGroup()))
            {
                isAaccountDiscretionary = false;
            }
            else
            {
                isAaccountDiscretionary = isDiscretionaryFor(context);
            }
        }
        else
        {
            isAaccountDiscretionary = false;
        }
        
        return isAaccountDiscretionary; 
    }
    
    @Override
    public ClearingProfile2 getSource()
    {
        // Built on first use and cached, so every call on one allocation returns the same adapter.
        if (listener == null)
        {
            listener = new AllocationAdapter(this);
        }
        return listener;

    }

    /**
     * Contracts that use fractions format the amount as a Fraction through their size formatter.
     * Invalid amounts give an empty string, non-whole amounts use the account amount format, and
     * whole amounts print as a long, e.g. 300.0 gives "300".
     */
    public String formatForDisplay(Contract2 contract)
    {
        if (
            !Contract2.isInvalid(
                contract)
            && contract.usesFractions()
            && StringUtils.isValid(m_amount))
        {
            return contract.getRules().getSizeFormatter().format(contract,
                                           Fraction.valueOf(
                                               m_amount));
        }
        if (!StringUtils.isValid(m_amount))
        {
            return StringUtils.EMPTY;
        }

        if (m_amount % 1 != 0)
        {
            return AccountNames.getAmountFormat(
                contract).format(m_amount);
        }
        else
        {
            return Long.toString((long) m_amount);
        }

    }

    /**
     * p is 0 when the default status is '1' and 1 otherwise, so this is true exactly when the
     * default status is not '1'.
     */
    private static boolean hasBit(AllocationSource context)
    {
        char p = (char) (context.getDefaultStatus() == '1' ? 0 : 1);

        return (p & 1) != 0;
    }

    public static boolean isAllocatedFor(AllocationSource context)
    {
        boolean allowBit = context.allowsAllocation(); 
        return allowBit && hasBit(context);
    }

    public static boolean isDiscretionaryFor(AllocationSource context)
    {
        return context.allowsDiscretion();
    }

    /**
     * The intent and account are mirrored into serialized fields. An "Away" account is stored as
     * empty, and getClearing reverses this: an "Away" intent with an empty account is rebuilt with
     * the account "Away".
     */
    public void setClearing(Clearing newClearing)
    {
        if (newClearing.isPerAccount())
        {
            newClearing = Clearing.NULL_CLEARING;
        }
        clearing = newClearing;

        m_clint = clearing.getIntent();
        m_crf = clearing.getAccount();

        if ("Away".equals(m_crf))
        {
            m_crf = StringUtils.EMPTY;
        }

        notifyTable();
    }

    private void notifyTable()
    {
        if (tableModel != null)
        {
            tableModel.fireTableDataChanged();
        }
    }

    /**
     * Stores the position first, so updateStatus sees the new value when it picks '5' or '2'.
     */
    public void updatePosition(char position)
    {
        this.position = position; 
        if (isAllocatedFor(context))
        {
            updateStatus();
        }
        notifyTable();
    }

    /**
     * Runs at most once per unset status, and neither changes the position nor fires a table
     * event.
     */
    public void updateStatus()
    {
        if (status != '0')
        {
            return;
        }
        status = ('O' == position) ? '5' : '2';

        if (context.getDefaultStatus() == '1')
        {
            status = '1';
        }
    }
    
    public void setClearingAccount(String tag)
    {
        m_cra = tag; 
        notifyTable();
    }

    /**
     * The status drives the position: only '2' gives 'C', so setStatus('1') or setStatus('5')
     * gives 'O'.
     */
    public void setStatus(char status)
    {
        this.status = status;
        if (this.status == '2')
        {
            this.position = 'C';
        }
        else
        {
            this.position = 'O';
        }

        notifyTable();
    }

    /**
     * Rebuilt lazily when the transient field is null: no intent and no account gives
     * NULL_CLEARING, and anything else goes through Clearing.getOrCreate.
     */
    public Clearing getClearing()
    {
        if (clearing == null)
        {
            if (StringUtils.isEmpty(m_crf) &&
                StringUtils.isEmpty(m_clint))
            {
                clearing = Clearing.NULL_CLEARING;
            }
            else
            {
                String account = m_crf; 
                if ("Away".equals(m_clint) &&
                    StringUtils.isEmpty(m_crf))
                {
                    account = "Away";
                }
                clearing = Clearing.getOrCreate(account, m_clint);
            }
        }
        return clearing;
    }

    public String getDisplayAmount()
    {
        return formatAmount(OrderEntryConstants.NO_VALUE);
    }

    /**
     * Returns def when the amount is not valid; otherwise uses the shared formatter.
     */
    public String formatAmount(String def)
    {
        String out = def; 
        if (StringUtils.isValid(m_amount))
        {
            out = formatter.format(m_amount);
        }
        return out;
    }

    public String getIntegerString()
    {
        String out = OrderEntryConstants.NO_VALUE;
        if (StringUtils.isValid(m_amount))
        {
            // The int cast truncates toward zero, e.g. 2.9 gives "2" and -2.9 gives "-2".
            out = new Integer((int)m_amount).toString();
        }
        return out;
    }

    public boolean hasValue()
    {
        return StringUtils.isPositive(m_amount)
            && StringUtils.isNotEmpty(m_acct);
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (other == null ||
            other.getClass() != getClass())
        {
            return false;
        }
        Allocation that = (Allocation) other;
        // Only account and amount count. NaN amounts are treated as equal to each other, and 0.0
        // equals -0.0 through ==.
        return StringUtils.equal(m_acct, that.m_acct) &&
            ((Double.isNaN(m_amount) && Double.isNaN(that.m_amount))
             ||
             m_amount == that.m_amount);
    }

    @Override
    public int hashCode()
    {
        // -0.0 == 0 is true, so both zeros hash as 0.0, which keeps the hash consistent with
        // equals.
        long bits = Double.doubleToLongBits(m_amount == 0 ? 0.0 : m_amount);
        return 31 * (m_acct == null ? 0 : m_acct.hashCode()) + (int) (bits ^ (bits >>> 32));
    }

    public boolean runClearingCheck()
    {
        return runWithSubscription(clearingTracker);
    }

    public boolean runZeroCharCheck()
    {
        return runWithSubscription(zeroCharTracker);
    }

    public boolean runStatusCharCheck()
    {
        return runWithSubscription(statusCharTracker);
    }

    /**
     * Runs only when a table model is attached and its row count is not 1. The tracker is reset
     * and then visits every allocation in the model owner's list, so each check starts fresh.
     * Otherwise the result is false.
     */
    private boolean runWithSubscription(ChangeTracker check)
    {
        if (hasMultipleRows())
        {
            check.reset();
            tableModel.getOwner().getAllocations().applyTo(check);
            return check.getResult();
        }
        return false;
    }

    private boolean hasMultipleRows()
    {
        if (tableModel == null)
        {
            return false;
        }
        if (tableModel.getRowCount() == 1)
        {
            return false;
        }
        return true;
    }

    /**
     * The cast to int drops any fraction before StringUtils.roundTo is applied with units.
     */
    public void adjustAmount(int units)
    {
        if (StringUtils.isValid(m_amount))
        {
            m_amount = StringUtils.roundTo((int)m_amount, units);
        }
    }

    /**
     * Call this before saving, since m_posEff is what readResolve uses to restore the transient
     * position.
     */
    public void updatePosEff()
    {
        m_posEff = isCleared() ? position : null;
    }
    @Override
    public Object readResolve()
    {
        position = m_posEff == null ? 'O' : m_posEff;
        return this;
    }

    /** The account code; the same as getAccount. */
    public String getAccountId()
    {
        return m_acct;
    }

    public String getAccountName()
    {
        return m_acct;
    }

    public String getAcct()
    {
        return m_acct;
    }

    /** The amount as text, empty when it is not set. */
    public String getValue()
    {
        return getDisplayAmount();
    }

    /**
     * Package accessors: getClearingOf builds the clearing lazily, while clearingOf returns the
     * raw field, which may be null. getParentAccountOf and parentAccountOf return the same field.
     */
    static Clearing getClearingOf(Allocation allocation)
    {
        return allocation.getClearing();
    }

    static String getParentAccountOf(Allocation allocation)
    {
        return allocation.parentAccount;
    }

    static AllocationSource contextOf(Allocation allocation)
    {
        return allocation.context;
    }

    static String parentAccountOf(Allocation allocation)
    {
        return allocation.parentAccount;
    }

    /** The clearing state of the allocation's row, read by its ClearingProfile2 adapter. */
    static PercentLookupImpl getHandler(Allocation allocation)
    {
        // A new object on every call, so it holds no state between calls.
        return new PercentLookupImpl(allocation);
    }

    static Clearing clearingOf(Allocation allocation)
    {
        return allocation.clearing;
    }
    
    /**
     * Runs once when the class loads, before any instance can format amounts.
     */
    static
    {
        formatter = NumberFormats.create(MarketRules.FORMAT_LOCALE);
        formatter.setMaximumFractionDigits(10);
        formatter.setGroupingUsed(false);
        formatter.setMinimumFractionDigits(0);
    }

}
