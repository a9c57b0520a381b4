/* Stand-in for xUtils 2's RequestParams: the app sends none, so it holds none. */
package com.lidroid.xutils.http;

/**
 * Holds no parameters, unlike xUtils' RequestParams, which collects query and body parameters.
 */
public class RequestParams {
}
