package cn.uc.gamesdk.network.params;

import org.json.JSONObject;

/** A model that can be written as the JSON of a request. */
public interface IParams {
	JSONObject toJsonObject();
}
