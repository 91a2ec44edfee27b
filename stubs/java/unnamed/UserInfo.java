package unnamed;

/**
 * Stand-in for the account of the Baidu OAuth sign-in (see BaiduAuthHelper).
 */
public final class UserInfo {
	private final String userName;

	UserInfo(String userName) {
		this.userName = userName;
	}

	public final String getUserName() {
		return userName;
	}
}
