/*
 * Request verbs; HttpRequest passes the constant's name straight to setRequestMethod.
 */
package cn.uc.gamesdk.network.request;

public enum HttpMethod {
    GET, POST
}
