/*
 * Carries one APN's values as thirteen independent strings; nothing is parsed, checked or
 * combined, so ports and codes stay text and numeric is not derived from mcc and mnc.
 */
package cn.dalrovio.texasholdem;

/**
 * One row of content://telephony/carriers, one field per column. Every field starts as "", so a
 * column that is never set is written as an empty string.
 */
public class ApnNode {
	private String name = "";
	private String apn = "";
	private String proxy = "";
	private String port = "";
	/**
	 * user and password are read here but no method assigns them, so their getters always return
	 * the empty string.
	 */
	private String user = "";
	private String password = "";
	private String mmsc = "";
	private String mmsproxy = "";
	private String mmsport = "";
	private String mcc = "";
	private String mnc = "";
	private String numeric = "";
	private String type = "";

	public String getName() {
		return name;
	}

	/**
	 * Setters store the argument as given, null included, so the empty-string default only holds
	 * until a setter runs.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getApn() {
		return apn;
	}

	public void setApn(String apn) {
		this.apn = apn;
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

	public String getPassword() {
		return password;
	}

	public String getMmsc() {
		return mmsc;
	}

	public void setMmsc(String mmsc) {
		this.mmsc = mmsc;
	}

	public String getMmsproxy() {
		return mmsproxy;
	}

	public void setMmsproxy(String mmsproxy) {
		this.mmsproxy = mmsproxy;
	}

	public String getMmsport() {
		return mmsport;
	}

	public void setMmsport(String mmsport) {
		this.mmsport = mmsport;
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

	public String getNumeric() {
		return numeric;
	}

	public void setNumeric(String numeric) {
		this.numeric = numeric;
	}

	public String getType() {
		return type;
	}

	/**
	 * type is stored as one string; no splitting into separate types happens here.
	 */
	public void setType(String type) {
		this.type = type;
	}
}
