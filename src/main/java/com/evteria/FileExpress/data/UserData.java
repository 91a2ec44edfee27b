package com.evteria.FileExpress.data;

/**
 * One peer user; UserDao maps these fields to and from the account table columns.
 */
public class UserData {

	//ip
	public String ip_address;
	//imei
	public String imei;
	//mac地址
	public String mac;
	//设备名称
	public String device;
	//昵称
	public String nickname;
	//头像
	public String head_icon;
	//头像更新时间
	public long head_timestap;
	//电话号码
	public String phone_number;
	//email地址
	public String email_address;
	//当前主机
	public String host;
	//在线离线状态
	public int exit;
	//连接次数
	public int connect_count;
	//是否在使用
	public int inuse;
}
