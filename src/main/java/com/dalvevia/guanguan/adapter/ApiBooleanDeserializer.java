/*
 * Gson deserializer that turns a JSON number into a GlobalConfig.API_BOOLEAN constant, treating
 * the number as the constant's ordinal. deserialize only delegates to parseEnum.
 */
package com.dalvevia.guanguan.adapter;

import com.dalvevia.guanguan.GlobalConfig;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class ApiBooleanDeserializer implements JsonDeserializer<GlobalConfig.API_BOOLEAN> {
	
	// The JSON value is the enum's ordinal; values past the last constant map to null
	public GlobalConfig.API_BOOLEAN parseEnum(JsonElement json,
			Type typeOfT, JsonDeserializationContext ctx) {
		// With two constants, 0 and 1 map to them, and 2, the constant count, is the first value
		// that yields null.
		return json.getAsInt() < GlobalConfig.API_BOOLEAN.values().length ? GlobalConfig.API_BOOLEAN
				.values()[json.getAsInt()] : null;
	}
	
	@Override
	public GlobalConfig.API_BOOLEAN deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext cxt) {
		return parseEnum(json, typeOfT, cxt);
	}

}
