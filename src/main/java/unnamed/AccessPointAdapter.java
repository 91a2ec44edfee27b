/*
 * Fills a list with one row per access point state: a signal icon picked from signal strength and
 * the safe flag, the name, a status line, and a connect-count line read from a content provider by
 * mac. Rows are built in code the first time and then reused through an AccessPointViewHolder kept
 * as the row's tag. Every bound view is rewritten on each getView call, so a reused row keeps no
 * values from its previous item. The activity is held weakly but dereferenced while binding, so
 * binding assumes that activity is still alive.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.FileExpress.control.wifi.AccessPointState;
import com.evteria.FileExpress.provider.AccountColumns;
import com.evteria.FileExpress.ui.DrawableCache;
import com.evteria.NetworkAssistant.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class AccessPointAdapter extends BaseAdapter {

    /**
     * Weak so the adapter does not keep the activity alive; getView calls get() with no null
     * check, so rows are bound only while the activity exists.
     */
    private WeakReference activityRef;
    /**
     * Multiplier applied to layout sizes and margins; at scale 1.5 the 47-unit frame becomes
     * (int)70.5 = 70 pixels.
     */
    private float scale;
    private DrawableCache uiHelper;
    /**
     * Elements are cast to AccessPointState in getView; the list passed in is kept as the same
     * reference, not copied.
     */
    private ArrayList accessPoints;
    private ContentResolver resolver;
    private WifiManager wifiManager;
    /**
     * Column order matters: getView reads the connect count by index 3.
     */
    final String[] projection = {
            "_id", "name", "photo", "connect_count"
    };

    public AccessPointAdapter(Context context, float scale, ArrayList accessPoints) {
        // The context must be an Activity; any other Context fails this cast with
        // ClassCastException.
        activityRef = new WeakReference((Activity) context);
        this.scale = scale;
        resolver = ((Activity) activityRef.get()).getContentResolver();
        uiHelper = DrawableCache.getInstance();
        this.accessPoints = accessPoints;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public final int getCount() {
        return accessPoints.size();
    }

    @Override
    public final Object getItem(int i) {
        return accessPoints.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the id, so ids follow list order, not the access point.
        return i;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup viewgroup) {
        AccessPointViewHolder holder;
        Context context;
        holder = null;
        {
            // Only a fresh row is built here; a recycled convertView already carries its holder as
            // its tag.
            if (convertView == null){
                context = (Context) activityRef.get();
                holder = new AccessPointViewHolder(this);
                RelativeLayout layout = new RelativeLayout(context);
                convertView= layout;
                //Main
                layout.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                /*******************
                 * Frame
                 ******************/
                RelativeLayout frame = new RelativeLayout(context);
                frame.setId(1);
                frame.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(context.getApplicationContext(), R.drawable.room_photo_frame));
                RelativeLayout.LayoutParams frameLp = new RelativeLayout.LayoutParams((int)(47F * scale), (int)(47F * scale));
                frameLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                frameLp.addRule(RelativeLayout.CENTER_VERTICAL);
                frameLp.setMargins((int) (6F * scale), (int) (6F * scale), (int) (3F * scale), (int) (6F * scale));

                /******************
                 * head
                 ******************/
                ImageView headView = new ImageView(context);
                headView.setBackgroundResource(R.drawable.ic_launcher);
                RelativeLayout.LayoutParams headlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                headlp.addRule(RelativeLayout.CENTER_IN_PARENT);

                /*******************
                 * WifiText
                 ******************/
                LinearLayout textLayout = new LinearLayout(context);
                // Id 2 is the anchor for the count view's RIGHT_OF rule below.
                textLayout.setId(2);
                textLayout.setOrientation(LinearLayout.VERTICAL);
                /******************
                 *Add to Main
                 ******************/
                RelativeLayout.LayoutParams textlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textlp.addRule(RelativeLayout.RIGHT_OF, 1);
                textlp.addRule(RelativeLayout.CENTER_VERTICAL);
                // Scaled gap after the anchor, e.g. 10 * 1.5 = 15 pixels.
                textlp.leftMargin = (int) (10F * scale);
                layout.addView(textLayout, textlp);
                //ssid
                TextView macView = DialogUtils.createTitleTextView(context);
                macView.setTextSize(18F);
                LinearLayout.LayoutParams maclp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                maclp.bottomMargin = 2;
                // Only the top margin scales; the 2-pixel bottom margin stays fixed at any scale.
                maclp.topMargin = (int) (8F * scale);
                textLayout.addView(macView, maclp);
                holder.nameView = macView;
                //desc
                TextView descView = DialogUtils.createTitleTextView(context);
                LinearLayout.LayoutParams desclp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                desclp.bottomMargin =  (int) (8F * scale);
                textLayout.addView(descView, desclp);
                // The same color is applied again at bind time when the item has no detailed
                // state.
                descView.setTextColor(-7829368);
                holder.statusView = descView;
                //connect Count
                TextView countView = DialogUtils.createTitleTextView(context);
                // Hidden, yet its text is still set on every bind.
                countView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams countlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                countlp.leftMargin = (int) (3F * scale);
                countlp.rightMargin = (int) (6F * scale);
                countlp.addRule(RelativeLayout.RIGHT_OF, 2);
                layout.addView(countView, countlp);
                holder.connectInfoView = countView;

                /******************
                 * iconView
                 ******************/
                ImageView iconView = new ImageView(context);
                iconView.setBackgroundResource(R.drawable.ic_launcher);
                /******************
                 *Add to Main
                 ******************/
                RelativeLayout.LayoutParams iconlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                iconlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                iconlp.addRule(RelativeLayout.CENTER_VERTICAL);
                iconlp.rightMargin = (int) (20F * scale);
                layout.addView(iconView,iconlp);
                holder.iconView = iconView;

                // The tag is read back just below for new and recycled rows alike.
                layout.setTag(holder);
            }

            holder = (AccessPointViewHolder)convertView.getTag();
            AccessPointState itemObj = (AccessPointState) accessPoints.get(i);
            Context itemContext = (Context) activityRef.get();
            // Both values come from the item's name through BitmapUtils helpers: the first is the
            // key for the mac query below, the second is the text shown as the name.
            String itemBssid = BitmapUtils.substringAfterDelimiter(itemObj.getName());
            String itemSsid = BitmapUtils.stripDelimiterSuffix(itemObj.getName());
            int itemResId = -1;
            // Public icons unless isSafe() returns true.
            boolean isUnsafe = true;

            boolean deviceSafe = itemObj.isSafe();
            if(deviceSafe)isUnsafe=false;
            int signalLevel = -1;
            // With 4 levels calculateSignalLevel returns 0 to 3, and each level picks the icon
            // numbered one above it; e.g. level 2 on a safe point gives ft_safe_wifi_3, level 0 on
            // an unsafe one gives ft_public_wifi_1.
            signalLevel = WifiManager.calculateSignalLevel(itemObj.rssi, 4);
            switch (signalLevel){
                default:
                    break;
                case 4: //full
                    if (isUnsafe){
                        itemResId = R.drawable.ft_public_wifi_5;
                    }else {
                        itemResId = R.drawable.ft_safe_wifi_5;
                    }
                    break;
                case 3: //full2
                    if (isUnsafe){
                        itemResId = R.drawable.ft_public_wifi_4;
                    }else {
                        itemResId = R.drawable.ft_safe_wifi_4;
                    }
                    break;
                case 2://full3
                    if (isUnsafe){
                        itemResId = R.drawable.ft_public_wifi_3;
                    }else {
                        itemResId = R.drawable.ft_safe_wifi_3;
                    }
                    break;
                case 1: //medium
                    if (isUnsafe){
                        itemResId = R.drawable.ft_public_wifi_2;
                    }else {
                        itemResId = R.drawable.ft_safe_wifi_2;
                    }
                    break;
                case 0:
                    if (isUnsafe){
                        itemResId = R.drawable.ft_public_wifi_1;
                    }else {
                        itemResId = R.drawable.ft_safe_wifi_1;
                    }
                    break;
            }

            // Icon drawables come from the shared DrawableCache rather than being loaded again for
            // each row.
            holder.iconView.setBackgroundDrawable(uiHelper.getDrawable(itemContext.getApplicationContext(), itemResId));

            holder.nameView.setText(itemSsid);//wifi ssid
            holder.nameView.getPaint().setFakeBoldText(true);//粗体字
            // sqlEscapeString quotes the value, so quotes inside it stay part of one string
            // literal; String.valueOf turns a null into the text "null" instead of failing.
            String whereClause = "mac=" + DatabaseUtils.sqlEscapeString(String.valueOf(itemBssid));
            // One provider query per bound row, run on the thread calling getView.
            Cursor cur = resolver.query(AccountColumns.ACCOUNT_URI, projection, whereClause, null, null);
            // Only the first matching row is read; index 3 is connect_count per the projection. A
            // null or empty cursor shows the never-connected text instead.
            if(cur != null && cur.moveToNext()){
                holder.connectInfoView.setText(itemContext.getResources().getString(R.string.ft_room_connect_info, cur.getInt(3)));
            }else {
                holder.connectInfoView.setText(R.string.ft_room_never_connect);
            }


            // A nonzero connectStatus takes priority over the Wi-Fi state: codes 1, 2 and 3 pick
            // the ft_connect_status_waiting_confirm, _accept and _refuse strings, any other
            // nonzero code shows an empty line, all in the fixed status color.
            if(itemObj.connectStatus != 0){ //连接状态不为空
                String tmpConnectStatus = "";
                switch (itemObj.connectStatus){
                    default:
                        break;
                    case 1://等待确认发送文件
                        tmpConnectStatus = ((Activity)activityRef.get()).getApplicationContext().getString(R.string.ft_connect_status_waiting_confirm);
                        break;
                    case 2://对方同意建立连接
                        tmpConnectStatus = ((Activity)activityRef.get()).getApplicationContext().getString(R.string.ft_connect_status_accept);
                        break;
                    case 3://对方不同意建立连接
                        tmpConnectStatus = ((Activity)activityRef.get()).getApplicationContext().getString(R.string.ft_connect_status_refuse);
                        break;
                }
                holder.statusView.setText(tmpConnectStatus);
                holder.statusView.setTextColor(0xffb0ff00);
            }else {

                // With no detailed state the line gets the muted color used at build time, with
                // any detailed state the status color; getStatusText() supplies the text in both
                // cases.
                if( itemObj.detailedState == null){
                    holder.statusView.setTextColor(-7829368);
                }else {
                    NetworkInfo.DetailedState tempStatus = itemObj.detailedState;
                    Object tobj1 = NetworkInfo.DetailedState.CONNECTED;
                    holder.statusView.setTextColor(0xffb0ff00);
                }
                holder.statusView.setText(itemObj.getStatusText());
            }


            // Closed last, after the count has been read from it.
            if(cur != null){
                cur.close();
            }

        }

        return convertView;
    }


}
