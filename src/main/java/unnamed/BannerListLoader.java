/*
 * Fetches a banner app list by POSTing a fixed form body to the market API, then parses the JSON
 * reply into AppInfo entries. The base loadList drives the calls in order: buildParams,
 * requestData, then parseResponse, which also stores the reported total in a static field that
 * getTotalCount returns. The request body is the same on every call, whatever size and start are
 * passed.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class BannerListLoader extends AppListLoader2 {

    /**
     * Static, so every instance shares it; it holds the total from the last reply whose total
     * parsed, and stays 0 before any.
     */
    private static int total;

    public BannerListLoader(Context context){
        super(context);
    }

    /**
     * Returns the UTF-8 body of a 200 reply, or null when there is no active network, no status
     * line, any other status, or any exception; a 500 body is logged first. Aborting the request
     * on error statuses releases the connection before returning.
     */
    private static String httpRequest(final Context context, final String s, final byte[] array) {
        final HttpRequest httpRequest = HttpRequest.create(s, HttpMethod.POST, array, null);
        final boolean cmWap = NetworkUtil.isCmwap(context);
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return null;
        }
        // The flags below are true for any connection other than Wi-Fi.
        final int networkType = activeNetworkInfo.getType();
        try {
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

    @Override
    protected final String buildParams(final int size, final int start) {
        return new StringBuffer().toString();
    }

    @Override
    protected final String requestData(byte[] bytea) {
        String s = null;
        try {
            final String postParams = "MSGTYPE=banner&CID=CLIENT_ID";
            s = httpRequest(context, "http://app1.appmarket.example/clientapp/clientappapi.php", postParams.getBytes("UTF-8"));
        } catch (final Exception ignored) {}
        return s;
    }

    @Override
    protected final ArrayList parseResponse(final String data) {
        // Entries parsed before a failure stay in the list; a null or malformed reply, or a
        // missing required key, stops parsing at that point without rethrowing.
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
                // optString yields "" for a missing packageName, so the cache file then resolves
                // to the rc folder itself.
                appInfo.setPackageName(app.optString("packageName"));
                final File cacheFile = getCacheFile(context, appInfo.getPackageName());
                appInfo.setLocalPath(cacheFile.getAbsolutePath());
                appInfo.setApkUrl(app.getString("apkUrl"));
                appInfo.setShortDesc(app.getString("shortDesc"));
                // The size arrives as a string; a non-numeric value throws and drops this entry
                // and every later one.
                appInfo.setSize(Long.parseLong(app.getString("size")));
                objects.add(appInfo);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        return objects;
    }
}
