/*
 * Wraps six server calls that share one shape. Each builds a request object, sends it through a
 * new MessageSender bound to a specific server object, and turns the typed response into a result
 * or null. A missing response or return code 1 counts as failure, and error codes reach the caller
 * through a Holder. fetchResult and fetchString write fixed negative codes there. The list and
 * object fetches copy the response status, and only when a response arrived with code 1. checkFlag
 * takes no holder and answers with a Boolean.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class RemoteApi
{
    /**
     * Only this method rejects a null holder up front. No response writes -1 and return code 1
     * writes -2. Any other code returns getInfo(); if that info is null, the response status is
     * written instead. A null result therefore always comes with a holder value.
     */
    public static UpdateInfo fetchResult(final Context context,
                                         final RequestConfig requestConfig,
                                         final String serverUrl,
                                         final Holder error) {

        if(error == null){
            throw new IllegalArgumentException("error is null");
        }

        final VersionUpdateRequest versionUpdateRequest = new VersionUpdateRequest(context, requestConfig, serverUrl);
        final MessageSender messageSender = new MessageSender(context, null, new UpgradeServer());
        // A null from send is treated as no response at all.
        final ClientUpgradeTask clientUpgradeTask = (ClientUpgradeTask)messageSender.send(versionUpdateRequest, ClientUpgradeTask.class);

        UpdateInfo updateInfo;
        if(clientUpgradeTask == null){
            error.setValue(Integer.valueOf(-1));
            updateInfo = null;
        } else if(clientUpgradeTask.getReturnCode() == 1){
            error.setValue(Integer.valueOf(-2));
            updateInfo = null;
        } else {
            updateInfo = clientUpgradeTask.getInfo();
            if(updateInfo == null){
                error.setValue(Integer.valueOf(clientUpgradeTask.getStatus()));
            }
        }
        return updateInfo;
    }
    
    /**
     * Returns true only for return code 0. A null response, code 1 or any other code such as 2
     * returns false, so the Boolean is never null.
     */
    public static Boolean checkFlag(final Context context,
                                    final RequestConfig requestConfig,
                                    final String serverUrl,
                                    final String pkg) {
        final DataUploadRequest dataUploadRequest = new DataUploadRequest(context, requestConfig, serverUrl, pkg);
        final MessageSender messageSender = new MessageSender(context, null, new CosServer());
        final GenericResponse genericResponse = (GenericResponse)messageSender.send(dataUploadRequest, GenericResponse.class);
        if((genericResponse == null) || (genericResponse.getReturnCode() == 1)){
            return false;
        }
        if(genericResponse.getReturnCode() == 0)
            return true;        
        return false;
    }
    
    /**
     * Writes -1 for a missing response or for code 1. Any other code returns the uid; a response
     * without one returns null and leaves the holder untouched.
     */
    public static String fetchString(final Context context,
                                     final RequestConfig requestConfig,
                                     final Holder error)
    {
        final RegisterServiceRequest registerServiceRequest = new RegisterServiceRequest(context, requestConfig);
        final MessageSender messageSender = new MessageSender(context, null, new NapApi());
        final UidResponse uid = (UidResponse)messageSender.send(registerServiceRequest, UidResponse.class);
        
        String result;
        if(uid == null || (uid.getReturnCode() == 1)){
            error.setValue(Integer.valueOf(-1));
            result = null;
        } else{
        	if(uid.getUid() == null){
                result = null;
        	} else {
                result = uid.getUid();
        	}
        }
        return result;
    }

    /**
     * With code 1, the response status goes into the holder. A missing response returns null
     * without writing anything, so a caller that pre-sets the holder can tell the two cases apart.
     * Otherwise the software list is returned, or null if the response has none.
     */
    public static ArrayList fetchList(final Context context,
                                      final RequestConfig requestConfig,
                                      final Holder error,
                                      final String serverUrl)
    {
        final MonthReportRequest monthReportRequest = new MonthReportRequest(context, requestConfig, serverUrl);
        // TotalReportApi is also the server object for fetchObjectList.
        final MessageSender messageSender = new MessageSender(context, null, new TotalReportApi());
        final SoftwareListResponse softwareListResponse = (SoftwareListResponse)messageSender.send(monthReportRequest, SoftwareListResponse.class);
        
        ArrayList result;
        if((softwareListResponse == null) || (softwareListResponse.getReturnCode() == 1)){
        	if(softwareListResponse != null){
                error.setValue(Integer.valueOf(softwareListResponse.getStatus()));
        	}
            result = null;
        }else{
        	if(softwareListResponse.getSoftwareList() == null){
                result = null;
        	} else {
                result = softwareListResponse.getSoftwareList();
        	}
        }
        return result;
    }

    /**
     * Same handling as fetchList, using ShrinkApi and returning the response's UserStats.
     */
    public static UserStats fetchObject(final Context context,
                                        final RequestConfig requestConfig,
                                        final Holder error)
    {
        final BasicDataRequest basicDataRequest = new BasicDataRequest(context, requestConfig);
        final MessageSender messageSender = new MessageSender(context, null, new ShrinkApi());
        final UserStatsResponse userStatsResponse = (UserStatsResponse)messageSender.send(basicDataRequest, UserStatsResponse.class);
        
        UserStats result;
        if((userStatsResponse == null) || (userStatsResponse.getReturnCode() == 1)){
        	if(userStatsResponse != null){
                error.setValue(Integer.valueOf(userStatsResponse.getStatus()));
        	}
            result = null;
        }else{
        	if(userStatsResponse.getStats() == null){
                result = null;
        	} else {
                result = userStatsResponse.getStats();
        	}
        }        
        return result;
    }
    
    /**
     * Same handling as fetchList, using TotalReportApi and returning the response's single
     * SoftwareInfo.
     */
    public static SoftwareInfo fetchObjectList(final Context context,
                                               final RequestConfig requestConfig,
                                               final Holder error,
                                               final String serverUrl)
    {
        final MonthTotalReportRequest monthTotalReportRequest = new MonthTotalReportRequest(context, requestConfig, serverUrl);
        final MessageSender messageSender = new MessageSender(context, null, new TotalReportApi());
        final SoftwareResponse softwareResponse = (SoftwareResponse)messageSender.send(monthTotalReportRequest, SoftwareResponse.class);

        SoftwareInfo result;
    	if((softwareResponse == null) || (softwareResponse.getReturnCode() == 1)) {
        	if(softwareResponse != null){
                error.setValue(Integer.valueOf(softwareResponse.getStatus()));
        	}
            result = null;
        }else{
        	if(softwareResponse.getSoftware() == null){
                result = null;
        	} else {
                result = softwareResponse.getSoftware();
        	}
        }
        return result;
    }

    /**
     * Same handling as fetchList, using ShrinkApi and returning the response's count-address
     * string.
     */
    public static String fetchStringByPeriod(final Context context,
                                             final RequestConfig requestConfig,
                                             final Holder error)
    {
        final CountAddressRequest countAddreassRequest = new CountAddressRequest(context, requestConfig);
        final MessageSender messageSender = new MessageSender(context, null, new ShrinkApi());
        final CountAddressResponse countAddressResponse = (CountAddressResponse)messageSender.send(countAddreassRequest, CountAddressResponse.class);
        
        String result;
    	if((countAddressResponse == null) || (countAddressResponse.getReturnCode() == 1)){
        	if(countAddressResponse != null){
                error.setValue(Integer.valueOf(countAddressResponse.getStatus()));
        	}
            result = null;
        }else{
        	if(countAddressResponse.getCountAddress() == null){
                result = null;
        	} else {
                result = countAddressResponse.getCountAddress();
        	}
        }        
        return result;
    }  
}
