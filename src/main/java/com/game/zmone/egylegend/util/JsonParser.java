/*
 * Turns JSON text into plain Java values by walking the libGDX JsonValue tree recursively: convert
 * maps each object and array node, and parse wraps any result that is not a list, so callers
 * always get a List.
 */
package com.game.zmone.egylegend.util;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses JSON into Maps, Lists, Strings, Longs, Doubles and Booleans; a top-level object comes
 * back as a one-element list.
 */
public class JsonParser {

	public static List parse(String json) {
		Object value = convert(new JsonReader().parse(json));
		if (value instanceof List) {
			return (List) value;
		}
		List list = new ArrayList();
		list.add(value);
		return list;
	}

	private static Object convert(JsonValue value) {
		if (value.isObject()) {
			Map map = new HashMap();
			// Children form a linked list through child and next; a repeated name in one object
			// keeps only its last value in the HashMap.
			for (JsonValue child = value.child; child != null; child = child.next) {
				map.put(child.name, convert(child));
			}
			return map;
		}
		if (value.isArray()) {
			List list = new ArrayList();
			for (JsonValue child = value.child; child != null; child = child.next) {
				list.add(convert(child));
			}
			return list;
		}
		// Longs are tested before doubles, so a whole number such as 3 stays a Long; a JSON null
		// becomes Java null.
		if (value.isLong()) {
			return value.asLong();
		}
		if (value.isDouble()) {
			return value.asDouble();
		}
		if (value.isBoolean()) {
			return value.asBoolean();
		}
		return value.isNull() ? null : value.asString();
	}
}
