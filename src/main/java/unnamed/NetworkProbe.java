/*
 * Offers three static reachability checks, each returning false on any exception. The first is an
 * HTTP request that must answer 200 within 10-second timeouts. The second is a TCP connect to a
 * host and port within 3 seconds. The third is the same HTTP check routed through an HTTP proxy,
 * with 3-second timeouts. Each check releases its connection or socket in finally and ignores
 * errors while doing so.
 */
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;

public final class NetworkProbe
{
    /**
     * 檢查指定URL是否可以連接
     * @param urlStr 指定URL網路地址
     * @return 是否回應HTTP 200
     */
    public static boolean isUrlReachable(String urlStr)
    {
        // setFollowRedirects is static, so it applies to every HttpURLConnection in the process.
        // The status compared below is the one reached after redirects.
        HttpURLConnection.setFollowRedirects(true);
        HttpURLConnection con = null;
        boolean result = false;
        try
        {
            URL url = new URL(urlStr);
            con = (HttpURLConnection) url.openConnection();
            // Connecting and reading are each bounded, at 10 s.
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            // Any status other than 200, for example 204 or 404, yields false.
            int code = con.getResponseCode();
            if (code == 200)
            {
                result = true;
            }
        }
        catch (Exception ex)
        {
        	result = false;
        }
        finally
        {
            if (con != null)
            {
                try
                {
                    con.disconnect();
                }
                catch (Exception ex)
                {
                }
            }
        }
        return result;
    }
    
    public static boolean isHostPortReachable(String host, int port)
    {
    	Socket sk = null;
    	boolean result = false;        
        try
        {
        	sk = new Socket();
        	// Name resolution happens here, before connect, so the 3000 ms connect timeout does
        	// not bound it.
        	InetAddress ia = InetAddress.getByName(host);
        	sk.connect(new InetSocketAddress(ia, port), 3000);
        	result = true;
        }
        catch(Exception ex)
        {
        	result = false;
        }
    	finally
        {
        	if(sk != null)
        	{
                try
                {
                    sk.close();
                }
                catch (IOException ex)
                {
                }
        	}
        }
        return result;
    }

    public static boolean isUrlReachableViaProxy(String urlStr, String proxy, String port) {
        HttpURLConnection.setFollowRedirects(true);
        HttpURLConnection con = null;
        boolean result = false;
        try
        {
            URL url = new URL(urlStr);
            // The port arrives as text. A value such as "8080" parses; a non-numeric one throws
            // NumberFormatException, which is caught below and gives false.
            con = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy, Integer.parseInt(port))));
            con.setConnectTimeout(3000);
            con.setReadTimeout(3000);
            int code = con.getResponseCode();
            if (code == 200)
            {
                result = true;
            }
        }
        catch (Exception ex)
        {
        	result = false;
        }
        finally
        {
            if (con != null)
            {
                try
                {
                    con.disconnect();
                }
                catch (Exception ex)
                {
                }
            }
        }
        return result;
    }
}
