/*
 * Fetches one page of apps from the market API with a GET whose query carries the message type,
 * client id and paging values, then parses the JSON reply into AppInfo entries. The base loadList
 * calls buildParams, requestData and parseResponse in that order; parseResponse also stores the
 * server's total in a static field that getTotalCount returns.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

// 获取应用市场中的应用列表，返回数据为JSON
public final class MarketAppListLoader extends AppListLoader2 {

    /**
     * Shared by every instance and every call; it keeps the last parsed total, or 0 before any
     * reply.
     */
    private static int total;

    public MarketAppListLoader(Context context){
        super(context);
    }

    /**
     * Sends a GET to the given URL and returns the UTF-8 body of a 200 reply; no active network, a
     * missing status line, any other status or any exception give null, and a 500 body is logged
     * before the request is aborted.
     */
    private static String httpRequest(final Context context, final String s, final byte[] array) {
        final HttpRequest httpRequest = HttpRequest.create(s, HttpMethod.GET, null, null);
        final boolean cmWap = NetworkUtil.isCmwap(context);
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return null;
        }
        final int networkType = activeNetworkInfo.getType();
        try {
            // This flag is true on any non-Wi-Fi connection.
            final HttpRequestBase buildRequest = HttpHelper.buildRequest(context, httpRequest, cmWap, networkType != ConnectivityManager.TYPE_WIFI);
            final HttpResponse execute = HttpHelper.createHttpClient(context, networkType != ConnectivityManager.TYPE_WIFI).execute(buildRequest);
            final StatusLine statusLine = execute.getStatusLine();
            if (statusLine == null) {
                return null;
            }
            if (statusLine.getStatusCode() == 500) {
                DebugLog.log(EntityUtils.toString(execute.getEntity(), "UTF-8"));
                buildRequest.abort();
                return null;
            }
            if (statusLine.getStatusCode() != 200) {
                buildRequest.abort();
                return null;
            }
            final byte[] byteArray = EntityUtils.toByteArray(execute.getEntity());
            return new String(byteArray, "UTF-8");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    protected final int getTotalCount() {
        return total;
    }

    // 参数仅包含列表大小和起始位置
    @Override
    protected final String buildParams(final int size, final int start) {
        final StringBuffer sb = new StringBuffer();
        // Example: size 20 and start 40 give "&SIZE=20&START=40", each pair led by & so it can
        // follow the fixed query.
        sb.append("&SIZE=").append(size);
        sb.append("&START="+start);
        return sb.toString();
    }

    @Override
    protected final String requestData(byte[] bytes) {
        String result = null;
        try {
        	// The paging params are appended to the query string as they are, since the request is a GET.
        	final String params = "MSGTYPE=applist&CID=CLIENT_ID" + new String(bytes, "UTF-8");
            // Any failure leaves result null, which parseResponse turns into an empty list.
            result = httpRequest(context,"http://app1.appmarket.example/clientapp/clientappapi.php?" + params, null);
        } catch (final Exception ignored) {}
        return result;
    }

    // 最外层有total和list列表，里层是各个应用的属性值
    @Override
    protected final ArrayList parseResponse(final String data) {
        // Entries parsed before an exception are kept; a null or malformed reply yields an empty
        // list and leaves total unchanged.
        ArrayList objects = new ArrayList(10);
        try {
            final JSONObject jSONObject = new JSONObject(data);
            total= Integer.parseInt(jSONObject.getString("total"));
            final JSONArray apps = jSONObject.getJSONArray("list");
            for (int i = 0, len = apps.length(); i < len; i++) {
                final JSONObject app = apps.getJSONObject(i);
                AppInfo appInfo = new AppInfo();
                appInfo.setName(app.getString("name"));
                appInfo.setVersionName(app.getString("versionName"));
                appInfo.setIconUrl(app.getString("iconUrl"));
                // A missing packageName becomes "", which makes the local path the rc folder
                // itself.
                appInfo.setPackageName(app.optString("packageName"));
                final File cacheFile = getCacheFile(context, appInfo.getPackageName());
                appInfo.setLocalPath(cacheFile.getAbsolutePath());
                // Uri.decode turns percent escapes back into characters, for example %20 into a
                // space.
                appInfo.setApkUrl(Uri.decode(app.getString("apkUrl")));

                String size = app.getString("size");
                // A blank or whitespace-only size maps to 0 instead of throwing, so " " gives 0
                // and "2048" gives 2048; a non-numeric one still throws and drops this and later
                // entries.
                if(size!=null&&size.trim().length()>0)
                    appInfo.setSize(Long.parseLong(size));
                else
                    appInfo.setSize(0L);

                appInfo.setShortDesc(app.getString("shortDesc"));
                // Required here: a missing lastUpdate key throws and ends parsing.
                appInfo.setLastUpdate(app.getString("lastUpdate"));
                objects.add(appInfo);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        return objects;
    }
}
