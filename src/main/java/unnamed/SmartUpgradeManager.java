/*
 * Keeps the local upgrade table in step with the server: syncUpgradeList fetches the upgrade list
 * and inserts one row per app, while markInstalled moves an installed app's row into the log
 * table. Both work through the content resolver, and markInstalled keys rows by a hash of package
 * name and version. The single instance must be created with init before getInstance returns it.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evteria.NetworkAssistant.smartupgrade.provider.LogColumns;
import com.evteria.NetworkAssistant.smartupgrade.provider.UpgradeColumns;

import java.util.ArrayList;
import java.util.Iterator;

public final class SmartUpgradeManager
{
    private Context context;
    private Shell eventReceiver;
    private static SmartUpgradeManager instance;

    private SmartUpgradeManager(final Context context) {
        this.context = context;
    }

    /**
     * Returns null until init has run.
     */
    public static SmartUpgradeManager getInstance() {
        return SmartUpgradeManager.instance;
    }

    /**
     * Only the first call takes effect; later calls keep the first context and receiver.
     */
    public static void init(final Context context, final Shell eventReceiver) {
        if (SmartUpgradeManager.instance == null) {
            (SmartUpgradeManager.instance = new SmartUpgradeManager(context)).eventReceiver = eventReceiver;
        }
    }

    // 若升级表中存在该指纹的记录，则写入日志表并从升级表中删除
    public final void markInstalled(final String s, final int n) {
        // The fingerprint is the hash of package name and version joined as text: "com.x" with 3
        // gives "com.x3", whose hashCode, sign included, is matched as a string.
        final String s2 = String.valueOf(s) + n;
        final ContentResolver contentResolver = this.context.getContentResolver();
        int hashCode = s2.hashCode();
        final Cursor query = contentResolver.query(UpgradeColumns.CONTENT_URI, null, "finger=?", new String[] { String.valueOf(hashCode) }, null);
        // A match copies the fingerprint and package into the log table, then deletes every
        // upgrade row with that fingerprint.
        if (query.moveToFirst()) {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("finger", Integer.valueOf(hashCode));
            contentValues.put("pkg", s);
            this.context.getContentResolver().insert(LogColumns.CONTENT_URI, contentValues);
            this.context.getContentResolver().delete(UpgradeColumns.CONTENT_URI, "finger=?", new String[] { String.valueOf(hashCode) });
        }
        query.close();
    }

    // 发送升级请求，通过MessageSender的send()收到AppListTask返回实体
    // 解析响应实体中的数据，写入本地数据库UpgradeTable
    // 返回写入失败的条数；无网络或请求失败时返回-1
    public final int syncUpgradeList() {
        // No active network returns -1 at once, before any request.
        if (NetworkUtil.getActiveNetwork(context) == null) {
            return -1;
        }
        ArrayList<UpgradeItem> itemList = new ArrayList<UpgradeItem>(10);
        int result = -1;
        ArrayList<AppSummary> responseList = null;
        try {
            final UpgradeRequest request = new UpgradeRequest(context, PreferenceStore.getInstance());
            final MessageSender sender = new MessageSender(context, null, new UpgradeServer());
            final AppListTask response = (AppListTask) sender.send(request, AppListTask.class);
            if (response != null) {
                // A null response or return code 1 leaves responseList null, so nothing is
                // inserted and the method returns 0.
                if (response.getReturnCode() != 1) {
                    responseList = response.getApps();
                }
            }
        } catch (Exception e) {
            // Only an exception while building or sending the request returns -1 here.
            return result;
        }
        // 解析服务器返回数据，写入本地数据库UpgradeTable
        int count = 0;
        UpgradeItem item;
        if (responseList != null && responseList.size() > 0) {
            for (AppSummary app:responseList) {
                item = new UpgradeItem();
                item.setPackageName(app.getPackageName());
                // This parse runs outside the try, so a non-numeric version throws to the caller.
                item.setVersion(Integer.parseInt(app.getVersion()));
                item.setVersionName(app.getVersionName());
                item.setLabel(app.getLabel());
                item.setApkUrl(app.getApkUrl());
                item.setIconUrl(app.getIconUrl());
                item.setFlag(app.getFlag());
                item.setInstruction(app.getInstruction());
                itemList.add(item);
            }
        }
        final ContentResolver contentResolver = this.context.getContentResolver();
        // One ContentValues is reused; each pass overwrites the same seven keys, so no value
        // carries over from one row into the next.
        final ContentValues contentValues = new ContentValues();
        final Iterator<UpgradeItem> iterator = itemList.iterator();
        while(iterator.hasNext()){
            item = iterator.next();
            contentValues.put("pkg", item.getPackageName());
            contentValues.put("label", item.getLabel());
            contentValues.put("version", Integer.valueOf(item.getVersion()));
            contentValues.put("versioname", item.getVersionName());
            contentValues.put("icon_url", item.getIconUrl());
            contentValues.put("apk_url", item.getApkUrl());
            contentValues.put("instruction", item.getInstruction());
            // A null URI means the insert failed; the item is dropped and counted, so 5 items with
            // 2 failed inserts return 2.
            if (contentResolver.insert(UpgradeColumns.CONTENT_URI, contentValues) == null) {
                iterator.remove();
                ++count;
            }
        }
        result = count;
        return result;
    }
}
