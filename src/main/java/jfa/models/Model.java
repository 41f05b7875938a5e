/*
 * Holds a named allocation model whose positions exist both as a serialized string (m_positions)
 * and as one of two parsed maps, PortfolioTarget values or raw string values, keyed by contract id
 * or currency code. The setters fill one map, clear the other and rewrite m_positions;
 * reloadPositions goes the other way and rebuilds a map from m_positions, choosing the string
 * format when a formula target is set. resolveAsync works out the model's single currency, either
 * straight from currency keys or by asking the contract manager about each contract id and letting
 * ResolveCallback instances complete a shared future.
 */
package jfa.models;

import feature.advisorsetup.core.AdvisorFilterManager;
import feature.clearing.AllocationMatcher;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import jalrotor.models.AccountModel;

import jclient.ClientContext;
import jclient.ExchangeProtocol;

import jcolumn.portfolio.TargetValue.TargetUnit;
import jcolumn.portfolio.PortfolioTarget;

import advisor.AllocationType;
import advisor.ModelSource;

import jutils.StringUtils;

import mivalia.DontObfuscate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.cm.BalanceService;

public class Model implements ModelSource, AllocationMatcher, DontObfuscate, Cloneable {
    private static final Logger logger = LogManager.getLogger(Model.class);
    
    public static final String MULTIPLE_CURRENCIES = "multiple_currencies";

    // non-null: keeps the callers' normal branch
    private static final String[] stateArgs = new String[0];

    /**
     * Returns the same shared array on each call.
     */
    public static String[] getStateArgs() {
        return stateArgs;
    }
    
    private String m_name;
    /**
     * Serialized positions: each entry ends with ';' and is 'key|target' in target mode or
     * 'key|#value' in string mode, e.g. '268084|#10.0000;'.
     */
    private String m_positions;
    /**
     * Transient, so Java serialization carries positions only through m_positions; reloadPositions
     * rebuilds this map from that string.
     */
    private final transient Map<String, PortfolioTarget> targetValues = new HashMap<>();
    /**
     * Raw values used in formula mode; the setters and parsers clear both maps before filling one,
     * so at most one of the two maps holds entries.
     */
    private final transient Map<String, String> stringValues = new HashMap<>();
    private String m_riskCriteria;
    private String m_formulaTarget;
    
    @Override
    public String getName() {
        return m_name;
    }
    
    @Override
    public String getRiskCriteria() {
        return m_riskCriteria;
    }
    
    public String getFormulaTarget() {
        return m_formulaTarget;
    }
    
    public boolean hasFormulaTarget() {
        return StringUtils.isNotEmpty(m_formulaTarget);
    }
    
    /**
     * Read-only view; changes go through setTargetValues so m_positions stays in step.
     */
    public Map<String, PortfolioTarget> getTargetValues() {
        return (targetValues == null) ? Collections.<String, PortfolioTarget>emptyMap() : 
            Collections.unmodifiableMap(targetValues);
    }
    
    public Map<String, String> getStringValues() {
        return (stringValues == null) ? Collections.<String, String>emptyMap() : 
            Collections.unmodifiableMap(stringValues);
    }
    
    @Override
    public boolean matches(ClientContext client) {
        // Delegates to the advisor filter manager with this model's name.
        return isAllowedFor(client, getName());
    }
    
    @Override
    public String getLabel() {
        return m_name;
    }
    
    @Override
    public AllocationType getAllocationType() {
        return AllocationType.MODEL;
    }
    
    public boolean hasNoPositions() {
        // The loop body returns on its first pass; true only when both maps are empty, the inverse
        // of hasPositions.
        for (;;) {
            if (!stringValues.isEmpty()) 
                return false;
            if (!targetValues.isEmpty()) 
                return false;
            return true;
        }
    }
    
    @Override
    public void setName(String name) {
        this.m_name = name;
    }
    
    @Override
    public void setRiskCriteria(String riskCriteria) {
        this.m_riskCriteria = riskCriteria;
    }

    @Override
    public void setFormulaTarget(String formulaTarget) {
        this.m_formulaTarget = formulaTarget;
    }

    public static boolean isAllowedFor(ClientContext client, String name) {
        return getFilterManager(client).isFlaggedModel(name);
    }

    private static AdvisorFilterManager getFilterManager(ClientContext client) {
        return client.getAdvisorSetup().getFilterManager();
    }

    /**
     * Uses the process-wide ClientContext instance, unlike isAllowedFor, which takes the client as
     * an argument.
     */
    private static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    private static AccountModel getAccountModel() {
        return getBalanceService().getAccountModel();
    }

    private static BalanceService getBalanceService() {
        return getClient().getBalanceService();
    }

    public PortfolioTarget getTargetValue(String key) {
        return targetValues.get(key);
    }

    public String getStringValue(String key) {
        return stringValues.get(key);
    }
    
    /**
     * Finds the first currency position whose value parses to a valid amount.
     * 
     * @return the currency position, or null if there is none
     */
    public PositionEntry findFormulaCurrencyPosition() {
        // Iteration follows HashMap order, so with several currency keys which one comes first is
        // not fixed.
        for (Map.Entry<String, String> entry : stringValues.entrySet()) {
            String key = entry.getKey();
            
            // Keys starting with a digit are contract ids and are skipped.
            if (!isCurrencyPosition(key)) {
                continue;
            }
            String value = entry.getValue();
            
            // check if we can get a double out of the string
            double amount;
            try {
                amount = Double.parseDouble(value);
            } catch (Throwable e) {
                logger.error("getFormulaCurrencyPositionEntry: key={}, value={}, e={}", entry.getKey(), entry.getValue(), e);
                logger.catching(e);
                // The amount becomes Double.MAX_VALUE, and the entry is returned below only if
                // StringUtils.isValidNumber accepts that amount.
                amount = Double.MAX_VALUE;
            }
    
            if (StringUtils.isValidNumber(amount)) {
                return new PositionEntry(entry.getKey(), amount);
            }
        }
        return null;
    }
    
    public boolean hasPositions() {
        if (stringValues != null && !stringValues.isEmpty()) {
            return true;
        }
        if (targetValues == null || targetValues.isEmpty()) {
            return false;
        }
        return true;
    }

    public synchronized Map<Integer, PortfolioTarget> getStockTargets() {
        // In string mode no targets are returned, even for numeric keys.
        if (!stringValues.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<Integer, PortfolioTarget> stocksTargets = new HashMap<Integer, PortfolioTarget>();
        for (Map.Entry<String, PortfolioTarget> entry : targetValues.entrySet()) {
            TargetUnit unit = entry.getValue().getUnit();
              if (unit == TargetUnit.STK) {
                // Only STK targets reach here and their keys must parse as int, e.g. '268084'
                // gives 268084; a non-numeric key throws NumberFormatException.
                int conId = Integer.parseInt(entry.getKey());
                stocksTargets.put(conId, entry.getValue());
            }
        }
        return stocksTargets;
    }
    
    public synchronized void setTargetValues(Map<String, PortfolioTarget> values) {
        // Clearing both maps leaves the model in target mode only; values PortfolioTarget.isEmpty
        // rejects are dropped.
        targetValues.clear();
        stringValues.clear();
        for (Map.Entry<String, PortfolioTarget> entry : values.entrySet()) {
            PortfolioTarget value = entry.getValue();
            if (!PortfolioTarget.isEmpty(value)) {
                targetValues.put(entry.getKey(), entry.getValue());
            }
        }
        
        // update serialized values
        serializeTargetValues();
    }

    /**
     * Mirror of setTargetValues for string mode: {"USD":"0.5","EUR":""} keeps only USD and
     * m_positions becomes "USD|#0.5;".
     */
    public synchronized void setStringValues(Map<String, String> values) {
        targetValues.clear();
        stringValues.clear();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            String value = entry.getValue();
            if (StringUtils.isNotEmpty(value)) {
                stringValues.put(entry.getKey(), entry.getValue());
            }
        }
        
        // update serialized values
        serializeStringValues();
    }
    
    // Keys that do not start with a digit are currencies; the others are contract ids
    public static boolean isCurrencyPosition(String key) {
        // Example: "USD" is a currency key, "268084" is a contract key.
        return StringUtils.isNotEmpty(key) && !Character.isDigit(key.charAt(0));
    }
    
    /** True for a currency key, as isCurrencyPosition. */
    public static boolean isNumericPosition(String key) {
        return isCurrencyPosition(key);
    }

    private void serializeTargetValues() {
        // HashMap order decides entry order, so the string's order is not fixed.
        StringBuffer posStr = new StringBuffer();
        for (Map.Entry<String, PortfolioTarget> entry : targetValues.entrySet()) {
            posStr.append(entry.getKey()).append("|").append(entry.getValue().toPositionString()).append(";");
        }
        m_positions = posStr.toString();
    }
    
    private void serializeStringValues() {
        StringBuffer posStr = new StringBuffer();
        for (Map.Entry<String, String> entry : stringValues.entrySet()) {
            // The '#' after '|' marks string-mode entries; parseStringPositions splits on that
            // pair.
            posStr.append(entry.getKey()).append("|#").append(entry.getValue()).append(";");
        }
        m_positions = posStr.toString();
    }
    
    /**
     * Empty name gives true; otherwise a model with no positions is valid only with blank risk
     * criteria, and a model with positions gives false.
     */
    public boolean isValid() {
        if (StringUtils.isEmpty(getName())) 
            return true;
        if (!hasPositions()) 
            return StringUtils.isBlank(m_riskCriteria);
        return false;
    }

    /**
     * The format is picked by the formula target, not by the string's content, so a string written
     * by setStringValues is read back as string values only while a formula target is set.
     */
    public void reloadPositions() {
        if (hasFormulaTarget()) {
            parseStringPositions();
        } else {
            parseTargetPositions();
        }
    }
    
    private void parseStringPositions() {
        Map<String, String> values = new HashMap<>();
        try {
            if (!StringUtils.isEmpty(m_positions)) {
	        	// String.split drops the trailing empty piece, so
	        	// "268084|#10.0000;44475946|#23.0000;" yields two entries.
	        	String[] pos = m_positions.split(";");
	        	for (String str : pos) {
	        		// The regex escapes '|'; a piece without '|#' gives one element and is skipped
	        		// by the length check.
	        		String[] valuePair = str.split(("\\|#"));
	        		
	        		if (valuePair.length > 1) {
	        			String value = valuePair[1];
	        			// Blank values are skipped before trimming; the later emptiness check
	        			// covers what trimming leaves.
	        			if (StringUtils.isBlank(value))
	        				continue;
	        			
	        			String key = null;
	        			key = valuePair[0].trim();
	        			
	        			value = valuePair[1].trim();
	        			
	        			// set only if the value is valid
	        			if (!StringUtils.isEmpty(value)) {
	        				values.put(key, value);
	        			}
	        		} 
	        	}
	        }
        } catch (Exception e) {
            // An exception stops parsing, but entries collected so far are still installed below.
            logger.error("Error parsing Model regular positions name=" + m_name + ", string=" + m_positions, e);
        }
        
        // Parsing happens outside the lock; only the swap of map contents is synchronized,
        // matching the synchronized setters.
        synchronized (this) {
            stringValues.clear();
            targetValues.clear();
            stringValues.putAll(values);
        }
    }

    private void parseTargetPositions() {
        Map<String, PortfolioTarget> values = new HashMap<>();
        try {
            if (!StringUtils.isEmpty(m_positions)) {
	        	String[] pos = m_positions.split(";");
	        	for (String str : pos) {
	        		// Splits on a single '|'; only the first two pieces are used, the second
	        		// passed to PortfolioTarget.parse.
	        		String[] valuePair = str.split(("\\|"));
	        		
	        		if (valuePair.length > 1) {
	        			String value = valuePair[1];
	        			if (StringUtils.isBlank(value))
	        				continue;
	        			
	        			String key = null;
	        			key = valuePair[0].trim();
	        			
	        			PortfolioTarget target = PortfolioTarget.parse(valuePair[1].trim());
	        			
	        			// set only if the value is valid
	        			if (!PortfolioTarget.isEmpty(target)) {
	        				values.put(key, target);
	        			}
	        		} 
	        	}
	        }
        } catch (Exception e) {
            logger.error("Error parsing Model regular positions name=" + m_name + ", string=" + m_positions, e);
        }
        
        synchronized (this) {
            stringValues.clear();
            targetValues.clear();
            targetValues.putAll(values);
        }
    }

    public CompletableFuture<ResolveResult> resolveAsync() {
        
        // Each early return completes this future before returning; otherwise ResolveCallback
        // completes it later.
        CompletableFuture<ResolveResult> future = new CompletableFuture<>();
        
        // We gather all positions
        Set<String> allPositions = stringValues.isEmpty() ? 
            targetValues.keySet() : 
            stringValues.keySet();
        
        // Currency positions
        Set<String> currencyPositions = allPositions.stream()
                .filter(s -> isCurrencyPosition(s))
                .collect(Collectors.toSet());

        boolean multipleCurrencies = false;
        // Example: keys {"USD","EUR","268084"} give MULTIPLE without any contract lookup.
        if (currencyPositions.size() > 1) {
            multipleCurrencies = true;
        } else {
            // Single currency position
            if (currencyPositions.size() == 1) {
                // One currency key such as "USD" gives ResolveResult("USD", null); contract
                // positions are not looked up.
                String value = currencyPositions.stream().findFirst().get();
                ResolveResult result = new ResolveResult(value, null);
                future.complete(result);
                return future;
            }
        }
        
        if (multipleCurrencies) {
            future.complete(ResolveResult.MULTIPLE);
            return future;
        }
        
        // The remaining positions are keyed by their conId
        Set<String> pos = new HashSet<>(stringValues.isEmpty() ? 
            targetValues.keySet() : 
            stringValues.keySet());
        
        // Integer.valueOf runs on keys with a leading digit; a key like "12a" throws
        // NumberFormatException out of this method.
        Set<Integer> conIds = pos.stream()
                .filter(s -> isContractPosition(s))
                .map(s -> Integer.valueOf(s))
                .collect(Collectors.toCollection(HashSet::new));
        
        // If there are no contract positions, we can resolve immediately
        if (conIds.isEmpty()) {
            future.complete(ResolveResult.NONE);
            return future;
        }

        // Look up the currency of each contract; the callback completes the future
        // once all lookups are done. conIds is iterated, pendingIds tracks outstanding lookups.
        Set<Integer> pendingIds = new HashSet<>(conIds);

        // Each callback shares currencyPositions, empty at this point, as the results set, plus
        // the same pendingIds set. Example: contracts 268084 and 44475946 both reporting USD give
        // ResolveResult("USD", null); USD and EUR give MULTIPLE.
        for (Integer conId : conIds) {
            getClient().getContractManager().requestContract(conId, "ANYEXCH", ExchangeProtocol.DEFAULT, new ResolveCallback(this, currencyPositions, pendingIds, conId, future));
        }
        
        return future;
    }

    @Override
    public String toString() {
        return String.format("Model:%s - %s - %s - %s - %s", getName(), m_positions, m_formulaTarget, targetValues, stringValues);
    }
    
    /**
     * Parses the sample string in string-mode format and prints "268084 10.0" and "44475946 23.0".
     */
    public static void main(String[] args) {
        String str = "268084|#10.0000;44475946|#23.0000;";
        for (String str1 : str.split(";")) {
            String[] valuePair = str1.split(("\\|#"));
            int conId = Integer.parseInt(valuePair[0]);
            String valueStr = valuePair[1];
            double value;
            if (StringUtils.isEmpty(valueStr)) {
            	value = Double.MAX_VALUE;
            } else {
	            valueStr = valuePair[1];
	            value = Double.parseDouble(valueStr);
            }
            
            System.out.println(conId + " " + value);
        }
    }
    
    /**
     * Copies the name, positions string, risk criteria and formula target, then reparses the positions
     */
    public Model copy() {
        Model copy = new Model();
        copy.m_name = m_name;
        copy.m_positions = m_positions;
        copy.m_riskCriteria = m_riskCriteria;
        copy.m_formulaTarget = m_formulaTarget;
        // The maps are not copied; reloadPositions rebuilds them from the copied string in the
        // mode the formula target selects.
        copy.reloadPositions();
        return copy;
    }
    
    /**
     * Keys with a leading digit, e.g. "268084", are contract ids.
     */
    private static boolean isContractPosition(String key) {
        return !isCurrencyPosition(key);
    }
}
