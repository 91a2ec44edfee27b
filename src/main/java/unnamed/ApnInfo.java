/*
 * Holds one APN row as strings, with no checks. ApnManager's query fills every field except extra
 * from its column list. toValues writes every field back except apnId, authType and extra, and
 * updateApn uses apnId to pick the row. Each getter returns exactly what its setter stored, null
 * included.
 */
package unnamed;

/**
 * One access point of the telephony carriers table; each field is the column of the same name
 * (apnId is _id, operator is numeric, authType is authtype). extra is kept with the entry only.
 */
public final class ApnInfo {

	/**
	 * String form of the row's _id; updateApn matches on it, and setDefaultApn takes it as apn_id.
	 */
	private String apnId;
	private String name;
	private String apn;
	/**
	 * The numeric column; getApnsForOperator selects rows on it.
	 */
	private String operator;
	private String mcc;
	private String mnc;
	private String proxy;
	private String port;
	private String user;
	private String password;
	private String server;
	private String mmsc;
	private String mmsProxy;
	private String mmsPort;
	/**
	 * Read from authtype but left out by toValues, so changing it never reaches the table on save
	 * or update.
	 */
	private String authType;
	private String extra;

	public String getApnId() {
		return apnId;
	}

	/**
	 * Changing it changes which row updateApn overwrites.
	 */
	public void setApnId(String apnId) {
		this.apnId = apnId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getApn() {
		return apn;
	}

	public void setApn(String apn) {
		this.apn = apn;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getMcc() {
		return mcc;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public String getMnc() {
		return mnc;
	}

	public void setMnc(String mnc) {
		this.mnc = mnc;
	}

	public String getProxy() {
		return proxy;
	}

	public void setProxy(String proxy) {
		this.proxy = proxy;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getMmsc() {
		return mmsc;
	}

	public void setMmsc(String mmsc) {
		this.mmsc = mmsc;
	}

	public String getMmsProxy() {
		return mmsProxy;
	}

	public void setMmsProxy(String mmsProxy) {
		this.mmsProxy = mmsProxy;
	}

	public String getMmsPort() {
		return mmsPort;
	}

	public void setMmsPort(String mmsPort) {
		this.mmsPort = mmsPort;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
