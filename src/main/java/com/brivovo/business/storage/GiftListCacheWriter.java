/*
 * Saves a list of gift categories, each with its subcategories, to one JSON file and rebuilds the
 * list from that file. writeCache turns GiftCategory and GiftSubCategory objects into an array of
 * objects keyed id, name, type and subCategories, and readGiftTypes parses that same shape back.
 * Both methods are synchronized on the class, so within one process a read and a write through
 * this class never overlap. cacheFile works out the location again on every call.
 */
package com.brivovo.business.storage;

import android.os.Environment;

import com.brivovo.business.custom.AppLog;
import com.brivovo.business.custom.ImageUrls;
import com.brivovo.business.model.GiftCategory;
import com.brivovo.business.model.GiftSubCategory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 礼品分类的存储卡缓存：写入/读出 JSON 文件
 *
 * File format: [{"id":"..","name":"..","type":0,"subCategories":[{"id":"..","name":".."}]}]
 */
public class GiftListCacheWriter {

	/** 缓存文件名 */
	private static final String CACHE_FILE = "gift_types.json";
	/** 未设置项目目录时，存储卡上使用的目录 */
	private static final String DEFAULT_DIR = "brivovo";

	/**
	 * True when the external storage is mounted, or its directory can be written.
	 */
	public static boolean isStorageAvailable() {
		// A mounted card is enough; otherwise the storage directory itself is checked.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		}
		File dir = Environment.getExternalStorageDirectory();
		if (dir == null) {
			return false;
		}
		if (!dir.exists()) {
			// The result of mkdirs is not checked here; the isDirectory and canWrite test below
			// decides.
			dir.mkdirs();
		}
		return dir.isDirectory() && dir.canWrite();
	}

	/**
	 * The cache file: under ImageUrls.getProjectDir() when set, else in "brivovo" on the
	 * external storage.
	 */
	static File cacheFile() {
		String projectDir = ImageUrls.getProjectDir();
		// The project directory is read on every call, so changing it moves later reads and writes
		// to a new file.
		File dir = projectDir != null ? new File(projectDir) : new File(
				Environment.getExternalStorageDirectory(), DEFAULT_DIR);
		return new File(dir, CACHE_FILE);
	}

	/**
	 * Writes giftTypes (GiftCategory items) to the cache file, replacing the previous copy.
	 */
	public static synchronized void writeCache(List giftTypes) {
		// A null list leaves any existing file untouched, while an empty list overwrites it with
		// "[]".
		if (giftTypes == null) {
			return;
		}
		File file = cacheFile();
		OutputStream out = null;
		try {
			JSONArray array = new JSONArray();
			for (Object o : giftTypes) {
				// The whole JSON array is built before the file is opened, so a ClassCastException
				// or JSONException here is logged and the previous file stays intact.
				GiftCategory category = (GiftCategory) o;
				JSONObject json = new JSONObject();
				json.put("id", category.getId());
				json.put("name", category.getName());
				json.put("type", category.getType());
				JSONArray subs = new JSONArray();
				// A null subcategory list is written as an empty array, so the reader always finds
				// the key.
				if (category.getSubCategories() != null) {
					for (Object s : category.getSubCategories()) {
						GiftSubCategory sub = (GiftSubCategory) s;
						JSONObject subJson = new JSONObject();
						subJson.put("id", sub.getId());
						subJson.put("name", sub.getName());
						subs.put(subJson);
					}
				}
				json.put("subCategories", subs);
				array.put(json);
			}
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			// Opening the stream truncates the old file; a failure during the write can leave it
			// empty or partial.
			out = new FileOutputStream(file);
			out.write(array.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			AppLog.error(e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					AppLog.error(e);
				}
			}
		}
	}

	/**
	 * The cached gift categories (GiftCategory items); empty when there is no readable cache.
	 */
	public static synchronized List readGiftTypes() {
		List types = new ArrayList();
		File file = cacheFile();
		// A missing file, or a directory at that path, returns the empty list without logging
		// anything.
		if (!file.isFile()) {
			return types;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			// The whole file is buffered and decoded as UTF-8 before parsing, which matches the
			// encoding writeCache uses.
			JSONArray array = new JSONArray(new String(buffer.toByteArray(), "UTF-8"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				List subs = new ArrayList();
				// Missing keys fall back to defaults: no subCategories gives an empty list,
				// optString gives "" for id and name, and optInt gives 0 for type.
				JSONArray subArray = json.optJSONArray("subCategories");
				if (subArray != null) {
					for (int j = 0; j < subArray.length(); j++) {
						JSONObject sub = subArray.getJSONObject(j);
						subs.add(new GiftSubCategory(sub.optString("id"), sub.optString("name")));
					}
				}
				types.add(new GiftCategory(json.optString("id"), json.optString("name"), json
						.optInt("type"), subs));
			}
		} catch (Exception e) {
			AppLog.error(e);
			// Any parse error discards the categories already read, so callers get either the full
			// list or an empty one.
			types.clear();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					AppLog.error(e);
				}
			}
		}
		return types;
	}
}
