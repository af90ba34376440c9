package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * What the stand-in backend holds: the seed data (stubs/server/backend/seed*.json) loaded fresh
 * for each start, and what the app sends afterwards (users, collections, demands, cards...), kept
 * in the same JSON objects.
 */
public class Store {

	/** The whole data set; each top-level name is a list or an object of the seed file. */
	public final JSONObject data;

	/** While set, no request gets through (answered 503), as when the network is down. */
	public volatile boolean offline;

	/** Loads every seed*.json beside this class (each part of the backend keeps its own file). */
	public Store() throws IOException, URISyntaxException {
		data = new JSONObject(true);
		File[] seeds = new File(Store.class.getResource("seed.json").toURI()).getParentFile().listFiles();
		Arrays.sort(seeds);
		for (File seed : seeds) {
			if (seed.getName().startsWith("seed") && seed.getName().endsWith(".json")) {
				JSONObject part = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
				for (String name : part.keySet()) {
					Object value = part.get(name);
					if (value instanceof JSONArray && data.get(name) instanceof JSONArray) {
						data.getJSONArray(name).addAll((JSONArray) value);
					} else {
						data.put(name, value);
					}
				}
			}
		}
	}

	public JSONArray list(String name) {
		JSONArray list = data.getJSONArray(name);
		if (list == null) {
			list = new JSONArray();
			data.put(name, list);
		}
		return list;
	}

	/** The first entry of a list whose field equals the value, or null. */
	public JSONObject find(String list, String field, Object value) {
		for (Object o : list(list)) {
			JSONObject item = (JSONObject) o;
			if (String.valueOf(value).equals(item.getString(field))) {
				return item;
			}
		}
		return null;
	}

	public JSONObject userByKey(String key) {
		return key == null || key.isEmpty() ? null : find("users", "key", key);
	}

	public static String newKey() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	// ---- the envelope ----

	public static JSONObject ok(Object data) {
		JSONObject answer = new JSONObject(true);
		answer.put("status", "1");
		answer.put("detail", "");
		answer.put("data", data == null ? "" : data);
		return answer;
	}

	public static JSONObject fail(String detail) {
		JSONObject answer = new JSONObject(true);
		answer.put("status", "0");
		answer.put("detail", detail);
		answer.put("data", "");
		return answer;
	}

	/** One page of a list, with the paging fields the app reads. */
	public static JSONObject page(List<?> all, int pageNumber, int pageSize) {
		int size = pageSize <= 0 ? 10 : pageSize;
		int number = pageNumber <= 0 ? 1 : pageNumber;
		int from = Math.min(all.size(), (number - 1) * size);
		JSONObject answer = ok(new JSONArray(new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size)))));
		answer.put("pageNumber", number);
		answer.put("pageSize", size);
		answer.put("totalSize", all.size());
		answer.put("totalPage", (all.size() + size - 1) / size);
		return answer;
	}

	// ---- pictures ----

	/** A small solid PNG whose colour comes from the picture's key. */
	public static byte[] placeholderPng(String key) throws IOException {
		int colour = key.hashCode() & 0x7f7f7f | 0x404040;
		int width = 64, height = 48;
		byte[] raw = new byte[height * (1 + width * 3)];
		for (int y = 0, i = 0; y < height; y++) {
			raw[i++] = 0;
			for (int x = 0; x < width; x++) {
				raw[i++] = (byte) (colour >> 16);
				raw[i++] = (byte) (colour >> 8);
				raw[i++] = (byte) colour;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		while (!deflater.finished()) {
			zipped.write(buffer, 0, deflater.deflate(buffer));
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(png, "IDAT", zipped.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] body) throws IOException {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		png.write(ByteBuffer.allocate(4).putInt(body.length).array());
		png.write(name);
		png.write(body);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(body);
		png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
