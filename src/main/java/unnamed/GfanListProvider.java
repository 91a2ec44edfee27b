/*
 * Loads pages of recommended products from a store API that exchanges XML wrapped in gzip, a
 * CipherEngine cipher and Base64 text. buildParams builds the XML query from page size, start
 * position, the SDK level and the screen size. requestData compresses, encrypts and encodes that
 * query, posts it, and reverses the three steps on the reply. parseResponse turns product elements
 * into GfanAppInfo objects whose download URL stays empty until GfanAppInfo fetches it. The static
 * helpers do the same wrapping for GfanAppInfo, and the static total holds the product count from
 * the last parsed reply.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Display;

import com.evteria.extendtool.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.xmlpull.v1.XmlPullParser;

final class GfanListProvider extends AppListLoader2 {
   /**
    * Set from the products element's total_size attribute in parseResponse and read by
    * getTotalCount; shared by every instance.
    */
   public static int total;

   public GfanListProvider(Context context) {
      super(context);
   }

   /**
    * Sends through HttpHelper.sendRequest with a fixed User-Agent and returns the UTF-8 body only
    * for status 200; otherwise, or on any exception, null.
    */
   private String postRequest(Context context, String url, byte[] data) {
      String contentTxt = null;
      try {
         HttpRequest request =
            HttpRequest.create(url, HttpMethod.POST, data, null);
         request.setHeader("User-Agent", "Nexus One/2.2/OpenClient/0.4.6/1169");
         HttpReply reply = HttpHelper.sendRequest(context, request);
         if (reply.getStatusCode() == 200) {
        	byte[] content = reply.getContent();
        	contentTxt = new String(content, "utf-8");
         }
      } catch (Exception ex) {
    	  ex.printStackTrace();
      }
      return contentTxt;
   }

   /**
    * Steps: UTF-8 bytes, then gzip, then CipherEngine.encrypt with the fixed key bytes, then
    * Base64 text; null if any step throws.
    */
   static String compressEncrypt(String param) {
      String paramGZEnrypt = null;
      try {
         byte[] key = "GFAN_KEY_PLACEHOLDER".getBytes();
         ByteArrayOutputStream out1 = new ByteArrayOutputStream();
         GZIPOutputStream gzout = new GZIPOutputStream(out1);
         gzout.write(param.getBytes("UTF-8"));
         gzout.flush();
         // close writes the gzip trailer, so toByteArray must come after it or the compressed data
         // would be incomplete.
         gzout.close();
         out1.close();
         CipherEngine engine = new CipherEngine();
         byte[] encrypted = engine.encrypt(out1.toByteArray(), key);
         paramGZEnrypt = Base64.encode(encrypted);
      } catch (Exception ignored) {
      }
      return paramGZEnrypt;
   }

   /**
    * Inverse of compressEncrypt: Base64 decode, decrypt with the same key bytes, gunzip in
    * 4096-byte chunks, then UTF-8 decode; null if any step throws.
    */
   static String decryptDecompress(String param) {
      String sendData = null;
      try {
         byte[] key = "GFAN_KEY_PLACEHOLDER".getBytes();
         ByteArrayOutputStream out1 = new ByteArrayOutputStream();
         byte[] dataDecrypted =
            new CipherEngine().decrypt(Base64.decode(param), key);
         out1.write(dataDecrypted);
         GZIPInputStream gzin =
            new GZIPInputStream(
               new ByteArrayInputStream(out1.toByteArray()));
         ByteArrayOutputStream out2 = new ByteArrayOutputStream();
         byte[] tmpBuffer = new byte[4096];
         while (true) {
            // read returns -1 at end of stream; a count of 0 writes nothing and the loop
            // continues.
            int tmp = gzin.read(tmpBuffer);
            if (tmp < 0) {
               break;
            }
            out2.write(tmpBuffer, 0, tmp);
         }
         byte[] bs3 = out2.toByteArray();
         sendData = new String(bs3, "UTF-8");
      } catch (Exception exception) {
      }
      return sendData;
   }

   @Override
   protected final int getTotalCount() {
      return total;
   }

   // build the XML request for a page of recommended products
   @Override
   protected final String buildParams(int pageSize, int pageNo) {
      // The screen is sent as width#height in pixels, for example 480#800.
      Display display = DisplayUtil.getDisplay(context);
      DisplayMetrics metrics = new DisplayMetrics();
      display.getMetrics(metrics);

      StringBuffer stringBuffer = new StringBuffer();
      stringBuffer.append("<request>");
      stringBuffer.append("<size>");
      stringBuffer.append(pageSize);
      stringBuffer.append("</size>");
      stringBuffer.append("<start_position>");
      // The second argument is written as start_position, so it is a start position and not a page
      // number.
      stringBuffer.append(pageNo);
      stringBuffer.append("</start_position>");
      stringBuffer
         .append("<platform>"
            + NetStats.getSystemProperty("ro.build.version.sdk")
            + "</platform>");
      stringBuffer.append("<screen_size>");
      stringBuffer.append(metrics.widthPixels + "#" + metrics.heightPixels);
      stringBuffer.append("</screen_size>");
      stringBuffer.append("<type>702</type>");
      stringBuffer.append("<match_type>1</match_type>");
      stringBuffer.append("</request>");
      // For size 10 and position 0 on a 480x800 screen this gives
      // <request><size>10</size><start_position>0</start_position><platform>…</platform><screen_size>480#800</screen_size><type>702</type><match_type>1</match_type></request>,
      // which is also logged.
      String debugInfo = stringBuffer.toString();
      DebugLog.log(debugInfo);
      return debugInfo;
   }

   // send the query request to GFan store
   @Override
   protected final String requestData(byte[] data) {
      String responseTxt = null;

      // Same key and wrapping as compressEncrypt, applied to the raw request bytes, which are the
      // query text from buildParams.
      byte[] keys = "GFAN_KEY_PLACEHOLDER".getBytes();

      try {
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         GZIPOutputStream gzipOS = new GZIPOutputStream(baos);

         gzipOS.write(data);
         gzipOS.flush();
         // Closing finishes the gzip stream so that baos holds the complete compressed data.
         gzipOS.close();
         baos.close();

         CipherEngine cipher = new CipherEngine();
         byte[] encrypted = cipher.encrypt(baos.toByteArray(), keys);
         String encode = Base64.encode(encrypted);
         // Any failure from here on, including a reply that does not decode, decrypt or gunzip,
         // ends in the catch and returns null.
         String encryptedData =
            postRequest(context, "http://api.gfan.com/market/api/getRecommendProducts",
               encode.getBytes("UTF-8"));

         cipher = new CipherEngine();
         byte[] decrypted =
            cipher.decrypt(Base64.decode(encryptedData), keys);
         baos = new ByteArrayOutputStream();
         baos.write(decrypted);

         GZIPInputStream gzipIS =
            new GZIPInputStream(new ByteArrayInputStream(baos.toByteArray()));
         ByteArrayOutputStream decompressed = new ByteArrayOutputStream();
         byte[] fragment = new byte[4096];

         while (true) {
            int chunkLength = gzipIS.read(fragment);
            if (chunkLength >= 0) {
               decompressed.write(fragment, 0, chunkLength);
            } else {
               break;
            }
         }

         byte[] response = decompressed.toByteArray();
         responseTxt = new String(response, "UTF-8");
      } catch (Exception e) {
    	  responseTxt = null;
    	  e.printStackTrace();
      }

      return responseTxt;
   }

   @Override
   protected final ArrayList parseResponse(String response) {
      // Products parsed before an error are still returned.
      ArrayList products = new ArrayList();
      XmlPullParser xmlParser = Xml.newPullParser();
      
      try {
         xmlParser.setInput(new StringReader(response));
         // Event 1 is END_DOCUMENT and 2 is START_TAG; only start tags are inspected.
         for (int event = xmlParser.getEventType(); event != 1; event =
            xmlParser.next()) {
            switch (event) {
               case 2:
                  String eleName = xmlParser.getName();
                  if ("products".equals(eleName)) {
                	// A missing or non-numeric total_size throws and ends the parse.
                	String totalSizeStr = xmlParser.getAttributeValue(null, "total_size");
                     total =
                        Integer.parseInt(totalSizeStr);
                  }
                  if ("product".equals(eleName)) {
                     GfanAppInfo appInfo = new GfanAppInfo();
                     // the p_id, i.e. product ID is used as label
                     String pId = xmlParser.getAttributeValue(null, "p_id");						
                     // GfanAppInfo.getApkUrl reads the product ID back from the label to fetch the
                     // download link.
                     appInfo.setLabel(pId);
                     String packageName =
                        xmlParser.getAttributeValue(null, "packagename");
                     appInfo.setPackageName(packageName);
                     String iconUrl =
                        xmlParser.getAttributeValue(null, "icon_url");
                     appInfo.setIconUrl(iconUrl);
                     // The cache path is derived from the package name, so the package name must
                     // be set first.
                     appInfo.setLocalPath(getCacheFile(context,
                        appInfo.getPackageName()).getAbsolutePath());
                     String aName = xmlParser.getAttributeValue(null, "name");
                     appInfo.setName(aName);
                     appInfo.setVersionName(xmlParser.getAttributeValue(null, ""));
                     String shortDesc = xmlParser.getAttributeValue(null, "short_description");
                     appInfo.setShortDesc(shortDesc);
                     // An empty APK URL makes GfanAppInfo.getApkUrl fetch the link using the
                     // product ID.
                     String apkUrl = "";
                     appInfo.setApkUrl(apkUrl);
                     String fileSizeStr = xmlParser.getAttributeValue(null, "app_size");
                     // app_size must be present and numeric, or the parse stops and this product
                     // is dropped.
                     appInfo.setSize(Long.parseLong(fileSizeStr));
                     String authorStr = xmlParser.getAttributeValue(null, "author_name");
                     // The author name is stored as the detail text.
                     appInfo.setDetail(authorStr);
                     products.add(appInfo);
                  }
                  break;
               default:
                  break;
            }
         }
      } catch (Exception ex) {
    	  ex.printStackTrace();
      }
      return products;
   }
}
