// Stand-in for ShareSDK (not served): a test's own putAccount is the only account there is to sign in with.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class Platform {
	public static final int ACTION_USER_INFOR = 8;
	private static final Map<String, PlatformDb> accounts = new HashMap<String, PlatformDb>();
	private static final Set<String> authorized = new HashSet<String>();
	private PlatformActionListener listener;

	public abstract String getName();

	public static void putAccount(String name, String userId, String userName) {
		accounts.put(name, new PlatformDb(userId, userName));
	}

	public boolean isValid() {
		return authorized.contains(getName());
	}

	public PlatformDb getDb() {
		return accounts.get(getName());
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	/**
	 * Answers at once with an empty map, or onCancel without putAccount; ShareSDK authorizes and
	 * fetches the user's details.
	 */
	public void showUser(String account) {
		if (accounts.containsKey(getName())) {
			authorized.add(getName());
			listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>());
		} else {
			listener.onCancel(this, ACTION_USER_INFOR);
		}
	}

	public void removeAccount() {
		accounts.remove(getName());
		authorized.remove(getName());
	}
}
