/*
 * Parses JSON into cls with a fresh Gson each call.
 */
package cn.com.util;

import com.google.gson.Gson;

/**
 * JSON文本转换为实体类
 */
public class GsonUtil {
	public static <T> T jsonToBean(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}
}
