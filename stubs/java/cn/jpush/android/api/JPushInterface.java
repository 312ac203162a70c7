package cn.jpush.android.api;

// Stand-in for the push SDK's JPushInterface: records init/pause/resume and the alias set,
// and answers setAliasAndTags on the main looper (0 for a valid alias/tags, an error code otherwise;
// a test may make the next call answer another code, e.g. 6002 = timeout).

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;
import java.util.Set;

public class JPushInterface {

	/** Code the next setAliasAndTags answers instead of checking (0 = check normally); used once, set by tests. */
	public static volatile int nextResultCode = 0;

	private static boolean initialized;
	private static boolean resumed;
	private static String alias;
	private static int setCount;

	public static synchronized void init(Context context) {
		initialized = true;
	}

	public static synchronized void onPause(Context context) {
		resumed = false;
	}

	public static synchronized void onResume(Context context) {
		resumed = true;
	}

	/**
	 * Sets the alias and/or the tags (null leaves that one unchanged); the result goes to
	 * callback.gotResult on the main looper.
	 */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		final int code;
		synchronized (JPushInterface.class) {
			setCount++;
			if (nextResultCode != 0) {
				code = nextResultCode;
				nextResultCode = 0;
			} else {
				code = check(alias, tags);
			}
			if (code == 0) {
				if (alias != null) {
					JPushInterface.alias = alias;
				}
			}
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(code, alias, tags);
				}
			});
		}
	}

	/** 6001 nothing to set, 6003/6004 bad/too long alias, 6005/6006 bad/too long tag, 6007 too many tags. */
	private static int check(String alias, Set<String> tags) {
		if (alias == null && tags == null) {
			return 6001;
		}
		if (alias != null) {
			if (!validName(alias)) {
				return 6003;
			}
			if (bytes(alias) > 40) {
				return 6004;
			}
		}
		if (tags != null) {
			if (tags.size() > 100) {
				return 6007;
			}
			for (String tag : tags) {
				if (tag == null || tag.length() == 0 || !validName(tag)) {
					return 6005;
				}
				if (bytes(tag) > 40) {
					return 6006;
				}
			}
		}
		return 0;
	}

	/** Letters, digits, _ and Chinese characters (and @!#$&*+=.|). */
	private static boolean validName(String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			boolean ok = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '_' || (c >= '\u4e00' && c <= '\u9fa5') || "@!#$&*+=.|".indexOf(c) >= 0;
			if (!ok) {
				return false;
			}
		}
		return true;
	}

	private static int bytes(String s) {
		return s.getBytes(Charset.forName("UTF-8")).length;
	}

	/** The alias last set successfully, or null; for tests. */
	public static synchronized String getAlias() {
		return alias;
	}

	/** How many times setAliasAndTags was called. */
	public static synchronized int getSetCount() {
		return setCount;
	}
}
