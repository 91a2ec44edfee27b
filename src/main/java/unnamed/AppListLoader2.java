/*
 * Base for the list loaders: loadList builds paging parameters, encodes them as UTF-8, sends them,
 * logs the raw reply and hands it to the subclass parser. Subclasses supply the four steps, and
 * getTotalCount means something only after parseResponse has read a reply.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

// 应用列表加载器的基类：构造参数、发送请求、解析响应
abstract class AppListLoader2 {

    protected Context context;

    public AppListLoader2(Context context){
        this.context = context;
    }

    /**
     * Returns the "rc" folder under the app's files directory, creating it and any parents on
     * first use.
     */
    static File getCacheDir(final Context context) {
        final File file = new File(context.getFilesDir(), "rc");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    static File getCacheFile(final Context context, final String s) {
        return new File(getCacheDir(context), s);
    }

    protected abstract int getTotalCount();

    protected abstract String buildParams(int size, int start);

    protected abstract String requestData(byte[] data);

    protected abstract ArrayList parseResponse(String result);

    public ArrayList loadList(int size, int start){
        final String bp = buildParams(size,start);
        String datas = null;
        try {
            // If encoding throws, datas stays null, and requestData may also return null, so
            // parseResponse must accept a null reply.
            datas = requestData(bp.getBytes("UTF-8"));
            DebugLog.log("resp:"+ datas);
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return parseResponse(datas);
    }
}
