/*
 * Phone number parser built on a native handle. Each constructor creates a handle, parserNumber
 * passes a number to native code, and Release destroys the handle and sets it to zero. The getters
 * return the parse fields, and only pntype has a setter. The static helpers classify numbers
 * without needing a handle.
 */
package com.evteria.extendtool;

public class PNParser
{
	public static final byte PNTYPE_UNKOWN = 0;
	public static final byte PNTYPE_MOBILE = 1;
	public static final byte PNTYPE_LANLINE = 2;
	public static final byte PNTYPE_OUTLANLINE = 3;
	public static final byte PNTYPE_IP = 4;
	
	// Native parser instance handle
	private int handler;
	
	private String user;
	private String mac;
	private String icc;
	private String hlr;
	private String location;
	private String number;
	private int pntype;
	private String trimnumber;
	private String ipheader;
	
	public PNParser()
	{
		this.handler = createhandle();
	}
	
	public PNParser(String Number)
	{
		this.handler = createhandle();
		parserNumber(Number);
	}
	/**
	 * Frees the native handle and leaves handler at 0, which is the value a later parserNumber
	 * call would then pass.
	 */
	public void Release()
	{
		destroyhandle(handler);
		handler = 0;
	}
	
	private native int createhandle();
	private native void destroyhandle(int v);
	private native int parser(int handler,String Number);
	
	public static native String isip(String address);
	
	public void parserNumber(String Number)
	{
		// The int returned by the native parser is discarded.
		parser(handler,Number);
	}
	
	public static final String[] FREE_HEADER = {"110","112","119","120","122","13800138000","10086","4000","10010","10011","10000","10001","11888","11838042","18918910000","10016","10018","10019","96032","96831","101096","101901","1013089","10109696","10109797","10109898","101561210","101561710","101561714","101561715"};
	
	/**
	 * Exact, case-sensitive match against FREE_HEADER, so 10086 gives true and 100861 gives false.
	 * A null argument throws NullPointerException.
	 */
	public static boolean checkIsFree(String IPaddr){
		for(int i=0;i<FREE_HEADER.length;i++){
			if(IPaddr.equals(FREE_HEADER[i])){
				return true;
			}
		}
		return false;
	} 
	public static final String[] IP_HEADER = {"17951","17911","12593","10193","193","179","11808","118321","19"};
	public static final String[] MOBILE_HDR = {"13","15","18"};
	public String getUser()
	{
		return user;
	}
	public String getMac()
	{
		return mac;
	}
	public String getIcc()
	{
		return icc;
	}
	public String getHlr()
	{
		return hlr;
	}
	public String getLocation()
	{
		return location;
	}
	public String getNumber()
	{
		return number;
	}
	public int getPntype()
	{
		return pntype;
	}
	public void setPntype(int pntype)
	{
		this.pntype = pntype;
	}
	public String getTrimnumber()
	{
		return trimnumber;
	}
	public String getIpheader()
	{
		return ipheader;
	}
	private static final int MIN_LEN = 3;	
}
