/*
 * Caches welcome pictures and product groups, and keeps a per-user gift cart, in one SQLite
 * database. Every instance gets its DbHelper through helperFor, so all instances share one helper
 * per application context. The two caches are rewritten whole inside a transaction and read back
 * sorted by their position column. Gift cart rows carry a user_id from currentUser(), which
 * combines AppUtils.userInfo with the id passed to setUserId, so insert, exists, loadGiftCart and
 * removeGift only touch the current user's rows.
 */
package com.brivovo.business.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.model.BannerItem;
import com.brivovo.business.model.GiftCartItem;
import com.brivovo.business.model.ChildItem;
import com.brivovo.business.model.GroupItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库：启动图/欢迎图缓存、商品分类缓存、礼品购物车（brivovo.db）
 */
public class CartDao {

	public static final String DB_NAME = "brivovo.db";
	/**
	 * Raising this runs onUpgrade, which only creates tables that are missing; existing tables
	 * keep their columns and rows.
	 */
	private static final int DB_VERSION = 1;

	public static final String TABLE_ADS = "ads";
	public static final String TABLE_GROUPS = "product_group";
	public static final String TABLE_CHILDREN = "product_child";
	public static final String TABLE_GIFT_CART = "giftcart";

	/** 启动时从本地登录状态恢复的用户编号 */
	private static String savedUserId;

	/**
	 * Shared by all instances; read and replaced only inside the synchronized helperFor.
	 */
	private static DbHelper sharedHelper;
	/**
	 * The context sharedHelper was built for, compared by identity to decide whether it can be
	 * reused.
	 */
	private static Context helperContext;

	private final DbHelper helper;

	public CartDao(Context context) {
		// Uses the application context so every Activity passes the same object to helperFor's
		// identity check; falls back to context when that is null.
		helper = helperFor(context.getApplicationContext() != null ? context
				.getApplicationContext() : context);
	}

	/**
	 * One helper per application context, so every CartDao shares one connection.
	 */
	private static synchronized DbHelper helperFor(Context context) {
		// Builds a helper on first use or when the context object differs; otherwise returns the
		// existing one.
		if (sharedHelper == null || helperContext != context) {
			if (sharedHelper != null) {
				// Another application context (a restarted process under test): drop the old file.
				sharedHelper.close();
			}
			sharedHelper = new DbHelper(context);
			helperContext = context;
		}
		return sharedHelper;
	}

	// ---------------------------------------------------------------- 启动图 / 欢迎图

	/**
	 * Replaces the cached welcome pictures with ads (BannerItem items), in their order.
	 */
	public void saveAdList(ArrayList ads) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The delete and all inserts commit together; if anything throws, endTransaction runs
		// without setTransactionSuccessful and the old pictures stay.
		db.beginTransaction();
		try {
			// The table is cleared first, so a null or empty list leaves no cached pictures.
			db.delete(TABLE_ADS, null, null);
			if (ads != null) {
				int position = 0;
				for (Object o : ads) {
					// Skipped entries take no position, so the saved pictures are numbered 0, 1, 2
					// without gaps.
					if (!(o instanceof BannerItem)) {
						continue;
					}
					ContentValues values = new ContentValues();
					values.put("image_url", ((BannerItem) o).getImageUrl());
					values.put("position", position++);
					db.insert(TABLE_ADS, null, values);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public boolean hasAdCache() {
		return count(TABLE_ADS) > 0;
	}

	/**
	 * The first cached picture, or null when none is cached.
	 */
	public String getSplashImageUrl() {
		// Sorting by position with limit "1" returns the row saved at position 0, the first
		// picture in the list.
		Cursor c = helper.getReadableDatabase().query(TABLE_ADS, new String[] { "image_url" },
				null, null, null, null, "position ASC", "1");
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * The cached pictures as BannerItem items, in their saved order.
	 */
	public ArrayList getBannerItems() {
		ArrayList items = new ArrayList();
		Cursor c = helper.getReadableDatabase().query(TABLE_ADS, new String[] { "image_url" },
				null, null, null, null, "position ASC");
		try {
			while (c.moveToNext()) {
				items.add(new BannerItem(c.getString(0)));
			}
		} finally {
			c.close();
		}
		return items;
	}

	// ---------------------------------------------------------------- 用户

	/**
	 * Remembers the user restored at start; used while the session has no uid yet.
	 */
	public void setUserId(String userId) {
		// Same class lock as the read in currentUser, so the value is seen across threads.
		synchronized (CartDao.class) {
			savedUserId = userId;
		}
	}

	/**
	 * The owner of gift cart rows: the logged-in uid, the restored id while the session is being
	 * refreshed, or "" for a guest.
	 */
	private static String currentUser() {
		// With no session object at all, rows belong to the guest key "".
		if (AppUtils.userInfo == null) {
			return "";
		}
		String uid = AppUtils.userInfo.getUid();
		// Example: uid "1001" gives "1001"; uid "" with a saved id "1001" gives "1001"; uid ""
		// with nothing saved gives "".
		if (uid != null && uid.length() > 0) {
			return uid;
		}
		synchronized (CartDao.class) {
			return savedUserId == null ? "" : savedUserId;
		}
	}

	// ---------------------------------------------------------------- 礼品购物车

	/**
	 * True when table has a row matching where, a "column=value" condition (e.g. "gift_id=12").
	 * Gift cart rows are those of the current user.
	 */
	public boolean exists(String table, String where) {
		// where must contain '='; without one, indexOf gives -1 and substring throws. Only the
		// first '=' splits it and both sides are trimmed, so "gift_id = 12" gives column gift_id
		// and value "12".
		int eq = where.indexOf('=');
		String column = where.substring(0, eq).trim();
		String value = where.substring(eq + 1).trim();
		// The value is bound as an argument, while the column name goes into the SQL text.
		String selection = column + " = ?";
		String[] args;
		// Example: ("giftcart", "gift_id=12") queries "gift_id = ? AND user_id = ?" with arguments
		// "12" and the current user.
		if (TABLE_GIFT_CART.equals(table)) {
			selection += " AND user_id = ?";
			args = new String[] { value, currentUser() };
		} else {
			args = new String[] { value };
		}
		// Limit "1" because only whether a row exists matters.
		Cursor c = helper.getReadableDatabase().query(table, new String[] { column },
				selection, args, null, null, null, "1");
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	/**
	 * Adds item to the current user's gift cart.
	 */
	public void insert(GiftCartItem item) {
		ContentValues values = new ContentValues();
		values.put("gift_id", item.getId());
		// The owner is fixed at insert time; rows written as guest keep user_id "" after a later
		// login.
		values.put("user_id", currentUser());
		values.put("name", item.getName());
		values.put("integral", item.getIntegral());
		values.put("image", item.getImage());
		values.put("type", item.getType());
		values.put("stock", item.getStock());
		// Stored as 1 or 0; loadGiftCart turns any non-zero value back into true.
		values.put("enabled", item.isEnabled() ? 1 : 0);
		values.put("count", item.getCount());
		// There is no unique constraint on gift_id, so inserting the same gift twice for one user
		// gives two rows.
		helper.getWritableDatabase().insert(TABLE_GIFT_CART, null, values);
	}

	/**
	 * The current user's gift cart (GiftCartItem items), in the order they were added.
	 */
	public ArrayList loadGiftCart() {
		ArrayList items = new ArrayList();
		Cursor c = helper.getReadableDatabase().query(TABLE_GIFT_CART,
				new String[] { "gift_id", "name", "integral", "image", "type", "stock",
						"enabled", "count" }, "user_id = ?", new String[] { currentUser() },
				null, null, "_id ASC");
		try {
			while (c.moveToNext()) {
				GiftCartItem item = new GiftCartItem();
				// Cursor indexes follow the projection order above, so both must change together.
				item.setId(c.getInt(0));
				item.setName(c.getString(1));
				item.setIntegral(c.getInt(2));
				item.setImage(c.getString(3));
				item.setType(c.getInt(4));
				item.setStock(c.getInt(5));
				item.setEnabled(c.getInt(6) != 0);
				item.setCount(c.getInt(7));
				items.add(item);
			}
		} finally {
			c.close();
		}
		return items;
	}

	/**
	 * Removes a gift from the current user's gift cart.
	 */
	public void removeGift(int giftId) {
		// Deletes every row of this gift for the current user, duplicates included; other users'
		// rows stay. SQLite applies the column's integer affinity to the bound text, so "12"
		// matches 12.
		helper.getWritableDatabase().delete(TABLE_GIFT_CART, "gift_id = ? AND user_id = ?",
				new String[] { String.valueOf(giftId), currentUser() });
	}

	// ---------------------------------------------------------------- 商品分类

	/**
	 * Replaces the cached product groups (GroupItem items with their ChildItem children).
	 */
	public void saveProducts(ArrayList products) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Both tables are cleared inside the transaction, so a null list empties the cache.
			db.delete(TABLE_CHILDREN, null, null);
			db.delete(TABLE_GROUPS, null, null);
			if (products != null) {
				int groupPos = 0;
				for (Object o : products) {
					if (!(o instanceof GroupItem)) {
						continue;
					}
					GroupItem group = (GroupItem) o;
					ContentValues values = new ContentValues();
					// groupPos counts only GroupItem entries and is given to both the group row
					// and its children's group_position.
					values.put("position", groupPos);
					values.put("id", group.getId());
					values.put("name", group.getName());
					values.put("type", group.getType());
					db.insert(TABLE_GROUPS, null, values);
					List children = group.getChildren();
					if (children != null) {
						int childPos = 0;
						for (Object ch : children) {
							// Cast without a check: a child of another type throws, the
							// transaction rolls back, and the previous cache stays.
							ChildItem child = (ChildItem) ch;
							ContentValues cv = new ContentValues();
							cv.put("group_position", groupPos);
							cv.put("position", childPos++);
							cv.put("id", child.getId());
							cv.put("name", child.getName());
							cv.put("type", child.getType());
							db.insert(TABLE_CHILDREN, null, cv);
						}
					}
					// Advanced only after the children are written, so they share their group's
					// position.
					groupPos++;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public boolean hasProducts() {
		return count(TABLE_GROUPS) > 0;
	}

	/**
	 * The cached groups (GroupItem with ChildItem children), in their saved order.
	 */
	public ArrayList loadProducts() {
		ArrayList groups = new ArrayList();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query(TABLE_GROUPS, new String[] { "position", "id", "name", "type" },
				null, null, null, null, "position ASC");
		try {
			while (c.moveToNext()) {
				// Column order here is name, id, type, matching GroupItem's constructor arguments.
				GroupItem group = new GroupItem(c.getString(2), c.getInt(1), c.getInt(3));
				// Children are matched by the group's saved position rather than its id, with one
				// query per group.
				Cursor cc = db.query(TABLE_CHILDREN, new String[] { "id", "name", "type" },
						"group_position = ?", new String[] { String.valueOf(c.getInt(0)) },
						null, null, "position ASC");
				try {
					while (cc.moveToNext()) {
						group.getChildren().add(
								new ChildItem(cc.getString(1), cc.getInt(0), cc.getInt(2)));
					}
				} finally {
					cc.close();
				}
				groups.add(group);
			}
		} finally {
			c.close();
		}
		return groups;
	}

	// ---------------------------------------------------------------- 工具

	private int count(String table) {
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null);
		try {
			// COUNT(*) always returns one row; the 0 fallback only covers an empty cursor.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/**
	 * Opens brivovo.db and creates all four tables, both on first creation and on upgrade.
	 */
	private static class DbHelper extends SQLiteOpenHelper {

		DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createTables(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// No rows or columns are changed; only tables missing from an older file are added.
			createTables(db);
		}

		/**
		 * IF NOT EXISTS lets onCreate and onUpgrade share this without failing on tables that
		 * already exist.
		 */
		private static void createTables(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ADS
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, image_url TEXT, position INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_GROUPS
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, position INTEGER, id INTEGER,"
					+ " name TEXT, type INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CHILDREN
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_position INTEGER,"
					+ " position INTEGER, id INTEGER, name TEXT, type INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_GIFT_CART
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, gift_id INTEGER, user_id TEXT,"
					+ " name TEXT, integral INTEGER, image TEXT, type INTEGER, stock INTEGER,"
					+ " enabled INTEGER, count INTEGER)");
		}
	}
}
