/*
 * Helpers for talk-group text. They map a single-bit type flag to its bit index, read a name or
 * the numeric keys from JSON object text keyed by id, convert a long read as unsigned to double,
 * and build the "Talkgroup" label. format builds on lookupJsonValue. Both JSON readers trim their
 * input first and answer null or an empty list on bad JSON instead of throwing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;
import org.json.JSONObject;

public abstract class TalkGroupFormatter {

	/**
	 * Returns the bit position of a single-bit type from 1 to 512; for example, 64 gives 6. Any
	 * other value goes to Preconditions.fail and yields 0 if that call returns.
	 */
	public static int typeToIndex(int type) {
		byte index = 0;
		if(type != 1) {
			if(type != 2) {
				if(type != 4) {
					if(type != 8) {
						if(type != 16) {
							if(type != 32) {
								if(type != 64) {
									if(type != 128) {
										if(type != 256) {
											if(type == 512) {
												index = 9;
											} else {
												Preconditions.fail(Strings.concat(type, "type needs to be >= FIRST and <= LAST, type="));
											}
										} else {
											index = 8;
										}
									} else {
										index = 7;
									}
								} else {
									index = 6;
								}
							} else {
								index = 5;
							}
						} else {
							index = 4;
						}
					} else {
						index = 3;
					}
				} else {
					index = 2;
				}
			} else {
				index = 1;
			}
		} else {
			index = 0;
		}

		return index;
	}
	
	public static final String lookupJsonValue(long key, String json) {
		// A null json throws NullPointerException here; only the parse below is guarded.
		json.getClass();
		json = CharUtil.trim(json).toString();
		if(json.length() == 0) {
			return null;
		} else {
			String result = null;

			try {
				JSONObject object = new JSONObject(json);
				String name = String.valueOf(key);
				// The key is the id's decimal text, so id 91 reads key "91". A missing key, an
				// empty value or a parse error all give null.
				if(object.has(name)) {
					String value = object.optString(name);
					value.getClass();
					if(value.length() > 0) {
						result = value;
					}

					return result;
				}
			} catch (Throwable error) {
				error.getMessage();
				return result;
			}

			return result;
		}
	}

	public static final List parseJsonLongKeys(String json) {
		json.getClass();
		json = CharUtil.trim(json).toString();
		List keys;
		if(json.length() == 0) {
			keys = EmptyList.INSTANCE;
		} else {
			try {
				JSONObject object = new JSONObject(json);
				List parsed = new ArrayList();
				Iterator<String> iterator = object.keys();

				while(iterator.hasNext()) {
					String name = iterator.next();
					name.getClass();
					// Keys that are not whole numbers in long range are skipped, so {"91":…,"x":…}
					// yields [91].
					Number number = StringUtils.toLongOrNull(name);
					if(number != null) {
						parsed.add(Long.valueOf(number.longValue()));
					}
				}

				keys = CollectionUtil.toList(parsed);
			} catch (Throwable error) {
				error.getMessage();
				return EmptyList.INSTANCE;
			}
		}

		return keys;
	}

	// Converts a value treated as unsigned 64-bit to double.
	public static final double toUnitDouble(long value) {
		// The top 53 bits convert to double exactly and are scaled back by 2048, then the low 11
		// bits are added, so the sign bit counts as 2^63; for example, -1 gives about
		// 1.8446744073709552E19.
		double high = (double)(value >>> 11) * 2048.0;
		long low = value & 2047L;
		return high + (double)low;
	}

	/**
	 * What a channel key announces: "Talkgroup <id>", then the group's name when the talk-group info
	 * JSON has one.
	 */
	public static final String format(long id, String json) {
		String name = lookupJsonValue(id, json);
		return name == null ? "Talkgroup " + id : "Talkgroup " + id + ", " + name;
	}
}
