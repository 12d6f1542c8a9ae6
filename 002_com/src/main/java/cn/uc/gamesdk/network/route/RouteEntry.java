/*
 * One route rule: a type of prefix or service, the scopes it covers, and their base URL.
 */
package cn.uc.gamesdk.network.route;

import cn.uc.gamesdk.network.params.Params;

import java.util.List;

public class RouteEntry extends Params {
	@Key("type")
	String type;

	@Key("scope")
	List<String> scopes;

	@Key("url")
	String url;
}
