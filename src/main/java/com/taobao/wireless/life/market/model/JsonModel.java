package com.taobao.wireless.life.market.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A model read from a JSON object.
 */
public abstract class JsonModel {

	/**
	 * Fills this model from the object; returns it, or null when the object does not describe one.
	 */
	public abstract JsonModel parse(JSONObject jsonObject);

	/**
	 * One model of the given class (which needs a public no-argument constructor) per object of
	 * the array; entries that are no object, or that parse to null, are left out.
	 */
	public static List parseList(JSONArray array, Class modelClass) {
		List list = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			if (object == null) {
				continue;
			}
			try {
				JsonModel model = ((JsonModel) modelClass.newInstance()).parse(object);
				if (model != null) {
					list.add(model);
				}
			} catch (InstantiationException e) {
				throw new IllegalArgumentException(e);
			} catch (IllegalAccessException e) {
				throw new IllegalArgumentException(e);
			}
		}
		return list;
	}
}
