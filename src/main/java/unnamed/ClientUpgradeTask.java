/*
 * Turns the "ClientVersion" object of an upgrade response into an UpdateInfo that getInfo returns.
 * Plain fields are copied as strings, the display position code is mapped to a DisplayType, the
 * two message texts are Base64-decoded to UTF-8, and an optional "MarketList" array becomes
 * MarketInfo entries. Any exception while parsing discards the object, so getInfo returns null
 * rather than one cut short.
 */
package unnamed;

import android.content.Context;

import com.evteria.extendtool.Base64;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ClientUpgradeTask extends ResponseMessage {

   /**
    * Null when the body has no ClientVersion or when parsing threw.
    */
   private UpdateInfo info;

   public ClientUpgradeTask(Context context, JSONObject obj) {
      super(context, obj);
   }

   @Override
   protected final void parseBody(JSONObject obj) {
      try {
         JSONObject clientVersion =
            (JSONObject) this.getJsonValue(obj, "ClientVersion");
         if (clientVersion == null) {
            this.info = null;
         } else {
            this.info = new UpdateInfo();
            this.info.versionNumber =
               clientVersion.getString("VersionNumber");
            this.info.versionSize = clientVersion.getString("VersionSize");
            this.info.releaseDate = clientVersion.getString("ReleaseDate");

            // Mapping: "11" gives notifaction, "12" gives custom, and "10" or any other value
            // gives popup; url is never chosen here.
            String str = clientVersion.getString("DisplayPosition");
            if (!"10".equals(str)) {
               if ("11".equals(str)) {
                  this.info.displayType = DisplayType.notifaction;
               } else if ("12".equals(str)) {
                  this.info.displayType = DisplayType.custom;
               } else {
                  this.info.displayType = DisplayType.popup;
               }
            } else {
               this.info.displayType = DisplayType.popup;
            }
            this.info.displayTime = clientVersion.getString("DisplayTime");
            this.info.effectiveDate = clientVersion.getString("EffectiveDate");
            this.info.message = clientVersion.getString("Message");
            this.info.messagePage = clientVersion.getString("MessagePage");
            // Message and MessagePage arrive Base64-encoded and are replaced by their UTF-8
            // decoded text; if decoding throws, info is cleared.
            this.info.message =
               new String(Base64.decode(this.info.message), "UTF-8");
            this.info.messagePage =
               new String(Base64.decode(this.info.messagePage), "UTF-8");

            // DownloadFile is required through getJSONObject, unlike MarketList, where a null
            // result just leaves marketList unset.
            JSONObject downloadFile =
               clientVersion.getJSONObject("DownloadFile");
            this.info.downloadPath = downloadFile.getString("DownloadPath");
            this.info.installPath = downloadFile.getString("InstallPath");
            this.info.fileSize = downloadFile.getString("FileSize");

            JSONArray marketList =
               (JSONArray) this.getJsonValue(clientVersion, "MarketList");
            if (marketList != null) {
               this.info.marketList = new ArrayList();
               for (int i = 0; i < marketList.length(); i++) {
                  MarketInfo marketInfo = new MarketInfo();

                  JSONObject jsonObj = (JSONObject) marketList.get(i);
                  marketInfo.market = jsonObj.getString("Market");
                  marketInfo.activePath = jsonObj.getString("ActivePath");
                  marketInfo.params = jsonObj.getString("Params");
                  // Priority is optional and must be an int; when it is missing or not numeric the
                  // field stays unset and the entry is still added.
                  try {
                     marketInfo.priority =
                        String.valueOf(jsonObj.getInt("Priority"));
                  } catch (Exception ignored) {
                  }
                  this.info.marketList.add(marketInfo);
               }
            }
         }
      } catch (Exception ex) {
         ex.printStackTrace();
         this.info = null;
      }
   }

   public final UpdateInfo getInfo() {
      return this.info;
   }
}
