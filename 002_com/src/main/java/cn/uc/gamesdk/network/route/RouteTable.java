package cn.uc.gamesdk.network.route;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps service names to base URLs. Exact service entries win over prefix entries, and anything
 * unmatched gets the default base URL.
 */
public abstract class RouteTable {
	private static final String TYPE_PREFIX = "prefix"; // scope is the part of the
														// service name before the first '.'
	private static final String TYPE_SERVICE = "service"; // scope is the full
															// service name
	private static final String DEFAULT_BASE_URL = "http://route.service.example/ng/client";

	private boolean loaded = false;
	private Map<String, String> prefixUrls;
	private Map<String, String> serviceUrls;

	/**
	 * Only a non-null list marks the table as loaded. Failed loads are retried on each lookup, and
	 * a successful load is never reread.
	 */
	private boolean ensureLoaded() {
		if (!loaded) {
			List<RouteEntry> list = loadRoutes();
			if (null != list) {
				prefixUrls = new HashMap<String, String>();
				serviceUrls = new HashMap<String, String>();
				for (RouteEntry entry : list) {
					// A later entry overwrites an earlier one with the same scope. Types other
					// than prefix and service are ignored.
					for (String scope : entry.scopes) {
						if (TYPE_PREFIX.equals(entry.type)) {
							prefixUrls.put(scope, entry.url);
						} else if (TYPE_SERVICE.equals(entry.type)) {
							serviceUrls.put(scope, entry.url);
						}
					}
				}
				loaded = true;
			}
		}

		return loaded;
	}

	public String resolveUrl(String path) {
		String url = "";
		if (ensureLoaded()) {
			if (serviceUrls.containsKey(path)) {
				url = serviceUrls.get(path);
			} else if (path.indexOf('.') >= 0) {
				// For example, "account.login" is checked first in the service map, then "account"
				// in the prefix map. A path without a dot has no prefix.
				String prefix = path.substring(0, path.indexOf('.'));
				if (prefixUrls.containsKey(prefix)) {
					url = prefixUrls.get(prefix);
				}
			}
		}

		// This also applies when a matched entry's url is null or empty.
		if (null == url || "".equals(url)) {
			url = DEFAULT_BASE_URL;
		}

		return url;
	}

	abstract List<RouteEntry> loadRoutes();
}
