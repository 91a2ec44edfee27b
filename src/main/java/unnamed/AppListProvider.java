/*
 * Picks a loader by source, loads one page of apps through it, and copies that loader's total into
 * a static field that getTotal reads. The total reflects only the latest loadAppList call,
 * whatever its source, so getTotal belongs right after a load.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

public final class AppListProvider {
    private static int total;

    public static int getTotal() {
        return AppListProvider.total;
    }

    public static File getCacheDir(final Context context) {
        return AppListLoader2.getCacheDir(context);
    }

    // 根据来源选择加载器，加载指定范围的应用列表
    public static ArrayList loadAppList(final Context context, final AppListSource appListSource, final int size, final int start) {
        AppListLoader2 loader;
        if (appListSource == AppListSource.appchina) {
            loader = new AppChinaListProvider(context);
        }
        else if (appListSource == AppListSource.gfan) {
            loader = new GfanListProvider(context);
        }
        else if (appListSource == AppListSource.wali){
            loader = new MarketAppListLoader(context);
        }
        else if (appListSource == AppListSource.banner){
            loader = new BannerListLoader(context);
        }
        else {
            // A null source also ends up here, since every == test fails.
            throw new IllegalArgumentException("only support AppChina or Gfan");
        }
        final ArrayList apps = loader.loadList(size,start);
        AppListProvider.total = loader.getTotalCount();
        return apps;
    }
}
