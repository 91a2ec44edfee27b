/*
 * Builds the JSON body of a request. The constructor fills params with a device user-agent string,
 * MAC addresses and identifiers saved in RequestConfig, then calls the subclass hook populate to
 * add its own fields. The MAC addresses are read again each time a request is built and written
 * into the store before the stored values are copied, so a freshly read address goes out on the
 * same request. The setters for MsgType, BID and CID write both into params and into a field, and
 * the fields are what MessageSender checks before sending. toString gives the JSON text that
 * MessageSender encrypts.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class RequestMessage {
    /**
     * Shared by all instances and built by the first constructor call. It is five system
     * properties joined by '|', in the order manufacturer, model, release, display id and SDK
     * level.
     */
    private static String userAgent = null;
    private RequestConfig store;
    protected Context context;
    protected JSONObject params;

    protected String msgType;
    protected String bid;
    protected String cid;
    protected String uid;

    /**
     * 表示一个网络请求。<br>
     * 构造时会填入设备信息和已保存的参数，子类需要重写populate()方法填充自己的参数。<br>
     *
     * @param context 提供系统的上下文{@link android.content.Context}
     * @param store 保存设备信息的配置
     */
    public RequestMessage(Context context, RequestConfig store) {
        this.context = context;
        this.params = new JSONObject();
        this.store = store;
        if (userAgent == null) {
            StringBuffer b = new StringBuffer();
            b.append(getSystemProperty("ro.product.manufacturer")).append("|");
            b.append(getSystemProperty("ro.product.model")).append("|");
            b.append(getSystemProperty("ro.build.version.release")).append("|");
            b.append(getSystemProperty("ro.build.display.id")).append("|");
            b.append(getSystemProperty("ro.build.version.sdk"));
            userAgent = b.toString();
        }
        try {
            params.put("UA", userAgent);
            // Both MAC loaders run before the store is read below, so an address they just saved
            // is copied into params.
            loadMac3G(context, store);
            loadMacWifi(context, store);
            // cid is still null here. org.json's put with a null value leaves no CID key, and
            // MessageSender refuses to send until a non-null CID is set.
            setCid(cid);
            // Each stored key is copied only when its value is non-null. UID is also kept in the
            // uid field.
            if (store.getString("UID") != null) {
                String uid = store.getString("UID");
                this.put("UID", uid);
                this.uid = uid;
            }
            if (store.getString("IMEI") != null) {
                this.put("IMEI", store.getString("IMEI"));
            }
            if (store.getString("IMSI") != null) {
                this.put("IMSI", store.getString("IMSI"));
            }
            if (store.getString("Mac3G") != null) {
                this.put("Mac3G", store.getString("Mac3G"));
            }
            if (store.getString("MacWifi") != null) {
                this.put("MacWifi", store.getString("MacWifi"));
            }
            if (store.getString("Lang") != null) {
                this.put("Lang", store.getString("Lang"));
            }
            if (store.getString("PushId") != null) {
                this.put("PushId", store.getString("PushId"));
            }

            // populate runs inside this constructor, before the subclass's own field initializers
            // have run. Only the UA put above can throw the caught JSONException, because put
            // swallows its own errors.
            populate();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when there is no WifiManager or Wi-Fi is off. It picks the first directory in
     * /sys/class/net other than lo whose carrier file yields a byte, then reads that interface's
     * address file. The text is cut at the first newline and saved as Mac3G, so
     * "aa:bb:cc:dd:ee:ff\n" becomes AABBCCDDEEFF. Any exception, including a null directory
     * listing, leaves the store unchanged.
     */
    private static void loadMac3G(Context context, RequestConfig store) {
        String mac = null;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        //如果wifi没有打开，获取3G网的mac地址
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            try {
                File[] devDirs = new File("/sys/class/net/").listFiles();

                int deviceIndex = -1;
                FileInputStream temp = null;
                for (int i = 0; i < devDirs.length; ++i) {
                    if (!devDirs[i].isDirectory()) {
                        continue;
                    }
                    final String deviceName = devDirs[i].getName();
                    if (deviceName.equalsIgnoreCase("lo")) {
                        continue;
                    }
                    try {
                        // Reading carrier throws for an interface that cannot report it, and such
                        // an interface is skipped. The finally block closes the stream on both
                        // paths.
                        temp = new FileInputStream(devDirs[i].getPath() + "/carrier");
                        temp.read();
                    } catch (Exception e) {
                        if (temp != null) {
                            try {
                                temp.close();
                            } catch (IOException ex) {
                            }
                            temp = null;
                        }
                        continue;
                    } finally {
                        if (temp != null) {
                            try {
                                temp.close();
                            } catch (IOException ex) {
                            }
                            temp = null;
                        }
                    }
                    deviceIndex = i;
                    break;
                }
                if (-1 != deviceIndex) {
                    // The do/while(false) lets break leave early when the file reports no bytes or
                    // the text before the newline is empty.
                    do {
                        try {
                            temp = new FileInputStream("/sys/class/net/" + devDirs[deviceIndex].getName() + "/address");
                            // available() is used as the file size, and one read fills the buffer.
                            final int len = temp.available();
                            if (len <= 0) {
                                break;
                            }
                            byte[] buf = new byte[len];
                            temp.read(buf);
                            mac = new String(buf);
                            int endIndex = mac.indexOf("\n");
                            if (endIndex != -1) {
                                mac = mac.substring(0, endIndex);
                                if (mac.length() == 0)
                                    break;
                            }
                        } catch (Exception e) {
                        } finally {
                            if (temp != null) {
                                try {
                                    temp.close();
                                } catch (IOException e) {
                                }
                            }
                        }
                    } while (false);
                }

                // An empty or null mac, for example from a first line that is blank, stores
                // nothing.
                if (!TextUtils.isEmpty(mac)) {
                    store.putString("Mac3G", formatMac(mac));
                    store.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs whether or not Wi-Fi is enabled. It overwrites MacWifi whenever the connection info
     * gives a non-null address, formatted the same way as Mac3G.
     */
    private static void loadMacWifi(Context context, RequestConfig store) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        do {
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    String macWifi = wifiInfo.getMacAddress();
                    if (macWifi != null) {
                        store.putString("MacWifi", formatMac(macWifi));
                        store.commit();
                    }
                }
            }
        } while (false);
    }

    /**
     * Calls android.os.SystemProperties.get through reflection and returns an empty string if any
     * step throws.
     */
    private static String getSystemProperty(final String key) {
        String content = "";

        try {
            Class clProp = Class.forName("android.os.SystemProperties");
            Method getStr = clProp.getMethod("get", String.class);
            content = (String) getStr.invoke(null, key);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return content;
    }

    /**
     * Removes colons and uppercases, so "0a:1b:2c:3d:4e:5f" becomes 0A1B2C3D4E5F.
     */
    private static String formatMac(String mac) {
        return mac.replace(":", "").toUpperCase();
    }

    /**
     * Subclasses add their own fields with put or the setters. It is called once, at the end of
     * the constructor.
     */
    protected abstract void populate();

    /**
     * 设置消息的类型
     *
     * @param msgType 消息类型
     */
    public final void setMsgType(String msgType) {
        this.put("MsgType", msgType);
        this.msgType = msgType;
    }

    /**
     * Swallows any exception, so a failed put leaves params unchanged without informing the
     * caller.
     */
    protected final void put(String name, String value) {
        try {
            params.put(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取消息的类型
     *
     * @return 消息类型
     */
    public final String getMsgType() {
        return msgType;
    }

    /**
     * Writes BID into params and keeps the same value in the bid field.
     */
    public final void setBid(String bid) {
        this.put("BID", bid);
        this.bid = bid;
    }

    public final String getCid() {
        return cid;
    }

    /**
     * MessageSender's send returns null while this field is null.
     */
    public final void setCid(String cid) {
        this.put("CID", cid);
        this.cid = cid;
    }

    /**
     * This JSON text is what MessageSender encodes as UTF-8 and encrypts.
     */
    @Override
    public String toString() {
        return params.toString();
    }
}
