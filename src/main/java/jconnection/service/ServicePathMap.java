package jconnection.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.marketdata.MarketDataType;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils2;
import twslaunch.jutils.StateSink;

/** this keeps Exchange/Sectype to service name mappings per data service **/

public class ServicePathMap
{
	/**
	 * Outer key is the data service taken from each ExchangeKey. Inner maps are TreeMaps, so
	 * ExchangeKey must be comparable and inner iteration follows key order.
	 */
	private final Map<DataService, Map<ExchangeKey, ServiceName>> pathMap =
			new HashMap<DataService, Map<ExchangeKey, ServiceName>>();

	public boolean isEmpty()
	{
		return pathMap.isEmpty();
	}

	// Note: this is not thread-safe.

	public void addPath(ExchangeKey key, ServiceName path)
	{
		// A new key equal to an existing one replaces its path.
		Map<ExchangeKey, ServiceName> map = pathMap.get(key.getDataType());
		if (map == null) {
			map = new TreeMap<ExchangeKey, ServiceName>();
			pathMap.put(key.getDataType(), map);
		}
		map.put(key, path);
	}

	/**
	 * Returns services of the given type that include the specified exchange. Creates and returns a new list.
	 */
	public List<ServiceName> findPaths(String exchange, DataService dataService)
	{
		Map<ExchangeKey, ServiceName> map = pathMap.get(dataService);
		ArrayList<ServiceName> paths = new ArrayList<ServiceName>();
		if (map == null) {
			return paths;
		}
		for (ExchangeKey exchangeKey: map.keySet()) {
			if (StringUtils.isEqual(exchange, exchangeKey.getExchange())) {
				ServiceName value = map.get(exchangeKey);
				// A null value can only come from addPath having been given a null path.
				if (value != null) {
					paths.add(value);
				} else {
					StringUtils.logError("Cannot find a value for key " + exchangeKey + " in " + map);
				}
			}
		}
		return paths;
	}

	/**
	 * The path added for the key, else for the first key of the same data service and exchange.
	 * @return ServiceName or null if no path serves the key
	 */
	public ServiceName findRoute(ExchangeKey key)
	{
		Map<ExchangeKey, ServiceName> map = pathMap.get(key.getDataType());
		if (map == null) {
			return null;
		}
		ServiceName path = map.get(key);
		if (path != null) {
			return path;
		}
		for (Map.Entry<ExchangeKey, ServiceName> entry : map.entrySet()) {
			if (StringUtils.isEqual(key.getExchange(), entry.getKey().getExchange())) {
				return entry.getValue();
			}
		}
		return null;
	}

	public boolean hasType(DataService dataService)
	{
		return pathMap.containsKey(dataService);
	}

	/**
	 * Find the path of the first key that matches the search criteria
	 * @return ServiceName or null if nothing found
	 */

	public ServiceName findPath(ExchangeKey key, ServicePathRule servicePathRule, MarketDataType marketDataType)
	{
		ServiceName found = null;
		DataService type = servicePathRule.getDataService(key.getDataType(), marketDataType);
		Map<ExchangeKey, ServiceName> subMap = pathMap.get(type);
		if (subMap != null) {
			for (ExchangeKey exkey : subMap.keySet()) {
				if (servicePathRule.matches(key, exkey)) {
					found = subMap.get(exkey);
					if (found == null) {
						StringUtils.logError("Cannot find a value for key " + exkey + " in " + subMap);
					}
					break;
				}
			}
		}
		return found;
	}

	/*
	 * Re-maps wildcard NEWS paths of DEEP to the last DEEP path and reports
	 * exchange/sectypes that are present in both DEEP2 and DEEP_X.
	 */
	public void reconcileDeep()
	{
		Map<ExchangeKey, ServiceName> deep = pathMap.get(DataService.DEEP);
		if (deep != null && !deep.isEmpty()) {
			List<ExchangeKey> deepKeys = new ArrayList<ExchangeKey>(deep.keySet());
			Collections.sort(deepKeys);
			// lastPath is the value of the greatest DEEP key in sort order.
			ServiceName lastPath = deep.get(deepKeys.get(deepKeys.size() - 1));

			// re-map NEWS keys whose path is a wildcard
			for (ExchangeKey key: deepKeys) {
				if ("NEWS".equals(key.getExchange())) {
					ServiceName servicePath = deep.get(key);
					if (servicePath.getName().endsWith("*")) {
						deep.put(key, lastPath);
					}
				}
			}
		}

		deep = pathMap.get(DataService.DEEP2);
		Map<ExchangeKey, ServiceName> deepX = pathMap.get(DataService.DEEP_X);
		if (deep == null || deep.isEmpty() || deepX == null || deepX.isEmpty()) {
			return;
		}
		Set<ExchangeKey> deep2Keys = new HashSet<ExchangeKey>(deep.keySet());
		Set<ExchangeKey> deepXKeys = new HashSet<ExchangeKey>(deepX.keySet());

		for (ExchangeKey key : deep2Keys) {
			// Keys include their data service, so the DEEP2 key is rebuilt as a DEEP_X key before
			// the lookup.
			ExchangeKey deepXKey = new ExchangeKey(key.getExchange(), key.getSecType(), DataService.DEEP_X);
			if (deepXKeys.contains(deepXKey)) {
				StringUtils.log("Deep2 and DeepX are found for " + key.getExchange() + "/" + key.getSecType());
				deepXKeys.remove(deepXKey);
			}
		}

		for (ExchangeKey key : deepXKeys) {
			ExchangeKey deep2Key = new ExchangeKey(key.getExchange(), key.getSecType(), DataService.DEEP2);
			if (deep2Keys.contains(deep2Key)) {
				StringUtils.log("Deep2 and DeepX are found for " + deep2Key.getExchange() + "/" + deep2Key.getSecType());
			}
		}
	}


	/**
	 * return a map of key->value where key is the data service and its size and value the entries
	 * of that data service, summarizing the info for all data types
	 */

	public Map<String, List<String>> summarize()
	{
		Map<String, List<String>> toReturn = new HashMap<String, List<String>>();
		for (Map.Entry<DataService, Map<ExchangeKey, ServiceName>> entry : pathMap.entrySet()) {
			List<String> tmpEntry = new ArrayList<String>();
			// Each map key is the data service's toString plus its entry count; a service with 3
			// entries gets " (3)" appended. Each list entry is "key;value".
			toReturn.put(entry.getKey().toString() + " (" + entry.getValue().entrySet().size() + ")", tmpEntry);
			for (Map.Entry<ExchangeKey, ServiceName> auxEntry : entry.getValue().entrySet()) {
				tmpEntry.add(auxEntry.getKey() + ";" + auxEntry.getValue());
			}
		}
		return toReturn;
	}

	/*
	 * returns all exchange/sectypes mapped for the deep data services
	 */
	public Set<ExchangeKey> getDeepKeys()
	{
		Set<ExchangeKey> set = new HashSet<ExchangeKey>();

		for (Map.Entry<DataService, Map<ExchangeKey, ServiceName>> entry : pathMap.entrySet()) {
			 if (entry.getKey() == DataService.AGG_DEEP) {
				 set.addAll(entry.getValue().keySet());
			 } else if (entry.getKey() == DataService.DEEP_BOOK) {
				 set.addAll(entry.getValue().keySet());
			 } else if (entry.getKey() == DataService.DEEP2) {
				 set.addAll(entry.getValue().keySet());
			 } else if (entry.getKey() == DataService.DEEP_X) {
				 set.addAll(entry.getValue().keySet());
			 }
		}
		return set;
	}

	/**
	 * Clear all paths from all maps
	 */
	public void clear()
	{
		pathMap.clear();
	}

	/**
	 * remove specified service name from all maps
	 * @param serviceName
	 */
	public void removeValue(ServiceName serviceName)
	{
		for (Iterator<Map.Entry<DataService, Map<ExchangeKey, ServiceName>>> it = pathMap
				.entrySet().iterator(); it.hasNext();) {
			Map.Entry<DataService, Map<ExchangeKey, ServiceName>> entry = it.next();
			for (Iterator<ExchangeKey> it1 = entry.getValue().keySet().iterator(); it1
					.hasNext();) {
				ExchangeKey key = it1.next();
				if (serviceName.equals(entry.getValue().get(key))) {
					it1.remove();
				}
			}
		}
	}

	public void addAll(Map<ExchangeKey, ServiceName> exchangeKey2ServicePathMap)
	{
		// Later entries override earlier ones with an equal key.
		for (Iterator<Map.Entry<ExchangeKey, ServiceName>> iterator = exchangeKey2ServicePathMap
				.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry<ExchangeKey, ServiceName> entry = iterator.next();
			addPath(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * A key is removed from every data service's map; emptied submaps are kept.
	 */
	public void removeKeys(List<ExchangeKey> keys)
	{
		for (Iterator<Map.Entry<DataService, Map<ExchangeKey, ServiceName>>> it = pathMap
				.entrySet().iterator(); it.hasNext();) {
			Map.Entry<DataService, Map<ExchangeKey, ServiceName>> entry = it.next();
			for (Iterator<ExchangeKey> it1 = keys.iterator(); it1.hasNext();) {
				ExchangeKey key = it1.next();
				entry.getValue().remove(key);
			}
		}
	}

	public void dump(StateSink outputStream)
	{
		outputStream.log("---------- Service Path Map contains " + pathMap.size() + " data types----------------------");

		for (Map.Entry<DataService, Map<ExchangeKey, ServiceName>> entry: pathMap.entrySet()) {
			CollectionUtils2.dumpMap(entry.getValue(), "Map for "+entry.getKey(), outputStream);
		}
	}

	/**
	 * Returns a new set, so callers may change it without affecting this map.
	 */
	public Set<ExchangeKey> getDlDirectKeys()
	{
		Set<ExchangeKey> keys = new HashSet<ExchangeKey>();
		for (Map.Entry<DataService, Map<ExchangeKey, ServiceName>> entry : pathMap.entrySet()) {
			if (entry.getKey() == DataService.DL_DIRECT) {
				keys.addAll(entry.getValue().keySet());
			}
		}
		return keys;
	}
}
