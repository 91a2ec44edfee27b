/*
 * Mutable progress snapshot of a transfer with one peer: status, overall and current-file byte
 * counts, file name and rate.
 */
package com.evteria.FileExpress.data;

public class TStatusData {
	
	/*
	 * 传输状态
	 */
	public int status;
	
	/*
	 * 对方的id
	 */
	public String id;
	
	/*
	 * 已经传输的大小
	 */
	public long transfer_size;
	
	/*
	 * 总的传输的大小
	 */
	public long total_size;
	
	/*
	 * 当前文件的大小
	 */
	public long cur_file_total_size;
	
	/*
	 * 当前已经传输的大小
	 */
	public long cur_file_transfer_size;
	
	/*
	 * 当前传输的文件名
	 */
	public String cur_file;
	
	/*
	 * 传输速率
	 */
	public float rate;

}
