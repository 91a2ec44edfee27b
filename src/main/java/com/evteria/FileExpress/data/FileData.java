/*
 * Plain holder for one file's name, type code, size, modification time and extra attributes.
 */
package com.evteria.FileExpress.data;

public class FileData {
	/*
	 * 文件名称
	 */
	public String file_name;
	/*
	 * 文件类型
	 */
	public int file_type;
	/*
	 * 文件大小
	 */
	public long file_size;
	/*
	 * 文件最后修改时间
	 */
	public long mtime;
	/*
	 * 其他属性
	 */
	public String other_attrs;
}
