package talrenex.ui;

import feature.evrule.SummaryModel;

import java.util.ArrayList;
import java.util.List;

import jclient.ContractFieldTag;
import jclient.Contract2;
import jclient.ClientContext;

import jalrorio.ComboDefinition;

import talrenex.ModeFlags;
import talrenex.DataRow;

import jfix.ExchangeInfo;
import jfix.StructuredProductsType;
import jfix.ContractDescriptor;
import jfix.ContractSupplement;
import jfix.ColumnFilter;
import jfix.UnderlyingContract;

import talnozo.MarketRules;

import jsecdef.SecDefElement;
import jsecdef.SecDefInfo;
import jsecdef.SecDefValue;
import jsecdef.SecDefRecord;
import jsecdef.PatternMatch;
import jsecdef.ColumnSpec2;

import jutils.StringJoiner2;
import jutils.StringUtils;

/**
 * Presents one DataRow as ExchangeInfo. Most accessors read the row on every call, while fields
 * the row does not carry are fixed at null, false or -1.
 */
public class ContractInfoView implements ExchangeInfo {

    private final DataRow contract;

    private final AggregationException contractAdapter;

    private final List<ContractFieldTag> contractFieldTags;

    public ContractInfoView(DataRow contract) {

        // The row must be assigned before af() and H() below, because both read it.
        this.contract = contract;

        contractAdapter = new AggregationException(this.contract);

        // af() must not be null here. The tags are copied into a new list so the removal below
        // leaves the source list untouched.
        contractFieldTags = new ArrayList<ContractFieldTag>(af().isSubType() ? af()
                .contractFieldTags() : H().v());

        // List.remove(Object) drops only the first DIRECTED_EXCHANGE entry.
        contractFieldTags.remove(ContractFieldTag.DIRECTED_EXCHANGE);

    }

	@Override
	public String o()
    {
        return this.contract.aH();
    }

	@Override
	public String f()
    {
        return this.contract.db();
    }


	@Override
	public double g()
    {
        return this.contract.ar();
    }

	@Override
	public String aL()
    {
        return this.contract.aL();
    }

	@Override
	public String aM()
    {
        return this.contract.aM();
    }


	@Override
	public boolean aB()
    {
        return this.contract.dt();
    }


	@Override
	public char h()
    {
        return this.contract.as();
    }


	@Override
	public String d()
    {
        return this.contract.bG();
    }

	@Override
	public String i()
    {
        return this.contract.P();
    }

	@Override
	public String j()
    {
        return this.contract.ax();
    }

	@Override
	public String k()
    {
        return this.contract.aD();
    }

	@Override
	public String l() {
		return this.contract.aE();
	}

	@Override
	public String m()
    {
        return this.contract.a1();
    }

	@Override
	public String n()
    {
        return this.contract.aI();
    }

	@Override
	public int c()
    {
        return this.contract.j();
    }

	@Override
	public String r()
    {
        return this.contract.aV();
    }


	@Override
	public MarketRules s() {
		// Rules are looked up through the shared ClientContext on every call, keyed by c() and
		// d(); nothing is cached.
		return engine().cI()
				.a(c(), d());
	}


	@Override
	public String u()
    {
        return null;
    }

	@Override
	@Deprecated
	public String t()
    {
        return null;
    }

	@Override
	public String p()
    {
        return null;
    }


	@Override
	public String q()
    {
        return null;
    }


	@Override
	public PatternMatch ab()
    {
        return null;
    }


	@Override
	public SecDefRecord B()
    {
        return null;
    }


	@Override
	public SecDefValue C()
    {
        return null;
    }


	@Override
	public SecDefValue D()
    {
        return null;
    }


	@Override
	public String v()
    {
        return null;
    }


	@Override
	public String w()
    {
        return null;
    }


	@Override
	public String x()
    {
        return null;
    }


	@Override
	public String G()
    {
        return null;
    }


	@Override
	public syvivio.ContractType J()
    {
        return null;
    }

	/**
	 * a2 is always this.contract. The result is REPLACEMENT only when aW() holds and
	 * ColumnFilter.g accepts the row's filter; otherwise it is the row's own au().
	 */
	@Override
	public ColumnFilter H() {
	    StringUtils[] flags = DrillDownLabelUI.getFlags();
		DataRow a2 = this.contract;
		if (flags == null) {
			if (this.contract.aW()) {
				a2 = this.contract;
                if (flags == null) {
                    if (ColumnFilter.g(this.contract.au()))
                        return ColumnFilter.REPLACEMENT;
                    a2 = this.contract;
                }
			} else {
			    a2 = this.contract;
			}
		}
		return a2.au();
	}


	@Override
	public String I()
    {
        return null;
    }


	@Override
	public String K()
    {
        return null;
    }


	@Override
	public String L()
    {
        return null;
    }


	@Override
	public String M()
    {
        return null;
    }

	@Override
	public String O()
    {
        return this.contract.at();
    }

	@Override
	public String N()
    {
        return this.contract.aG();
    }

	@Override
	public String P()
    {
        return null;
    }


	@Override
	public String Q()
    {
        return null;
    }


	@Override
	public String R()
    {
        return null;
    }


	@Override
	public boolean S()
    {
        return false;
    }


	@Override
	public String T()
    {
        return null;
    }


	@Override
	public String U()
    {
        return null;
    }


	@Override
	public String V()
    {
        return null;
    }


	@Override
	public String W()
    {
        return null;
    }


	@Override
	public String X()
    {
        return null;
    }


	@Override
	public String Y()
    {
        return null;
    }


	@Override
	public boolean Z()
    {
        return false;
    }


	@Override
	public boolean am()
    {
        return false;
    }


	@Override
	public String aa()
    {
        return null;
    }

	@Override
	public SecDefInfo ac()
    {
        return this.contract.a2();
    }

	@Override
	public ComboDefinition aD()
    {
        return this.contract.dK();
    }

	@Override
	public List<SecDefElement> ad()
    {
        return null;
    }


	@Override
	public boolean ae()
    {
        return false;
    }


	@Override
	public StructuredProductsType af()
    {
        return this.contract.a3();
    }


	@Override
	public boolean ak()
    {
        return engine().cG().s()
                .b(d());
    }


	@Override
	public boolean ag()
    {
        return this.contract.cK();
    }


	@Override
	public String ah()
    {
        return this.contract.cL();
    }


	@Override
	public String ai()
    {
        return this.contract.cM();
    }


	@Override
	public SummaryModel aj()
    {
        return this.contract.cN();
    }


	@Override
	public int as()
    {
        return -1;
    }


	@Override
	public String y()
    {
        return null;
    }


	/**
	 * E() and F() return the same adapter instance, built once from the row.
	 */
	@Override
	public ContractDescriptor E()
    {
        return this.contractAdapter;
    }


	@Override
	public ContractSupplement F()
    {
        return this.contractAdapter;
    }


	@Override
	public boolean ar()
    {
        return false;
    }


	@Override
	public Contract2 at()
    {
        return null;
    }

	@Override
	public ColumnFilter ay()
    {
        return this.contract.a5();
    }


	/**
	 * With no flags set, this is an() || ao(). With flags set, it is an() alone.
	 */
	@Override
	public boolean aF()
    {
	    StringUtils[] flags = DrillDownLabelUI.getFlags();
	    boolean b = an();
		if (flags == null) {
			if (!b) {
			    b = ao();
                if (flags == null) {
                    if (!b)
                        return false;
                }
			}
            b = true;
		}
		return b;
	}


	@Override
	public boolean an()
    {
	    // With no flags, a true SummaryModel.a(aj()) gives false and aj().e() is never reached.
	    // Otherwise the result is aj().e(). aj() is read from the row on each call.
	    StringUtils[] flags = DrillDownLabelUI.getFlags();
	    boolean b = SummaryModel.a(aj());
		if (flags == null) {
			if (b) {
			    b = false;
			    return b;
			}
            b = aj().e();
		}
		if (flags != null)
		    return b;

		if (!b)
            b = false;
        else
            b = true;

		return b;
	}


    @Override
	public boolean ao()
    {
        return StringUtils.a("CFETAS", d());
    }


	@Override
	@Deprecated
	public List<String> au()
    {
        return null;
    }


	@Override
	public List<String> av()
    {
        return null;
    }


	@Override
	public List<ContractFieldTag> ax()
    {
        // Returns the internal list itself, so a caller's changes alter what later calls see.
        return this.contractFieldTags;
    }


	@Override
	public String ap()
    {
        return null;
    }


	@Override
	public boolean aq()
    {
        return false;
    }


	@Override
	public String aH() {
        return this.contract.cR();
    }


	@Override
	public String aI() {
        return this.contract.cS();
    }


	@Override
	public boolean aA()
    {
        return this.contract.cP().h()
                .aA();
    }


	@Override
	public boolean aK() {
	    StringUtils[] flags = DrillDownLabelUI.getFlags();
	    // With no flags, the result is the negation of StringJoiner2.p on cR().
	    boolean b = StringJoiner2.p(this.contract.cR());

	        if (flags == null)
	            b = !b;

		return b;
	}


	@Override
	public ColumnSpec2 aJ()
	{
		return this.contract.a6();
	}

	@Override
	public String aE()
	{
	    // A combo definition takes precedence. Without one, a missing underlying gives null, and
	    // only a present underlying reaches ModeFlags.a.
	    StringUtils[] flags = DrillDownLabelUI.getFlags();
        if (flags == null) {
	        if (this.aD() != null)
	            return this.aD().ay();
        }

		UnderlyingContract underlying = this.contract.aS();
        String b = null;
        if (flags == null) {
	        if (underlying == null)
	            return b;
	        underlying = this.contract.aS();
	    }

		b = ModeFlags.a(underlying, this.contract.b4(), false);

		return b;
	}

	@Override
	public String aw() {
	    // With no flags, a false H().d() gives null; H() is recomputed on every call.
	    StringUtils[] flags = DrillDownLabelUI.getFlags();
	    String b = null;

        if (flags == null) {
	        if (!H().d())
	            return b;
	    }

		b = l();
		String candidate = b;

		// A non-null l() is returned as is.
		if (flags != null)
		    return candidate;

        if (candidate == null) {
	        candidate = k();

	        if (flags != null)
	            return candidate;

	        // f() is only compared here and never returned. If StringUtils.d rejects k() and
	        // StringUtils.a finds f() different from k(), the result is k() in parentheses (k()
	        // "X" gives "(X)"). Every other path returns null.
	        if (!StringUtils.d(candidate)) {
                candidate = f();

                if (flags != null)
                    return candidate;

		        if (!StringUtils.a(candidate, k()))
		            b = '(' + k() + ')';
		    }
		}

		return b;
	}

	@Override
	public String az()
    {
        return syvivio.ContractType.c(this);
    }

	/**
	 * Fetched from ClientContext.de() on every use rather than held in a field.
	 */
	private static ClientContext engine()
    {
        return ClientContext.de();
    }

}
