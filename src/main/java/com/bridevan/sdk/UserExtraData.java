/*
 * Plain holder of the role data the game hands to FDGameCenter.submitExtraData, which passes it
 * unchanged to the user plug-in. Role level is kept as text, while server id and money are ints
 * and createTime is a long.
 */
package com.bridevan.sdk;

/** The role data the game submits to the channel. */
public class UserExtraData {
	private int dataType;
	private String roleID;
	private String roleName;
	/**
	 * Stored as text, so a level such as "12" is kept exactly as given.
	 */
	private String roleLevel;
	private int serverID;
	private String serverName;
	private int moneyNum;
	private String unionName;
	private int vipLv;
	private long createTime;

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	public void setUnionName(String unionName) {
		this.unionName = unionName;
	}

	public void setVipLv(int vipLv) {
		this.vipLv = vipLv;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
