package com.evteria.FileExpress.data;

/**
 * Plain holder for one message and the fields that identify its sender.
 */
public class MsgData {

	/**
	 * 发送者ip
	 */
	public String ip_address;
	/**
	 * 发送者id
	 */
	public String id;
	/**
	 * 消息编号
	 */
	public int msg_no;
	/**
	 * 附加信息
	 */
	public String additional;
	/**
	 * 消息版本号
	 */
	public int version;
}
