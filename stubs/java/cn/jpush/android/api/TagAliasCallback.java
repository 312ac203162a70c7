package cn.jpush.android.api;

// Stand-in for the push SDK's TagAliasCallback: result of JPushInterface.setAliasAndTags.

import java.util.Set;

public interface TagAliasCallback {

	/** code 0 = success, 6002 = timeout, others = refused; alias and tags as they were sent. */
	void gotResult(int code, String alias, Set<String> tags);
}
