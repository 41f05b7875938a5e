/*
 * Collects the order and contract fields a client query needs and turns them into query-string
 * parameters or JSON. Instances are built from a FIX message, an order, a contract or parsed JSON,
 * then filled with chained setters that each return this. updateFromOrder later fills only the
 * fields that are still empty. A CqeService's required-parameter list decides which fields
 * hasRequiredParams checks and appendQueryParams writes. toJson writes either a POST envelope
 * whose body comes from toRequestJson, or a params envelope holding every field. Extra parameters
 * live in a map that is created on first use and is consumed by toRequestJson.
 */
package feature.clientqueryengine;

import feature.json.JsonMapper;

import jalrotor.def.AccountSpec;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jclient.Contract2;
import jclient.Order;

import talrenex.FixMessage;

import jfix.ColumnFilter;
import jfix.LabelProvider;

import ji18n.Language;

import jutils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import trader.common.PriceUtilities;
import trader.common.PriceCalculator;

public class ClientQueryPayload
{
	/***************************************************************************************************************************************************
	 ** Instance Objects
	 ***************************************************************************************************************************************************/
	private String orderId;
	/**
	 * Turned into an account code through ServiceDefinitions.getAccountCode wherever it is checked
	 * or written out.
	 */
	private AccountSpec accountSpec;
	private String exchange;
	/**
	 * Kept as text. It is null when unset or when setConid receives an int that isValidInt
	 * rejects.
	 */
	private String conidValue;
	/**
	 * Null until computed or parsed. The Order constructor stores an empty string when the price
	 * is invalid, and updateFromOrder treats that as missing.
	 */
	private String orderTotal;
	private String orderCurrency;
	/**
	 * Counted as missing whenever it is null or its toString is empty.
	 */
	private ColumnFilter secType;
	/**
	 * Created by putExtra on first use. setExtraParams replaces it with the caller's map.
	 */
	private HashMap<String,String> extraParams;
	/**
	 * Every constructor starts it at StringUtils.EMPTY rather than null, which is what lets
	 * updateFromOrder detect and fill it.
	 */
	private String underlying;
	/**
	 * Set only from a FIX message or the setter. In toRequestJson its labels become the label
	 * codes and label values.
	 */
	private LabelProvider labelProvider;



	/***************************************************************************************************************************************************
	 ** Access/Setters
	 ***************************************************************************************************************************************************/
	public String getOrderId()			{ return this.orderId; }
	public String getConid()			{ return this.conidValue; }
	public AccountSpec getAccountSpec()	{ return this.accountSpec; }
	public String getUnderlying()		{ return this.underlying; }
	public ColumnFilter getSecType() 	{ return this.secType; }

	public ClientQueryPayload setAccountSpec(AccountSpec spec)				{ this.accountSpec = spec; return this; }
	public ClientQueryPayload setOrderId(String param)						{ this.orderId = param; return this; }
	public ClientQueryPayload setSecType(ColumnFilter param)				{ this.secType = param; return this; }
	public ClientQueryPayload setExchange(String param)						{ this.exchange = param; return this; }
	/**
	 * For example, setConid(1234) stores "1234" when isValidInt accepts it; a rejected value
	 * clears the conid to null instead of keeping the old one.
	 */
	public ClientQueryPayload setConid(int param)							{ this.conidValue = StringUtils.isValidInt(param) ? String.valueOf(param) : null; return this; }
	public ClientQueryPayload setExtraParams(HashMap<String,String> spec)	{ this.extraParams = spec; return this; }
	public ClientQueryPayload setLabelProvider(LabelProvider provider)		{ this.labelProvider = provider; return this; }
	public ClientQueryPayload setUnderlying(String param)					{ this.underlying = param; return this; }
	/**
	 * account, withAccount and forAccount all delegate to setAccountSpec, and contractId delegates
	 * to setConid.
	 */
	public ClientQueryPayload account(AccountSpec spec)						{ return setAccountSpec(spec); }
	public ClientQueryPayload withAccount(AccountSpec spec)					{ return setAccountSpec(spec); }
	public ClientQueryPayload forAccount(AccountSpec spec)					{ return setAccountSpec(spec); }
	public ClientQueryPayload contractId(int conid)							{ return setConid(conid); }
	/**
	 * A null account string clears the spec; any other string is wrapped in a new AccountSpec.
	 */
	public ClientQueryPayload account(String account)						{ return setAccountSpec(account == null ? null : new AccountSpec(account)); }
	/** The order reference and the origin of the order travel with the extra parameters. */
	public ClientQueryPayload orderRef(String ref)							{ return putExtra("orderRef", ref); }
	/**
	 * The origin is stored by its toString. A null origin leaves the extras untouched.
	 */
	public ClientQueryPayload origin(Object origin)							{ return putExtra("origin", origin == null ? null : origin.toString()); }
	/** The account code and the order detail code travel with the extra parameters. */
	public ClientQueryPayload accountCode(String code)						{ return putExtra("acctCode", code); }
	/**
	 * A char value of 0 means no code: detailCode('\0') returns without touching the extras, while
	 * detailCode('A') stores "A" under detailCode.
	 */
	public ClientQueryPayload detailCode(char code)							{ return code == 0 ? this : putExtra("detailCode", String.valueOf(code)); }

	/** Takes the currency, kind, exchange and underlying of the contract, and its conid where none is set. */
	public ClientQueryPayload contract(Contract2 contract)
	{
		// An invalid contract leaves every field as it was.
		if(Contract2.isInvalid(contract))
			return this;
		this.orderCurrency = contract.getCurrency();
		this.secType = contract.getSecType();
		this.exchange = contract.getExchange();
		// A conid that is already set wins; the contract's conid only fills an empty one.
		if(StringUtils.isEmpty(this.conidValue))
			setConid(contract.getConid());
		// Unlike the conid, the underlying is always overwritten from the contract.
		this.underlying = contract.getUnderlying().getSymbol();
		return this;
	}

	private ClientQueryPayload putExtra(String key, String value)
	{
		// Null values are skipped, so no key maps to null and the map is not created for them.
		if(value != null)
		{
			if(this.extraParams == null)
				this.extraParams = new HashMap<String,String>();
			this.extraParams.put(key, value);
		}
		return this;
	}



	/***************************************************************************************************************************************************
	 ** Constructors
	 ***************************************************************************************************************************************************/
	public ClientQueryPayload()
	{
		super();
		// Starting from empty rather than null lets toString and updateFromOrder treat the
		// underlying as unset.
		this.underlying = StringUtils.EMPTY;

	}

	public ClientQueryPayload(FixMessage msg)
	{
		super();
		this.underlying = StringUtils.EMPTY;
		// A null message leaves a payload whose only value is the empty underlying.
		if(msg == null)
			return;

		this.orderId 		= msg.getOrderId();
		this.accountSpec 	= msg.getAccountSpec();
		this.orderCurrency 	= msg.getCurrency();
		this.labelProvider 	= msg.getLabelProvider();
		this.exchange 		= msg.getExchange();

		// An invalid conid is not stored, so the conid stays null.
		if(StringUtils.isValidInt(msg.getConid()))
			this.conidValue = String.valueOf(msg.getConid());

		this.secType = msg.getSecType();
	}

	public ClientQueryPayload(Order ent)
	{
		super();
		this.underlying = StringUtils.EMPTY;
		// An invalid order yields the same blank payload as the no-argument constructor.
		if(Order.isInvalid(ent))
			return;

		this.accountSpec 	= ent.getAccountSpec();
		this.orderCurrency 	= ent.getCurrency();

		// Unlike the other constructors, this one stores the order's conid without the isValidInt
		// check.
		this.conidValue = String.valueOf(ent.getConid());
		// This uses calcOrderPrice, while setOrderTotalFromPrice uses calcPrice; both use the
		// aggressive strategy and an empty set.
		double val = PriceCalculator.calcOrderPrice(ent, PriceUtilities.PriceFetchStrategy.AGGRESSIVE_STRATEGY, Collections.emptySet(), true).getValue();
		// String.valueOf can give exponent form. For example, 10000000.0 becomes "1.0E7" here,
		// whereas setOrderTotalFromPrice would write "10000000".
		this.orderTotal = StringUtils.isValidDouble(val) ? String.valueOf(val) : StringUtils.EMPTY;
		this.secType		= ent.getSecType();
		this.exchange 		= ent.getExchange();
		this.underlying = ent.getContract().getUnderlying().getSymbol();
	}

	public ClientQueryPayload(Contract2 contract)
	{
		super();
		this.underlying = StringUtils.EMPTY;

		// An invalid contract leaves only the empty underlying.
		if(Contract2.isInvalid(contract))
			return;

		this.orderCurrency 	= contract.getCurrency();
		this.secType = contract.getSecType();
		this.exchange = contract.getExchange();

		if (StringUtils.isValidInt(contract.getConid()))
		{
			this.conidValue = String.valueOf(contract.getConid());
		}

		this.underlying = contract.getUnderlying().getSymbol();
	}



	/***************************************************************************************************************************************************
	 ** Public methods
	 ***************************************************************************************************************************************************/
	public ClientQueryPayload setOrderTotalFromPrice(Order ent)
	{
		// The total is cleared first, so an invalid price leaves it empty instead of keeping an
		// older value.
		this.orderTotal = StringUtils.EMPTY;
		double val = PriceCalculator.calcPrice(ent, PriceUtilities.PriceFetchStrategy.AGGRESSIVE_STRATEGY, Collections.emptySet()).getValue();
		if(StringUtils.isValidDouble(val) == true)
			this.orderTotal = new BigDecimal(val).toPlainString();

		return this;
	}

	public ClientQueryPayload updateFromOrder(Order ent)
	{
		if(Order.isInvalid(ent))
			return this;

		// Fields that are already filled are kept. Only empty ones are taken from the order.
		if(StringUtils.isEmpty(this.conidValue) == true)
		{
			if(StringUtils.isValidInt(ent.getConid()) == true)
				this.conidValue = String.valueOf(ent.getConid());
		}

		// This also recomputes a total that the Order constructor left as an empty string.
		if(StringUtils.isEmpty(this.orderTotal) == true)
			this.setOrderTotalFromPrice(ent);

		if(StringUtils.isEmpty(this.underlying) == true)
			this.underlying = ent.getContract().getUnderlying().getSymbol();

		return this;
	}

	/**
	 * Creates a payload instance from a JSON string. Parse errors are logged.
	 * 
	 * @param jsonString JSON to generate object from
	 * @return A ClientQueryPayload instance
	 */
	public static ClientQueryPayload parseJson(String jsonString)
	{
		ClientQueryPayload ent = new ClientQueryPayload();
		// An empty string returns a blank payload whose underlying is empty.
		if (StringUtils.isNotEmpty(jsonString))
		{
			QueryMessageEnvelope shape 	= new QueryMessageEnvelope();
			JSONObject json 		= null;

			try
			{
				json = new JSONObject(jsonString);
				JsonMapper.fromJson(json, shape);
			}
			catch (JSONException e)
			{
				// The error is only logged. Processing continues with the envelope as far as it
				// was filled.
				ServiceDefinitions.getLogger().error("Error converting json into CQE payload: " + e.getMessage());
			}

			/* Search for this object's variables */
			if(QueryMessageEnvelope.getParams(shape) != null)
			{
				ent.accountSpec 	= new AccountSpec(QueryOrderParams.getAccountId(QueryMessageEnvelope.getParams(shape)));
				ent.orderId 		= QueryOrderParams.getOrderId(QueryMessageEnvelope.getParams(shape));
				ent.conidValue		= QueryOrderParams.getConid(QueryMessageEnvelope.getParams(shape));
				ent.exchange	 	= QueryOrderParams.getExchange(QueryMessageEnvelope.getParams(shape));
				ent.orderCurrency 	= QueryOrderParams.getCurrency(QueryMessageEnvelope.getParams(shape));
				ent.orderTotal 		= QueryOrderParams.getOrderTotal(QueryMessageEnvelope.getParams(shape));
				// The security type arrives as text and is parsed back into a ColumnFilter.
				ent.secType 		= ColumnFilter.parse(QueryOrderParams.getSecType(QueryMessageEnvelope.getParams(shape)));
			}
		}
		return ent;
	}

	/**
	 * Checks and verifies that this payload has the necessary parameters to make a request based on the service definition
	 * 
	 * @param service Definition of CQE service
	 * @return True if payload has required parameters
	 */
	public boolean hasRequiredParams(CqeService service)
	{
		// A null service is logged and fails the check outright.
		if(service == null)
		{
			ServiceDefinitions.getLogger().error("Attempted to check required params for NULL service.");
			return false;
		}

		// Collects the name of each missing parameter followed by a comma; a payload lacking
		// exchange and conid gives "exchange,conid,".
		StringBuilder sb = new StringBuilder();

		if(service.hasRequiredParam("account_id") == true)
		{
			// The account counts as missing when getAccountCode yields an empty code, not only
			// when the spec is null.
			boolean missing = StringUtils.isEmpty(ServiceDefinitions.getAccountCode(this.accountSpec));
			if(missing == true)
				sb.append("account_id").append(",");
		}

		if(service.hasRequiredParam("sec_type") == true)
		{
			boolean missing = StringUtils.isTrue(Boolean.valueOf(this.secType == null || StringUtils.isEmpty(this.secType.toString())));
			if(missing == true)
				sb.append("sec_type").append(",");
		}

		if(service.hasRequiredParam("exchange") == true)
		{
			boolean missing = StringUtils.isEmpty(this.exchange);
			if(missing == true)
				sb.append("exchange").append(",");
		}

		if(service.hasRequiredParam("conid") == true)
		{
			boolean missing = StringUtils.isEmpty(this.conidValue);
			if(missing == true)
				sb.append("conid").append(",");
		}

		if(service.hasRequiredParam("order_total") == true)
		{
			boolean missing = StringUtils.isEmpty(this.orderTotal);
			if(missing == true)
				sb.append("order_total").append(",");
		}

		if(service.hasRequiredParam("order_currency") == true)
		{
			boolean missing = StringUtils.isEmpty(this.orderCurrency);
			if(missing == true)
				sb.append("order_currency").append(",");
		}

		String missingParams = sb.toString();
		if(StringUtils.isNotEmpty(missingParams) == true)
			ServiceDefinitions.getLogger().error("CQE request for service: " + service.getName() + " is missing following params: " + missingParams);
		// True only when no required parameter is missing. A service with no required parameters
		// always passes.
		return StringUtils.isEmpty(missingParams);
	}

	/** Whether the payload carries what the service needs; same as hasRequiredParams. */
	public boolean isSupportedBy(CqeService service)
	{
		return hasRequiredParams(service);
	}

	/** Same as appendQueryParams. */
	public void appendQueryParameters(StringBuilder sb, CqeService service)
	{
		appendQueryParams(sb, service);
	}

	/**
	 * Appends the query parameters required by the service to the string builder. Missing required parameters are logged.
	 * 
	 * @param sb		String builder that processes the query
	 * @param service	Service definition to verify parameter requirements
	 */
	public void appendQueryParams(StringBuilder sb, CqeService service)
	{
		// The order id is written first whenever it is set and not "0". This does not depend on
		// the service, and it happens even when the service is null.
		if (StringUtils.isNotEmpty(this.orderId) && !StringUtils.areEqual(this.orderId, "0"))
			sb.append("order_id").append("=").append(this.orderId);

		// With no service, at most the order id is written.
		if(service == null)
			return;

		if(service.hasRequiredParam("account_id") == true)
		{
			if (StringUtils.isNotEmpty(ServiceDefinitions.getAccountCode(this.accountSpec)))
			{
				// An & is added only when the builder already holds text. For example, order id
				// "77" plus a required account code "A1" gives "order_id=77&account_id=A1". Text
				// the caller put in the builder also gets an & before the first parameter.
				sb.append(sb.length() != 0 ? "&" : StringUtils.EMPTY);
				sb.append("account_id").append("=").append(ServiceDefinitions.getAccountCode(this.accountSpec));
			}
			else
			{
				// A missing required parameter is logged and left out, and appending carries on
				// with the rest. hasRequiredParams is the check that rejects such a payload.
				ServiceDefinitions.getLogger().error("ACCOUNT_ID is not found or was a group/model");
			}
		}

		if(service.hasRequiredParam("sec_type") == true)
		{
			if(this.secType != null && StringUtils.isNotEmpty(this.secType.toString()))
			{
				sb.append(sb.length() != 0 ? "&" : StringUtils.EMPTY);
				sb.append("sec_type").append("=").append(this.secType.toString());
			}
			else
			{
				ServiceDefinitions.getLogger().error("SEC_TYPE is not found.");
			}
		}

		if(service.hasRequiredParam("exchange") == true)
		{
			if (StringUtils.isNotEmpty(this.exchange))
			{
				sb.append(sb.length() != 0 ? "&" : StringUtils.EMPTY);
				sb.append("exchange").append("=").append(this.exchange);
			}
			else
			{
				ServiceDefinitions.getLogger().error("EXCHANGE is not found.");
			}
		}

		if(service.hasRequiredParam("conid") == true)
		{
			if (StringUtils.isNotEmpty(this.conidValue))
			{
				sb.append(sb.length() != 0 ? "&" : StringUtils.EMPTY);
				sb.append("conid").append("=").append(this.conidValue);
			}
			else
			{
				ServiceDefinitions.getLogger().error("CONID is not found.");
			}
		}

		if(service.hasRequiredParam("order_total") == true)
		{
			if (StringUtils.isNotEmpty(this.orderTotal))
			{
				sb.append(sb.length() != 0 ? "&" : StringUtils.EMPTY);
				sb.append("order_total").append("=").append(this.orderTotal);
			}
			else
			{
				ServiceDefinitions.getLogger().error("ORDER_TOTAL is not found.");
			}
		}

		if(service.hasRequiredParam("order_currency") == true)
		{
			if (StringUtils.isNotEmpty(this.orderCurrency))
			{
				sb.append(sb.length() != 0 ? "&" : StringUtils.EMPTY);
				sb.append("order_currency").append("=").append(this.orderCurrency);
			}
			else
			{
				ServiceDefinitions.getLogger().error("ORDER_CURRENCY is not found.");
			}
		}
	}

	/**
	 * Null fields print as "null". sec_type is left out when it is null or empty, while every
	 * other key is always printed.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("order_id").append("=").append(this.orderId).append(";");
		sb.append("account_id").append("=").append(this.accountSpec).append(";");
		sb.append("underlying").append("=").append(this.underlying).append(";");

		if(this.secType != null && StringUtils.isNotEmpty(this.secType.toString()))
		{
			sb.append("sec_type").append("=").append(this.secType.toString()).append(";");
		}
		sb.append("exchange").append("=").append(this.exchange).append(";");
		sb.append("conid").append("=").append(this.conidValue).append(";");
		sb.append("order_total").append("=").append(this.orderTotal).append(";");
		sb.append("order_currency").append("=").append(this.orderCurrency).append(";");

		return sb.toString();
	}

	/**
	 * Converts this payload into a json object according to the JSON protocol used in CQE communications
	 * 
	 * @param isRequest Determines whether payload should create a request object
	 * @return JSON object
	 */
	public JSONObject toJson(boolean isRequest)
	{
		QueryMessageEnvelope shape = new QueryMessageEnvelope();

		if(isRequest == true)
		{
			// A request with no extras gets a null body. Otherwise toRequestJson receives a copy,
			// because it removes the AccountCode entry from the map it is given.
			JSONObject json = this.extraParams == null ? null : this.toRequestJson(new HashMap<>(this.extraParams));

			QueryMessageEnvelope.setBody(shape, json);
			QueryMessageEnvelope.setMethod(shape, "POST");

			return JsonMapper.toJson(shape);
		}

		/* Non-request param objs */
		QueryOrderParams inno = new QueryOrderParams();

		QueryOrderParams.setAccountId(inno, ServiceDefinitions.getAccountCode(this.accountSpec));
		QueryOrderParams.setOrderId(inno, this.orderId);
		// An empty security type is written as null, the same as an absent one.
		QueryOrderParams.setSecType(inno, this.secType == null ? null : StringUtils.isNotEmpty(this.secType.toString()) ? this.secType.toString() : null);
		QueryOrderParams.setExchange(inno, this.exchange);
		QueryOrderParams.setConid(inno, this.conidValue);
		QueryOrderParams.setOrderTotal(inno, this.orderTotal);
		QueryOrderParams.setCurrency(inno, this.orderCurrency);

		QueryMessageEnvelope.setParams(shape, inno);

		return JsonMapper.toJson(shape);
	}

	/** The body of a POST query: toRequestJson of the given parameters (callers pass a copy). */
	public org.json.h toJson(HashMap<String,String> paramMap)
	{
		// The map passed here loses its AccountCode entry inside toRequestJson, as that method's
		// comment states.
		return new org.json.h(toRequestJson(paramMap).toString());
	}

	/**
	 * Converts this payload into a json object for use in CQE http requests.
	 * 
	 * @param paramMap Hashmap of additional parameters; its "AccountCode" entry is removed
	 * @return JSON object
	 */
	public JSONObject toRequestJson(HashMap<String,String> paramMap)
	{
		QueryRequestBody root = new QueryRequestBody();

		// paramMap must not be null. Its "AccountCode" entry is removed below, so toJson passes a
		// copy of the stored extraParams.
		QueryRequestBody.setAccountId(root, ServiceDefinitions.getAccountCode(this.accountSpec));
		QueryRequestBody.setOrderId(root, this.orderId);
		QueryRequestBody.setConid(root, this.conidValue);
		QueryRequestBody.setOrderTotal(root, this.orderTotal);
		QueryRequestBody.setCurrency(root, this.orderCurrency);
		QueryRequestBody.setSecType(root, this.secType == null ? null : StringUtils.isNotEmpty(this.secType.toString()) ? this.secType.toString() : null);
		QueryRequestBody.setExchange(root, this.exchange);

		// Without a label provider, the label codes and values are not set.
		if(this.labelProvider != null)
		{
			List<String> codes 		= new ArrayList<>();
			List<String> values 	= new ArrayList<>();

			int index = 0;
			for(String label : this.labelProvider.getLabels())
			{
				// The index counts from 1, so index < size is false only for the last label. With
				// three labels and a separator, the flags are true, true, false.
				index++;

				boolean separate = index < this.labelProvider.getLabels().size() ? this.labelProvider.hasSeparator() : false;

				String code 		= Language.getCode(label, separate);
				// A missing code becomes an empty string, so the codes and values lists stay the
				// same length and aligned.
				String codeString	= StringUtils.isNotEmpty(code) ? code : StringUtils.EMPTY;
				codes.add(codeString);
				values.add(StringUtils.normalize(label));
			}

			QueryRequestBody.setLabelCodes(root, codes);
			QueryRequestBody.setLabelValues(root, values);
		}

		AccountParamSet accountSpecs = new AccountParamSet();

		// The AccountCode entry becomes the account code of the param set, and the remaining
		// entries become its params.
		AccountParamSet.setAccountCode(accountSpecs, paramMap.remove("AccountCode"));
		AccountParamSet.setParams(accountSpecs, paramMap);

		// Each call adds exactly one param set to the body.
		QueryRequestBody.getParamSets(root).add(accountSpecs);

		return JsonMapper.toJson(root);
	}
}
