/*
 * Supplies route entries to RouteTable from a JSON config whose route array lists RouteEntry
 * objects. A file under the app's data directory, the parent of its files directory, takes
 * priority over the bundled asset at the same relative path. One eagerly created singleton is
 * shared. RouteTable calls loadRoutes lazily and calls it again on a later lookup whenever it
 * returned null, using its default base URL in the meantime.
 */
package cn.uc.gamesdk.network.route;

import cn.uc.gamesdk.SdkContext;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.netjson.IoUtils;
import cn.uc.gamesdk.netjson.JsonMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the route config from files/ucgamesdk/config/route.json, falling back
 * to the bundled asset of the same path.
 */
public class RouteConfigLoader extends RouteTable {
	private static final String TAG = RouteConfigLoader.class.getSimpleName();
	private static final String ROUTE_KEY = "route";
	private static final String ROUTE_FILE_NAME = "route.json";

	private static RouteConfigLoader INSTANCE = new RouteConfigLoader();

	public static RouteConfigLoader getInstance() {
		return INSTANCE;
	}

	private RouteConfigLoader() {
	}

	private InputStream openRouteStream() {
		InputStream stream = null;

		String appDir = SdkContext.getAppContext().getFilesDir().getParent();
		String filePath = "ucgamesdk" + File.separator + "config"
				+ File.separator + ROUTE_FILE_NAME;
		File routeFile = new File(appDir + File.separator + filePath);
		if (routeFile.exists()) {
			try {
				stream = new FileInputStream(routeFile);
			} catch (FileNotFoundException ex) {
				Logger.debug(TAG, "selectConfig", "", ex);
			}
		}

		// Reached when the local file is missing or could not be opened; the result stays null
		// when the asset cannot be opened either.
		if (null == stream) {
			try {
				stream = SdkContext.getAssets().open(filePath);
			} catch (IOException ex) {
				Logger.debug(TAG, "selectConfig", "", ex);
			}
		}

		return stream;
	}

	@Override
	List<RouteEntry> loadRoutes() {
		// Any read or parse failure, including a missing route key, yields null; an opened stream
		// is closed either way.
		List<RouteEntry> routes = null;
		InputStream stream = openRouteStream();
		if (null != stream) {
			try {
				String cfgText = IoUtils.readString(stream);

				JSONObject json = new JSONObject(cfgText);
				JSONArray items = json.getJSONArray(ROUTE_KEY);
				routes = JsonMapper.fromJsonArray(items, RouteEntry.class);
			} catch (Exception ex) {
				Logger.debug(TAG, "buildParams", "", ex);
			} finally {
				IoUtils.close(stream);
			}
		}

		return routes;
	}

}
