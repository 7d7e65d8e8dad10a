// Stand-in for ShareSDK (not served): the account of a platform.
package cn.sharesdk.framework;

public class PlatformDb {
	private final String userId;
	private final String userName;

	PlatformDb(String userId, String userName) {
		this.userId = userId;
		this.userName = userName;
	}

	public String getUserId() { return userId; }
	public String getUserName() { return userName; }
	/**
	 * Always null here; ShareSDK's gives the stored gender.
	 */
	public String getUserGender() { return null; }
}
