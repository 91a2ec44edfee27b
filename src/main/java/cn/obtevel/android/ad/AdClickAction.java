/*
 * Turns one ad's JSON description into the Intent a click should fire, and provides static helpers
 * that render banner bitmaps. The constructor copies the JSON fields, picks the target kind from
 * ad_type, and maps the action type to a URI scheme and intent action. Launch URIs go through
 * buildLaunchIntent, which can clear the resolvable flag. The static methods scale a content image
 * to the ad size, draw an icon-and-text or text-only banner laid out by ad height, and stamp a
 * logo asset chosen by width bucket. Getters expose the parsed state; the no-argument constructor
 * leaves every field at its null or false default.
 */
package cn.obtevel.android.ad;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONObject;

import unnamed.SdkUtils;

public final class AdClickAction {

	/**
	 * Set to the ACTION_URL value by the JSON constructor; it selects the switch branch that
	 * builds the intent.
	 */
	private String actionType = null; 	
	private String clickUrl = null; 	
	private String targetType = null; 	
	/**
	 * Used as the text extra for mail and SMS intents, not only mail.
	 */
	private String emailBody = null;
	private String emailSubject = null;
	private String appName = null; 		
	private String fileName = null; 	
	private boolean installConfirm = false; 
	private int confirmType = 0; 			
	private boolean autoRun = false; 
	/**
	 * Stays null when no branch produced an intent; getIntent returns it as is.
	 */
	private Intent intent = null; 
	/**
	 * Starts true in the JSON constructor and is cleared only by buildLaunchIntent when resolution
	 * fails.
	 */
	private boolean resolvable = false; 
	private boolean reportClick = false; 

	private AdInfo controller;

	public AdClickAction() {
	}

	/**
	 * Reads fields from the JSON in order, then builds the intent inside a labelled
	 * do-while(false). A break exits that block early when data is missing, leaving intent null.
	 */
	protected AdClickAction(AdInfo controller, JSONObject jsonObject) {
		this.controller = controller;
		resolvable = true;

		
		actionType = ActionType.ACTION_URL.getValue();
		clickUrl = jsonObject.optString("click_url", null);
		int adType = jsonObject.optInt("ad_type", 0);
		// ad_type 0 means an out-of-app target; any other value, not just 1, means a download.
		if (adType == 0) {
			targetType = ActionKind.OUTAPP_UDB.getValue();
		} else {//下载
			targetType = ActionKind.DOWNLOAD.getValue();
		}

		jsonObject.optString("loadingtype", "0");


		emailBody = jsonObject.optString("email_body", null);
		emailSubject = jsonObject.optString("email_subject", null);
		appName = jsonObject.optString("app_name", "");
		
		// Only ad_type 1 gets a file name, so a download ad with ad_type 2 keeps fileName null.
		if (adType == 1) {
			fileName = AdInfo.resolveFileNameOf(controller, clickUrl, appName);
		}
		SdkUtils.logInfo(this, "获取到下载文件名:" + fileName);
		// Confirmation defaults to true when the key is absent, unlike auto_run and report_click.
		installConfirm = jsonObject.optBoolean("install_confirm", true);

		confirmType = jsonObject.optInt("confirm_type", 0);// 默认情况下，confirm_type为0

		autoRun = jsonObject.optBoolean("auto_run", false);
		
		reportClick = jsonObject.optBoolean("report_click", false);
		

		Intent anIntent = null;
		build:
		do {
			if (actionType == null) {
				SdkUtils.logError(controller, "Invalid action type!"); 
				break;
			}

			String intentUri = null;
			String contentKey = null;
			String action = null;

			ActionType type = ActionType.fromValue(actionType);
			// Branches on the enum ordinal, so reordering ActionType constants would change which
			// branch runs. A break inside a case leaves only the switch; the null intentUri check
			// below then ends the block.
			switch (type.ordinal()) {
			case 0:
			case 5:
				if (clickUrl == null) {
					SdkUtils.logError(controller, "URL is null!"); 
					break;
				}
				intentUri = clickUrl;
				action = Intent.ACTION_VIEW;
				break;
			case 4:
				action = Intent.ACTION_SENDTO;
				if (clickUrl == null) {
					SdkUtils.logError(controller, "Mail destination is null!"); 
					break;
				}
				// The destination is prefixed with a scheme so the SENDTO intent targets a mail
				// composer; SMS, tel and geo below do the same with their own schemes.
				intentUri = "mailto:" + clickUrl;
				contentKey = Intent.EXTRA_TEXT;
				break;
			case 3:
				action = Intent.ACTION_SENDTO;
				if (clickUrl == null) {
					SdkUtils.logError(controller, "SMS destination is null!"); 
					break;
				}
				intentUri = "smsto:" + clickUrl;
				contentKey = "sms_body";
				break;
			case 6:
				if (clickUrl == null) {
					SdkUtils.logError(controller, "TEL number is null!"); 
					break;
				}
				intentUri = "tel:" + clickUrl;
				action = Intent.ACTION_DIAL;
				break;
			case 2:
				if (clickUrl == null) {
					SdkUtils.logError(controller, "Map data is null!"); 
					break;
				}
				intentUri = "geo:" + clickUrl;
				action = Intent.ACTION_VIEW;
				break;

			case 7:
			case 8:
				if (clickUrl == null) {
					SdkUtils.logError(controller, "URL is null!");
					break;
				}
				intentUri = clickUrl;
				action = Intent.ACTION_VIEW;
				break;
			case 9:
				if(clickUrl == null){
					SdkUtils.logError(controller, "URL is null!");
					break;
				}
				intentUri = clickUrl;
				Uri uri = Uri.parse(intentUri);
				if(uri != null){
					anIntent = buildLaunchIntent(uri);
					// Leaves the whole labelled block, skipping the generic intent construction,
					// because buildLaunchIntent has already produced the finished intent.
					break build;
				}
				break;
			default:
				SdkUtils.logError(controller, "非法的点击动作类型");
				break;
			}

			if (intentUri == null) {
				break;
			}

			Uri uri = Uri.parse(intentUri);
			if (uri != null) {
				SdkUtils.logInfo(controller, "Intent uri:" + uri.toString());
				anIntent = new Intent(action, uri);
				// NEW_TASK is added because the intent may be started from a non-Activity context.
				anIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// contentKey is set only by the mail and SMS branches, so the body is attached
				// only to those intents.
				if (emailBody != null && contentKey != null) {
					anIntent.putExtra(contentKey, emailBody);
				}
				if (emailSubject != null && actionType.equals(ActionType.ACTION_MAIL.getValue())) {
					anIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
				}
			} else {
				SdkUtils.logError(controller, "创建操作url失败..."); 
			}
		} while (false);

		intent = anIntent;
	}

	
	private Intent buildLaunchIntent(Uri uri){
		Intent anIntent = null;
		
		SdkUtils.logInfo(controller, "Launch App Uri = " + uri);
		
		String scheme = uri.getScheme();
		if("umoblaunchapp".equalsIgnoreCase(scheme)){//本地App启动模式
			String pkgName = uri.getHost();
			String activityName = uri.getPath();
			String queryParams = uri.getQuery();
			SdkUtils.logVerbose(this, "pkgName: " + pkgName + "activityName: " + activityName + "queryParams: " + queryParams );
			if(pkgName == null || pkgName.equals("")){
				SdkUtils.logError(controller, "Package name is null or empty.");
				return null;
			}else{
				if(activityName != null && !activityName.equals("")){
					SdkUtils.logVerbose(controller, "Activity is not null");
					// getPath keeps the leading slash, so "/r.S" becomes "r.S" before it is used
					// as the class name.
					activityName = activityName.substring(1);
					
					anIntent = new Intent();
					anIntent.setComponent(new ComponentName( pkgName, activityName));
					
				}else{
					SdkUtils.logVerbose(controller, "Activity is null");
					
					anIntent = AdInfo.getContext(controller).getPackageManager().getLaunchIntentForPackage(pkgName);
					if(anIntent != null){
						// setFlags replaces any flags the launch intent carried with NEW_TASK
						// alone; the explicit-component path adds no flags.
						anIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					
				}
				if(anIntent != null && queryParams != null && !queryParams.equals("")){
					SdkUtils.logInfo(controller, "QueryParams : " + queryParams);
					String params[] = queryParams.split("&");
					for(String param : params){
						// The limit of 2 splits only at the first '=', so "a=1=2" yields key a and
						// value "1=2".
						String kv[] = param.split("=", 2);
						anIntent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
					}
				}
			}
			
		}else{
			anIntent = new Intent(Intent.ACTION_VIEW,uri);
		}
		
		Context context = AdInfo.getContext(controller);
		// Resolution uses MATCH_DEFAULT_ONLY. When nothing matches, resolvable becomes false but
		// the unresolved intent is still returned.
		ResolveInfo info = anIntent == null ? null : context.getPackageManager().resolveActivity(anIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if(info == null){
			resolvable = false;
		}else if(info.activityInfo != null && !info.activityInfo.exported
				&& context.getPackageName().equals(info.activityInfo.packageName)){
			SdkUtils.logError(controller, "Activity is not exported.");
			resolvable = false;
			return null;
		}
		
		
		return anIntent;
	}
	
	
	/**
	 * Scales without filtering to the ad width bucket and height, then copies to a mutable
	 * ARGB_8888 bitmap so it can back a Canvas, as drawLogo does. Any exception yields null.
	 */
	protected static Bitmap scaleToScreen(Bitmap contentImg, Context context) {
		Bitmap scaledbitmap = null;
		try {
			Bitmap scaled = Bitmap.createScaledBitmap(contentImg,
					DeviceInfo.getInstance().getAdWidthBucket(context),
					DeviceInfo.getInstance().getAdHeight(context), false);

			Bitmap resultImage = scaled.copy(Config.ARGB_8888, true);
			
			scaledbitmap = resultImage;
		} catch (Exception e) {
		}
		return scaledbitmap;
	}

	/**
	 * Draws the content image at its own size at the origin, then the resized icon and up to two
	 * lines of wrapped text beside it. Missing inputs or any drawing failure surface as a plain
	 * Exception.
	 */
	protected static Bitmap drawIconWithText(Bitmap contentImg,
			Bitmap iconImg, String text, long color, Context context) throws Exception {
		if (contentImg == null || iconImg == null || text == null
				|| text.length() <= 0) {
			
			throw new Exception("广告信息不完整");
		}

		int adWidth = DeviceInfo.getInstance().getAdWidthBucket(context);
		int adHeight = DeviceInfo.getInstance().getAdHeight(context);

		Bitmap resultImage = Bitmap
				.createBitmap(adWidth, adHeight, Config.ARGB_8888);

		Canvas canvas = new Canvas(resultImage);

		canvas.drawBitmap(contentImg, 0, 0, null);

		float iconLeft = 0;
		float iconTop = 0;
		float contentTop = 0;
		float fontSize = 0;
		float maxEnLineSize = 0;// 最大英文显示字符数

		float maxCnLineSize = 0;// 最大中文显示字符数
		float leftPadding = 8;
		float textLeft = 0;

		try {
			int length = text.length();
			String subStr = "";

			Paint paint = new Paint();
			// The cast keeps the low 32 bits as the ARGB colour; alpha is then forced to opaque.
			paint.setColor((int) color);
			paint.setAlpha(255);
			paint.setAntiAlias(true);

			Vector<String> result = new Vector<String>();
			Bitmap resizedBitmap = null;

			// Each height gets its own icon size, padding and font. For adHeight 50 and width 320:
			// icon 42, iconLeft 6, textLeft 8, font 18, so floor((320-42-6-8-18)/18)=13 wide
			// characters per line.
			if (adHeight == 38) {
				resizedBitmap = Bitmap.createScaledBitmap(iconImg, 40 - 8,
						40 - 8, false);
				iconLeft = leftPadding - 3;
				// Integer arithmetic centres the icon; for height 38 it is (38-32)/2=3.
				iconTop = (adHeight - resizedBitmap.getHeight()) / 2;
				contentTop = adHeight / 2;
				fontSize = 12;
				textLeft = 5;
				maxCnLineSize = (int) Math.floor((adWidth
						- resizedBitmap.getWidth() - iconLeft - textLeft - fontSize)
						/ fontSize);// 最大中文显示字符数
				maxEnLineSize = maxCnLineSize;
			} else if (adHeight == 50) {
				resizedBitmap = Bitmap.createScaledBitmap(iconImg, 48 - 6,
						48 - 6, false);
				iconLeft = leftPadding - 2;
				iconTop = (adHeight - resizedBitmap.getHeight()) / 2;
				contentTop = adHeight / 2;
				fontSize = 18;
				textLeft = 8;
				maxCnLineSize = (int) Math.floor((adWidth
						- resizedBitmap.getWidth() - iconLeft - textLeft - fontSize)
						/ fontSize);// 最大中文显示字符数
				maxEnLineSize = maxCnLineSize;
			} else if (adHeight == 75) {
				resizedBitmap = Bitmap.createScaledBitmap(iconImg, 72 - 9,
						72 - 9, false);
				iconLeft = leftPadding;
				iconTop = (adHeight - resizedBitmap.getHeight()) / 2;
				contentTop = adHeight / 2;
				fontSize = 24;
				textLeft = 12;
				maxCnLineSize = (int) Math.floor((adWidth
						- resizedBitmap.getWidth() - iconLeft - textLeft - fontSize)
						/ fontSize);// 最大中文显示字符数
				maxEnLineSize = maxCnLineSize;
			} else {
				
				resizedBitmap = Bitmap.createScaledBitmap(iconImg, 96 - 12,
						96 - 12, false);
				iconLeft = leftPadding;
				iconTop = (adHeight - resizedBitmap.getHeight()) / 2;
				contentTop = (adHeight / 2);
				fontSize = 32;
				textLeft = 15;
				maxCnLineSize = (int) Math.floor((adWidth
						- resizedBitmap.getWidth() - iconLeft - textLeft - fontSize)
						/ fontSize);// 最大中文显示字符数
				maxEnLineSize = maxCnLineSize;
			}

			canvas.drawBitmap(resizedBitmap, iconLeft, iconTop, null);
			
			paint.setTextSize(fontSize);
			paint.setTypeface(Typeface.create("宋体", Typeface.NORMAL));

			int curLineSize = 0;
			
			// ASCII characters take one unit of width, others two
			for (int i = 0; i < length; i++) {
				char ch = text.charAt(i);
				if (ch >= 0 && ch <= 127) {
					
					int holderChar = 1;
					curLineSize += holderChar;
				} else {
					int holderChar = 2;
					curLineSize += holderChar;
				}

				// The line budget is twice the wide-character count, for example 26 units. On
				// overflow the finished segment is stored and the count restarts at the current
				// character's width. That character is then appended to the new segment.
				if (curLineSize > maxEnLineSize * 2) {
					result.add(subStr);
					subStr = "";
					curLineSize = (ch >= 0 && ch <= 127) ? 1 : 2;
				}

				if (curLineSize <= maxEnLineSize * 2 && i < length - 1) {
					subStr += ch;
				}

				// The last character closes the final segment, so any text that fits in one line
				// leaves exactly one entry in result.
				if (curLineSize <= maxEnLineSize * 2 && i == length - 1) {
					subStr += ch;
					result.add(subStr);
				}
			}

			// With two or more segments, two baselines are drawn; for height 50 and font 18 they
			// fall at 25-5=20 and 25+18+1=44. A single segment draws the whole text at 25+9=34.
			if (result.size() > 1) {
				canvas.drawText(result.get(0),
						iconLeft + resizedBitmap.getWidth() + textLeft,
						contentTop - 5, paint);

				String drawline = "";
				if (result.size() > 2) {
					
					
					// When there are three or more segments, only two are shown: the second drops
					// its last two characters and gains "..". A second segment shorter than two
					// characters makes substring throw, which the catch reports as a generic
					// failure.
					drawline = result.get(1)
							.substring(0, result.get(1).length() - 2)
							+ "..";
				} else {
					drawline = result.get(1);
				}
				canvas.drawText(drawline,
						iconLeft + resizedBitmap.getWidth() + textLeft,
						contentTop + fontSize + 1, paint);
			} else {
				canvas.drawText(text, iconLeft + resizedBitmap.getWidth()
						+ textLeft, contentTop + fontSize / 2, paint);
			}
		} catch (Exception e) {
		
			throw new Exception("icontext广告组装失败");
		}
		
		return resultImage;
	}

	/**
	 * Draws text-only banners the same way as drawIconWithText without an icon, into an RGB_565
	 * bitmap. For height 38 and width 240 the budget is floor((240-12-5)/12)=18 wide characters,
	 * that is 36 units.
	 */
	protected static Bitmap drawTextBanner(Bitmap contentImg, String text,
			long color, Context context) throws Exception {
		if (contentImg == null || text == null || text.length() <= 0) {
		
			throw new Exception("广告信息不完整");
		}

		try {
			int adWidth = DeviceInfo.getInstance().getAdWidthBucket(context);
			int adHeight = DeviceInfo.getInstance().getAdHeight(context);

			Bitmap resultImage = Bitmap
					.createBitmap(adWidth, adHeight, Config.RGB_565);

			Canvas canvas = new Canvas(resultImage);

			canvas.drawBitmap(contentImg, 0, 0, null);

			float leftPadding = 0;
			float topPadding = 0;
			float fontSize = 0;
			float maxEnLineSize = 0;// 最大英文显示字符数

			float maxCnLineSize = 0;// 最大中文显示字符数

			int length = text.length();
			
			
			Paint paint = new Paint();
			paint.setColor((int) color);
			paint.setAlpha(255);
			paint.setAntiAlias(true);

			
			

			if (adHeight == 38) {
				leftPadding = 5;
				topPadding = adHeight / 2;
				fontSize = 12;

				maxCnLineSize = (int) Math.floor((adWidth - 12 * 1 - leftPadding)
						/ 12);// 最大中文显示字符数
				maxEnLineSize = maxCnLineSize;
			} else if (adHeight == 50) {
				leftPadding = 8;
				topPadding = adHeight / 2;
				fontSize = 18;

				maxCnLineSize = (int) Math.floor((adWidth - 18 * 1 - leftPadding)
						/ 18);// 最大中文显示字符数
				maxEnLineSize = maxCnLineSize;
			} else if (adHeight == 75) {
				leftPadding = 12;
				topPadding = adHeight / 2;
				fontSize = 24;

				maxCnLineSize = (int) Math.floor((adWidth - 24 * 1 - leftPadding)
						/ 24);// 最大中文显示字符数
				maxEnLineSize = maxCnLineSize;
			} else {
				leftPadding = 15;
				topPadding = adHeight / 2;
				fontSize = 32;

				
				maxCnLineSize = (int) Math.floor((adWidth - 32 * 1 - leftPadding)
						/ 32);// 最大中文显示字符数
				maxEnLineSize = maxCnLineSize;
			}

			paint.setTextSize(fontSize);
			paint.setTypeface(Typeface.create("宋体", Typeface.NORMAL));

			Vector<String> result = new Vector<String>();
			String subStr = "";
			int curLineSize = 0;
			// ASCII characters take one unit of width, others two
			for (int i = 0; i < length; i++) {
				char ch = text.charAt(i);
				if (ch >= 0 && ch <= 127) {
					int holderChar = 1;
					curLineSize += holderChar;
				} else {
					int holderChar = 2;
					curLineSize += holderChar;
				}

				if (curLineSize > maxEnLineSize * 2) {
					result.add(subStr);
					subStr = "";
					// On overflow this subtracts the budget instead of restarting at the character
					// width, carrying the overshoot. With a budget of 26, a wide character at 25
					// gives 27, which then drops to 1.
					curLineSize -= maxEnLineSize * 2;
				}

				if (curLineSize <= maxEnLineSize * 2 && i < length - 1) {
					subStr += ch;
				}

				if (curLineSize <= maxEnLineSize * 2 && i == length - 1) {
					subStr += ch;
					result.add(subStr);
				}
			}

			if (result.size() > 1) {
				canvas.drawText(result.get(0), leftPadding, topPadding - 5,
						paint);

				String drawline = "";
				if (result.size() > 2) {
					drawline = result.get(1)
							.substring(0, result.get(1).length() - 2)
							+ "..";
				} else {
					drawline = result.get(1);
				}
				canvas.drawText(drawline, leftPadding, topPadding + fontSize
						+ 1, paint);
			} else {
				canvas.drawText(text, leftPadding, topPadding + fontSize / 2,
						paint);
			}

			return resultImage;
		} catch (Exception e) {
		
			throw new Exception("text广告组装失败");
		}
	}

	/**
	 * Logs and returns null when the asset cannot be opened or decoded; errors while closing the
	 * stream are only logged.
	 */
	private static Bitmap loadAssetBitmap(String fileName, Context context) {

		Bitmap image = null;
		AssetManager mngr = context.getAssets();
		InputStream in = null;

		try {
			in = mngr.open(fileName);
			image = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Log.d("UMOBSDK", "load " + fileName + " error");
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				Log.d("UMOBSDK", "asset stream close error");
			}
		}
		return image;
	}

	/**
	 * Picks the logo asset and size from the device width bucket, but positions it with the passed
	 * adWidth and adHeight. At bucket 320 on a 320x50 ad, the logo is drawn at (275, 33). The
	 * asset is drawn unscaled; logoWidth and logoHeight only set its offset from the bottom-right
	 * corner.
	 */
	protected static void drawLogo(Bitmap contentImg, int adWidth, int adHeight,
			Context context) {
		if (contentImg != null) {
			Bitmap logoImg = null;
			Canvas canvas = new Canvas(contentImg);
			String fileName = null;
			int logoWidth = 0;
			int logoHeight = 0;
			if (DeviceInfo.getInstance().getAdWidthBucket(context) <= 240) {
				fileName = "logo240.png";
				logoWidth = 40;
				logoHeight = 15;
			} else if (DeviceInfo.getInstance().getAdWidthBucket(context) <= 320) {
				fileName = "logo320.png";
				logoWidth = 45;
				logoHeight = 17;
			} else if (DeviceInfo.getInstance().getAdWidthBucket(context) <= 480) {
				fileName = "logo480.png";
				logoWidth = 60;
				logoHeight = 22;
			} else {
				fileName = "logo640.png";
				logoWidth = 70;
				logoHeight = 25;
			}
			logoImg = loadAssetBitmap(fileName, context);
			// Drawing needs contentImg to be mutable, such as the copy returned by scaleToScreen.
			canvas.drawBitmap(logoImg, adWidth - logoWidth, adHeight - logoHeight,null);
		}
	}

	protected final String getActionType() {
		return actionType;
	}

	protected final String getClickUrl() {
		return clickUrl;
	}

	protected final String getTargetType() {
		return targetType;
	}

	protected final String getAppName() {
		return appName;
	}

	protected final boolean isInstallConfirm() {
		return installConfirm;
	}

	protected final int getConfirmType() {
		return confirmType;
	}

	/**
	 * Returns null when the JSON lacked the data the selected action needed.
	 */
	protected final Intent getIntent() {
		return intent;
	}
	
	/**
	 * False when the launch intent could not be resolved or pointed at a non-exported activity of
	 * this app; the no-argument constructor also leaves it false.
	 */
	protected final boolean isResolvable(){
		return resolvable;
	}

	/**
	 * Non-null only for ad_type 1.
	 */
	protected final String getFileName() {
		return fileName;
	}

}
