/*
 * Keeps string key/value settings in memory in a process-wide singleton and saves them to a file
 * named ftconf in the app's private files directory. The constructor loads the file once.
 * getString and getLong read the in-memory map and setString changes it, but nothing is written
 * back until flush calls save. The file holds a magic header, a version byte, an entry count and
 * length-prefixed key/value pairs, all XORed with a fixed repeating key, so load and save share
 * one transform. When the overrides map is non-null, reads check it first and writes go to it
 * instead of the persisted map.
 */
package com.evteria.FileExpress.data;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigStore {
	
	/**
	 * Declared volatile so the unlocked null test in getInstance sees a fully built object.
	 */
	private static volatile ConfigStore instance;
	/**
	 * Persisted settings; load and save treat every key and value as a String.
	 */
	private ConcurrentHashMap store = new ConcurrentHashMap(256);
	private Context context;
	private ConcurrentHashMap overrides;
	/**
	 * Written before the entries and XORed with them; load ignores any file whose decoded bytes
	 * don't start with these bytes.
	 */
	private static byte[] magicHeader = new byte[]{'t','r','a','n','s',};
	private static int fileVersion = 1;
	
	private ConfigStore(Context context)
	{
		this.context = context;
		load();
	}
	
	/**
	 * Only the first caller's Context is kept; later calls return the existing instance whatever
	 * context they pass.
	 */
	public static ConfigStore getInstance(Context context)
	{
		if(instance == null)
		{
			synchronized (ConfigStore.class) {
				if(instance == null)
				{
					instance = new ConfigStore(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * Reads a 2-byte signed length, then that many bytes, decoded with the platform default
	 * charset; it mirrors writeString.
	 */
	private synchronized String readString(DataInputStream in) throws IOException
	{
		int len = in.readShort();
		byte[] buf = new byte[len];
		in.read(buf);
		return new String(buf);
	}
	
	private synchronized void writeString(DataOutputStream out, String s) throws IOException
	{
		byte[] buf = s.getBytes();
		out.writeShort(buf.length);
		out.write(buf);
	}
	
	//以key循环异或
	private static byte[] xorCipher(byte[] data, byte[] key)
	{
		byte[] output = new byte[data.length];
		// Repeats the key across the data, e.g. 5 data bytes with a 3-byte key: i=0 XORs bytes 0-2
		// with key 0-2, and i=3 XORs bytes 3-4 with key 0-1, then breaks. Running it twice
		// restores the input.
		for(int i = 0; i < data.length; i+=key.length)
		{
			for(int j = 0; j < key.length; j++)
			{
				if(i+j >= data.length)
				{
					break;
				}
				output[i+j] = (byte) ((data[i+j] ^ key[j]));
			}
		}
		return output;
	}
	
	private String getOverride(String key)
	{
		return overrides != null ? (String) overrides.get(key) : null;
	}
	
	private void load()
	{
		store.clear();
		File file = new File(context.getFilesDir().getAbsoluteFile() + File.separator + "ftconf");
		// With no file yet, the store stays empty and no error is raised.
		if(!file.exists())
		{
			return;
		}
		byte[] cipher = new byte[(int) file.length()];
		try {
			FileInputStream fin = new FileInputStream(file);
			fin.read(cipher);
			fin.close();
		}catch (Exception e) {
			return;
		}
		byte[] buf = xorCipher(cipher, "_&^%&*20120312#$%)%^@".getBytes());
		boolean check = true;
		for(int i = 0; i < magicHeader.length; i++)
		{
			if(i >= buf.length || buf[i] != magicHeader[i])
			{
				check = false;
				break;
			}
		}
		// A file that fails the header check is skipped, leaving the store empty.
		if(check)
		{
			DataInputStream din = new DataInputStream(new ByteArrayInputStream(buf));
			try {
				din.skip(magicHeader.length);
				din.readByte();				//文件版本号，暂未使用
				// The count is a 2-byte short; entries read before an exception stay in the store.
				int count = din.readShort();
				for(int i = 0; i < count; i++)
				{
					String key = readString(din);
					String value = readString(din);
					if (key != null & value != null) {
						store.put(key, value);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				try {
					din.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Replaces the whole file with a snapshot of store in the map's iteration order, in the same
	 * layout load reads.
	 */
	private synchronized void save()
	{
		File file = new File(context.getFilesDir().getAbsoluteFile() + File.separator + "ftconf");
		DataOutputStream out = null;
		FileOutputStream output = null;
		ByteArrayOutputStream os=new ByteArrayOutputStream(2048);  
		out =new DataOutputStream(os);  
		try {
			out.write(magicHeader);
			out.writeByte(fileVersion);			//文件版本号（当前为1）
			out.writeShort(store.size());
			Iterator it = store.entrySet().iterator();
			while(it.hasNext())
			{
				Map.Entry entry = (Map.Entry) it.next();
				String key = (String) entry.getKey();
				String value = (String) entry.getValue();
				writeString(out, key);
				writeString(out, value);
			}
			byte[] buf = os.toByteArray();
			buf = xorCipher(buf, "_&^%&*20120312#$%)%^@".getBytes());
			output = new FileOutputStream(file, false);
			output.write(buf);
			output.flush();
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				out.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			try {
				output.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	
	/**
	 * Checks the override first, then store. It tries an integer parse, then a double parse
	 * truncated toward zero, so "3.9" gives 3; a missing or unparsable value gives 0.
	 */
	public final synchronized long getLong(String key, long def)
	{
		String v = getOverride(key);
		if (v == null) {
			v = (String) store.get(key);
		}
		long value = 0L;
		try {
			value = v == null ? 0L : Long.parseLong(v);
		} catch (Exception e) {
			try {
				value = (long) Double.parseDouble(v);
			}catch (Exception e2) {
			}
		}

		return value;
	}
	
	public final synchronized String getString(String key)
	{
		String value = getOverride(key);
		if(value != null)
		{
			return value;
		}
		value = (String) store.get(key);
		return value;
	}
	
	public final synchronized void flush()
	{
		save();
	}
	
	/**
	 * Changes memory only; flush must be called to persist the change.
	 */
	public final synchronized void setString(String key, String value)
	{
		if (overrides == null) {
			store.put(key, value);
		} else {
			overrides.put(key, value);
		}
	}

}
