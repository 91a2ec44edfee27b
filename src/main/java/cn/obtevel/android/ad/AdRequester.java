/*
 * Builds JSON requests, wraps each with PacketCodec and posts it through a RequestTask, then turns
 * replies into AdInfo or AdConfig2 objects. requestInit and requestAd follow one path: build the
 * data JSON, wrap the app key as {"key": ...}, pass both to PacketCodec.buildPacket with a service
 * name, post through postRequest, then decode and parse the reply. buildClickRequest assembles
 * statistics from AdDatabase rows, and sendClickReport sends a report on a new thread. Failures
 * inside the try blocks are logged and yield null results. Static counters are shared by all
 * instances.
 */
package cn.obtevel.android.ad;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Locale;

import unnamed.PacketCodec;
import unnamed.RequestTaskFactory;
import unnamed.SdkUtils;

public class AdRequester
{
    /**
     * Static, so shared by every AdRequester; resetStats sets it back to zero.
     */
    private static int requestCount = 0 ;
    
    /**
     * Sum of the times measured by requestAd across all instances, in milliseconds as taken from
     * System.currentTimeMillis; resetStats clears it.
     */
    private static long 	totalResponseTime	= 0 ;

    /**
     * Service name passed to PacketCodec.buildPacket by requestInit; slotServiceName below is the
     * one requestAd uses.
     */
    private static String masterServiceName = "ucad_master_service" ;

    private static String slotServiceName = "ucad_slot_service" ;

    static String statServiceName = "ucad_stat_service" ;
    
    
    /**
     * Holds the RequestTask from the most recent postRequest, so getConnection returns the last
     * one created, or null before any request.
     */
    private unnamed.RequestTask connection = null ;


    /**
     * Source of the last_ad_list entries in ad requests; getConfig also returns it.
     */
    private AdController adCache = null ;


    public AdRequester(AdController adCache)
    {
        connection = null ;
        this.adCache = adCache ;
    }

    /**
     * Maps a stat type index to its JSON key: 0 gives "pv", 1 "spv", 2 "dv"; any other value gives
     * an empty string, which then becomes the key itself.
     */
    private static String statTypeName(int type)
    {
        String statName = "" ;
        switch( type )
        {
        case 0 :
            statName = "pv" ;
            break ;
        case 1 :
            statName = "spv" ;
            break ;
        case 2 :
            statName = "dv" ;
            break ;
        }

        return statName ;
    }


    /**
     * Fills ver, ai, ch and la, and adds mode only when appendMode is true; a null aid is sent as
     * an empty string. Any exception makes the whole result null, and callers then leave sdk_param
     * out.
     */
    private static JSONObject buildSdkParam(Context context, boolean appendMode)
    {
        JSONObject result = new JSONObject() ;
        try
        {
            result.put("ver", UMOBAdView.getVersion()) ;

            String aid = AdConfig.getInstance().loadAid(context) ;
            result.put( "ai", aid == null? "": aid) ;
            result.put("ch", AdConfig.getInstance().getChannelId(context)) ;
            result.put("la", AdConfig.getInstance().getLanguage(context)) ;
            if( appendMode ) // 如果不需要添加模式，则不添加
            {
                result.put("mode", AdConfig.getInstance().getMode()) ;
            }
        } catch( Exception e )
        {
            result = null ;
        }

        return result ;
    }


    /**
     * Creates a RequestTask with the device user agent, 30 * 1000 = 30000 and the request bytes,
     * applies proxy settings, and reads the body only when the task reports valid. Returns null
     * and logs an error when the task is invalid, the body is null or anything throws.
     */
    private byte[] postRequest(Context context, String url, byte[] request)
    {
        byte[] result = null ;

        try
        {
            String ua = DeviceInfo.getInstance().getUserAgent(context) ;
            connection = RequestTaskFactory.create(url, null, ua, null, 30 * 1000,
                    request) ;
            connection.configureProxy(context) ;

            if( connection.isValid() )
            {
                byte[] data = connection.getResponseBytes() ;
                if( data != null )
                {
                    result = data ;
                }
            }
        } catch( Exception e )
        {
            SdkUtils.logException(e) ;
        }

        if( result == null )
        {
            SdkUtils.logError(this, "收到响应为空....") ;
        }

        return result ;
    }


    /**
     * 封装请求的 key 参数
     */
    private static String buildKeyParam(String appid)
    {
        // For appid "abc" this yields {"key":"abc"}; a null appid leaves the object empty, since
        // org.json's put removes the name for a null value, so "{}" is returned.
        JSONObject jo = new JSONObject() ;
        try
        {
            jo.put("key", appid) ;
        } catch( Exception e )
        {

        }

        return jo.toString() ;
    }


    /**
     * Collects platform, model, brand, network type, device and subscriber IDs, screen sides and
     * OS release. When bInfo is true, cell and GPS data are added only if available. Any exception
     * makes the whole result null.
     */
    private static JSONObject buildClientParam(Context context, boolean bInfo)
    {
        JSONObject result = new JSONObject() ;
        try
        {
            result.put("fr", "android") ;
            String mtype = Build.MODEL ;

            // Commas in the model name become underscores, so "A,B" is sent as "A_B"; an empty
            // model is kept as is.
            mtype = mtype.length() > 0 ? mtype.replaceAll(",", "_") : mtype ;
            result.put("mtype", mtype) ;

            result.put("brand", Build.BRAND) ;

            result.put("net_type", DeviceInfo.getInstance()
                    .getNetworkType(context)) ;
            result.put("imei", DeviceInfo.getInstance().getDeviceId(context)) ;
            result.put("imsi",
                    DeviceInfo.getInstance().getSubscriberId(context)) ;

            // height takes the long side and width the short side, as DeviceInfo reports them.
            result.put("height", DeviceInfo.getInstance()
                    .getLongSide(context)) ;
            result.put("width",
                    DeviceInfo.getInstance().getShortSide(context)) ;
            result.put("os_ver", Build.VERSION.RELEASE) ;

            // Click reports pass false here, so only init and ad requests carry cid_info and
            // gps_info.
            if( bInfo )
            {
                JSONArray cellInfo = DeviceInfo.getInstance().getCellInfo(
                        context) ;
                if( cellInfo != null )
                {
                    result.put("cid_info", cellInfo) ;
                }

                JSONObject gpsInfo = buildGpsInfo(context) ;
                if( gpsInfo != null )
                {
                    result.put("gps_info", gpsInfo) ;
                }

            }
        } catch( Exception e )
        {
            SdkUtils.logException(e) ;
            SdkUtils.logVerbose(AdRequester.class, "读取手机基础信息失败....") ;
            return null ;
        }
        return result ;
    }


    /**
     * Returns null when there is no last known location or on any exception, so the caller leaves
     * gps_info out.
     */
    private static JSONObject buildGpsInfo(Context context)
    {
        JSONObject result = new JSONObject() ;
        try
        {
            Location loc = DeviceInfo.getInstance().getLastLocation(context) ;
            if( loc != null )
            {
                // Degrees are multiplied by 60 * 60 * 100 = 360000, giving hundredths of an arc
                // second, and formatted with Locale.US so the decimal point is a dot; a latitude
                // of 30.5 becomes "10980000.000000".
                result.put(
                        "lat",
                        String.format(Locale.US, "%f", loc.getLatitude() * (60 * 60 * 100))) ;
                result.put("lon",
                        String.format(Locale.US, "%f", loc.getLongitude() * (60 * 60 * 100))) ;
            } else
            {
                result = null ;
            }
        } catch( Exception e )
        {
            SdkUtils.logError(AdRequester.class.getSimpleName(), "组装GPS Json信息时出现异常") ;
            result = null ;
        }

        return result ;
    }
    
    /**
     * 重置所有统计标志
     */
    public static void resetStats() 
    {
        AdRequester.requestCount = 0 ;
        AdRequester.totalResponseTime = 0 ;
    }


    /**
     * Always returns -1.
     */
    public static long getDefaultTime()
    {
        return -1 ;
    }

    /**
     * Builds {"data": {"sdk_param": ..., "client_param": ...}} for requestInit; sdk_param is
     * filled inline without mode, and client_param includes cell and GPS data when present.
     * Returns null if building throws.
     */
    private String buildInitRequest(Context context)
    {
        JSONObject requestJson = new JSONObject() ;
        JSONObject dataJson = new JSONObject() ;
        JSONObject sdk_param = new JSONObject() ;
        JSONObject clientInfo = new JSONObject() ;
        
        String result = null ;
        try
        {
            sdk_param.put("ver", UMOBAdView.getVersion()) ;
            String aid = AdConfig.getInstance().loadAid(context) ;
            sdk_param.put("ai", aid == null ? "" : aid) ;
            sdk_param.put("ch", AdConfig.getInstance().getChannelId(context)) ;
            sdk_param.put("la", AdConfig.getInstance().getLanguage(context)) ;
            
            dataJson.put("sdk_param", sdk_param) ;
            
            // 获取客户端信息
            clientInfo = buildClientParam(context, true) ;
            if( clientInfo != null )
            {
                dataJson.put("client_param", clientInfo) ;
            }

            // 添加数据部分
            requestJson.put("data", dataJson) ;
            
            SdkUtils.logInfo(this, "初始化请求内容" + requestJson.toString(2)) ;

            result = requestJson.toString() ;
        } catch( Exception e )
        {
            e.printStackTrace() ;
        }

        return result ;
    }


    /**
     * Builds the requestAd payload: data holds sdk_param without mode, client_param with cell and
     * GPS data, last_ad_list from the AdController, and cp; each part is left out when its builder
     * returns null. Returns null if any step throws.
     */
    private String buildAdRequest(Context context)
    {
        JSONObject requestJson = new JSONObject() ;
        JSONObject dataJson = new JSONObject() ;
        JSONObject clientInfo = new JSONObject() ;
        JSONArray	lastArray = new JSONArray() ;
        
        String result = null ;
        try
        {
            // 获取sdk参数，不带mode
            JSONObject sdk_param = buildSdkParam(context, false) ;
            if( sdk_param != null )
            {
                dataJson.put("sdk_param", sdk_param) ;
            }

            // 获取客户端信息 client_param
            clientInfo = buildClientParam(context, true) ;
            if( clientInfo != null )
            {
                dataJson.put("client_param", clientInfo) ;
            }
            
            // Replaces the empty array created above; a null from buildMatJson means last_ad_list
            // is omitted.
            lastArray = adCache.buildMatJson() ;
            // 最后广告投放素材列表 last_ad_list
            if( lastArray != null )
            {
                dataJson.put("last_ad_list", lastArray) ;
            }
            
            // cp 参数
            JSONObject cpParam = buildCpInfo() ;
            if( cpParam != null )
            {
                dataJson.put("cp", cpParam) ;
            }
            
            // 添加数据部分
            requestJson.put("data", dataJson) ;

            SdkUtils.logInfo(this, "AD req:" + requestJson.toString(2)) ;

            result = requestJson.toString() ;
        } catch( Exception e )
        {
            e.printStackTrace() ;
        }

        return result ;
    }
    
    /**
     * Reads six values from AdConfig into the keys prov, city, isp, ac, ic and tm; any exception
     * logs its message and makes the result null, so cp is omitted.
     */
    private static JSONObject buildCpInfo()
    {
        JSONObject result = new JSONObject() ;
        try
        {
            result.put("prov", AdConfig.getInstance().getExtraParam()) ;
            result.put("city", AdConfig.getInstance().getSdkVersion()) ;
            result.put("isp", AdConfig.getInstance().getSdkPlatform()) ;
            result.put("ac",  AdConfig.getInstance().getApiKey()) ;
            result.put("ic",  AdConfig.getInstance().getSecretKey()) ;
            result.put("tm",  AdConfig.getInstance().getLastTime());  
            
        } catch( Exception e )
        {
            SdkUtils.logError(AdRequester.class.getSimpleName(), "组装cp信息时出现错误:" + e.getMessage()) ;
            result = null ;
        }

        return result ;
    }

    protected final AdController getConfig()
    {
        return this.adCache ;
    }


    /**
     * Sends the ad request to the URL from AdConfig.getSdkToken under slotServiceName and parses
     * the decoded reply into AdInfo. Returns null when posting fails, decoding or parsing throws,
     * or AdInfo.create returns null.
     */
    public final AdInfo requestAd(Context context)
    {
        SdkUtils.logInfo(this, "Start to request AD") ;
        SdkUtils.logInfo(this, "Timestamp[Start ad request]:" + System.currentTimeMillis()) ;
        
        AdInfo result = null ;

        // 记录请求开始时间点
        long	requestTime = 0 ;
        
        try
        {
            String data = buildAdRequest(context) ;
            String key = buildKeyParam(AdConfig.getInstance().getAppKey(context)) ;

            byte[] request = PacketCodec.buildPacket(context, data, key, slotServiceName) ;
            
            // Timing starts after the packet is built, so packet building is excluded while
            // posting, decoding and parsing are all included.
            requestTime = System.currentTimeMillis() ;
            byte[] response = this.postRequest(context, AdConfig.getInstance()
                    .getSdkToken(), request) ;

            if( response != null )
            {
                String adData = PacketCodec.decodePacket(response) ;
                try
                {
                    JSONTokener tk = new JSONTokener(adData) ;
                    JSONObject adResponse = new JSONObject(tk) ;
                    
                    SdkUtils.logInfo(this, "请求广告响应内容" + adResponse.toString(2) ) ;
                    result = AdInfo.create(context, adResponse) ;
                } catch( Exception ex )
                {
                    SdkUtils.logError(this, "Failed to init adResponse!") ;
                    SdkUtils.logException(ex) ;
                    result = null ;
                }
            }
            
            // The time is added even when the response was null or failed to parse; an exception
            // thrown earlier in the outer try skips it.
            long endTime = System.currentTimeMillis() ;
            long responseTime = endTime - requestTime ;
            totalResponseTime += responseTime ;
            SdkUtils.logVerbose(this, "ad response time is:" + responseTime ) ;
            
        } catch( Exception e )
        {
            SdkUtils.logException(e) ;
        }

        return result ;
    }


    /**
     * Builds a stats report. When canStat is true, stored rows are read and the row matching
     * planId, matId and type has its count raised by one in the report; the database is not
     * changed here. If none matches and neither ID is -1, a new entry with count 1 is appended.
     * For a stored row plan 5, mat 7, count 3, type 1 and a call with 5, 7, 1, the entry becomes
     * {"plan_id":5,"mat_id":7,"spv":4}. Returns null if anything throws.
     */
    protected final String buildClickRequest(Context context, int planId,
            int matId, int type, boolean canStat)
    {
        JSONObject requestJson = new JSONObject() ;
        JSONObject dataJson = new JSONObject() ;
        JSONObject clientInfo = new JSONObject() ;
        JSONArray	lastArray = new JSONArray() ;
        Cursor cursor = null ;
        
        String result = null ;

        try
        {
            // sdk_param
            JSONObject sdk_param = buildSdkParam(context, true) ;
            if( sdk_param != null )
            {
                dataJson.put("sdk_param", sdk_param) ;
            }

            // client_param
            clientInfo = buildClientParam(context, false) ;
            if( clientInfo != null )
            {
                dataJson.put("client_param", clientInfo) ;
            }
            
            // cp 参数
            JSONObject cpParam = buildCpInfo() ;
            if( cpParam != null )
            {
                dataJson.put("cp", cpParam) ;
            }
            
            boolean isUpdated = false ;
            lastArray = new JSONArray() ;
            if( canStat )
            {
                cursor = AdDatabase.getInstance(context).queryStats() ;

                // Columns are read by position: 0 plan_id, 1 mat_id, 2 count, 3 type.
                if( cursor.moveToFirst() )
                {
                    do
                    {
                        int curPlanId = cursor.getInt(0) ;
                        int curMatId = cursor.getInt(1) ;
                        int curType = cursor.getInt(3) ;
                        int count = cursor.getInt(2) ;

                        JSONObject tmp = new JSONObject() ;
                        if( planId == curPlanId && matId == curMatId
                                && type == curType )
                        {
                            isUpdated = true ;
                            count++ ;
                        }
                        tmp.put("plan_id", cursor.getInt(0)) ;
                        tmp.put("mat_id", cursor.getInt(1)) ;

                        // Each row becomes its own object keyed by its type name, so one plan and
                        // mat pair with two types gives two entries.
                        tmp.put(statTypeName(cursor.getInt(3)), count) ;
                        lastArray.put(tmp) ;
                    } while( cursor.moveToNext() ) ;
                }

                if( cursor != null )
                {
                    cursor.close() ;
                    cursor = null ;
                }
            }

            // Passing -1 for either ID adds no new entry, so only stored rows are reported.
            if( planId != -1 && matId != -1 && !isUpdated )
            {
                JSONObject tmp = new JSONObject() ;
                tmp.put("plan_id", planId) ;
                tmp.put("mat_id", matId) ;
                
                tmp.put(statTypeName(type), 1) ;
                lastArray.put(tmp) ;
            }
            
            // stat_data is always present, and is an empty array when canStat is false and no new
            // entry was added.
            dataJson.put("stat_data", lastArray) ;

            requestJson.put("data", dataJson) ;

            SdkUtils.logInfo(this, "click req：" + requestJson.toString(4)) ;

            result = requestJson.toString() ;
            

        } catch( Exception e )
        {
            // On failure the cursor is closed here and the result stays null.
            if( cursor != null )
            {
                cursor.close() ;
                cursor = null ;
            }
        }
 
        return result ;
    }


    /**
     * Starts a new thread with a ClickReportTask for each call and returns at once, so the caller
     * does not wait for the report.
     */
    protected final void sendClickReport(final Context context, final int planId,
            final int matId, final int type)
    {
        SdkUtils.logInfo(AdRequester.class.getSimpleName(), "发送点击报告...") ;
        
        Thread executor = new Thread( new ClickReportTask(this, context, planId, matId, type) ) ;
        
        executor.start() ;
    }
    
    // 返回广告查询连接对象
    public final unnamed.RequestTask getConnection()
    {
        return this.connection ;
    }

    /**
     * Sends the init request to AdConfig.getAdUrl under masterServiceName and parses the reply
     * into AdConfig2. Returns null when no response arrives or decoding or parsing throws;
     * exceptions from building the packet are not caught in this method.
     */
    public final AdConfig2 requestInit(Context context)
    {
        String data = buildInitRequest(context) ;
        String key = buildKeyParam(AdConfig.getInstance().getAppKey(context)) ;
        byte[] request = PacketCodec.buildPacket(context, data, key, masterServiceName) ;
        
        AdConfig2 config = null ;

        byte[] response = this.postRequest(context, AdConfig.getInstance()
                .getAdUrl(), request) ;
        if( response != null )
        {
            String adData = PacketCodec.decodePacket(response) ;
            try
            {
                JSONTokener tk = new JSONTokener(adData) ;
                JSONObject responseJson = new JSONObject(tk) ;
                SdkUtils.logInfo(this, "广告初始化响应内容" + responseJson.toString(2)) ;
                config = AdConfig2.parse(context, responseJson) ;

            } catch( Exception ex )
            {
                SdkUtils.logException(ex) ;
                SdkUtils.logVerbose(this, "Failed to init detector!") ;
            }
        }

        // 返回配置文件对象，解析失败时为null
        return config ;
    }

}
