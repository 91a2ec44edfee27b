/*
 * Describes one transfer request: status, peer address and id, target directory and the list of
 * files.
 */
package com.evteria.FileExpress.data;

import java.util.ArrayList;

public class TransferData {
	
	/*
	 * 文件传输状态
	 */
	public int status;
	
	/*
	 * 对方的ip
	 */
	public String ip_address;
	
	/*
	 * 对方的id
	 */
	public String id;
	
	/*
	 * 拷贝到对方的目录
	 */
	public String target_dir;
	
	/*
	 * 文件列表
	 */
	public ArrayList file_list;

}
