package cn.obtevel.android.ad;

import android.graphics.Rect;

import org.json.JSONObject;

import unnamed.SdkUtils;

/*****************************************************
 * 表示从服务器返回中解析出来的广告内容条目，包括文 本流、资源url。
 *****************************************************/

public final class AdItem{
	
	/**
	 * the ad item type, values in {@link ResourceType}.
	 */
	private String type = null;
	/**
	 * url of resource
	 */
	private String srcUrl = null;
	/**
	 * md5 of the resource url, or the raw content
	 */
	private String imageContent = null;
	/**
	 * background color
	 */
	private String bgColor = null;
	/**
	 * forground color
	 */
	private String fgColor = null;
	/**
	 * background transparency
	 */
	private int transparent = 100;
	/**
	 * ad content
	 */
	private String content = null;
	/**
	 * ad action type
	 */
	private int actionType = 0;
	/**
	 * resources data bytes
	 */
	private byte[] imageBytes = null;
	/**
	 * holder for a view
	 */
	private AdContentView webView = null;
	private AdInfo adInfo;

	/**
	 * Construct the ad item via a json object.
	 * 
	 * @param adInfo
	 * 		ad information.
	 * @param obj
	 * 		ad json data
	 */
	protected AdItem(AdInfo adInfo, JSONObject obj){
		try{
			this.adInfo = adInfo;
			int icW = 0, icH = 0;
			
			icW += DeviceInfo.getInstance().getAdWidthBucket(AdInfo.getContext(this.adInfo));
			icH += DeviceInfo.getInstance().getAdHeight(AdInfo.getContext(this.adInfo));
			
			Rect rect = new Rect(scaleToDensity(0), scaleToDensity(0), scaleToDensity(icW), scaleToDensity(icH));
			
			if (obj.optInt("mat_type") == 0) {
				this.type = ResourceType.TEXTICON.getValue();
			} else {
				this.type = ResourceType.IMAGE.getValue();
			}
			if (this.type != null) {
				JSONObject jo = null;
				String md5_value = null;
				switch (ResourceType.fromValue(this.type).ordinal()) {
				case 0:
					// banner image
					if (obj.optString("banner_src", null) == null) {
						throw new Exception("读取资源url失败!!");
					}
					md5_value = SdkUtils.md5(obj.optString("banner_src", null));
					imageContent = md5_value;
					srcUrl = obj.optString("banner_src", null);
					break;
				case 1:
					// text with icon
					jo = obj.optJSONObject("style");
					if (jo != null) {
						bgColor = jo.optString("bg_color", null);
						if (!SdkUtils.isValidColor(bgColor)) {
							SdkUtils.logError(this, "颜色代码无法识别..." + bgColor);
							bgColor = null;
						}
						fgColor = jo.optString("fg_color", null);
						if (!SdkUtils.isValidColor(fgColor)) {
							SdkUtils.logError(this, "颜色代码无法识别..." + fgColor);
							fgColor = null;
						}
						transparent = (int) jo.optInt("transparent", -1);
					}
					if (obj.optString("icon_src", null) == null) {
						throw new Exception("读取资源url失败!!");
					}
					md5_value = SdkUtils.md5(obj.optString("icon_src", null));
					imageContent = md5_value;
					srcUrl = obj.optString("icon_src", null);
					content = obj.optString("content", null);
					break;
				case 2:
					// text only
					jo = obj.optJSONObject("style");
					if (jo != null) {
						bgColor = jo.optString("bg_color", null);
						if (!SdkUtils.isValidColor(bgColor)) {
							SdkUtils.logError(this, "颜色代码无法识别..." + bgColor);
							bgColor = null;
						}

						fgColor = jo.optString("fg_color", null);
						if (!SdkUtils.isValidColor(fgColor)) {
							SdkUtils.logError(this, "颜色代码无法识别..." + fgColor);
							fgColor = null;
						}
						transparent = (int) jo.optInt("transparent", -1);
					}
					content = obj.optString("content", null);
					break;
				case 3:
					imageContent = obj.optString("$", null);
					break;

				default:
					throw new Exception("资源描述类型有误, viewType = " + this.type);
				}
			}
		}catch (Throwable t){
			throw sneakyThrow(t);
		}
	}

	/**
	 * Convert the pixels to the current device density.
	 * @param pixels
	 * pixels desired
	 * @return the density pixels
	 */
	private int scaleToDensity(int pixels){
		return (int)(pixels * DeviceInfo.getInstance().getDensity(AdInfo.getContext(this.adInfo)));
	}
	
	/**
	 * Get ad item's type.
	 * @return
	 * ad item's type.
	 */
	public final String getType(){
		return this.type;
	}
	
	/***
	 * Set the transparent
	 * @param transparent
	 */
	protected final void setTransparent(int transparent){
		this.transparent = transparent;
	}

	public final void setWebView(AdContentView webView){
		this.webView = webView;
	}

	/**
	 * Set the background color.
	 * @param bgColor
	 * 		color value.
	 */
	protected final void setBgColor(String bgColor){
		this.bgColor = bgColor;
	}
	
	/**
	 * Get the background color.
	 * @return
	 * 		color string.
	 */
	protected final String getBgColor(){
		return this.bgColor;
	}
	
	/**
	 * Set the image data as bytes array.
	 * @param imageData
	 * 		image data in bytes array. 
	 */
	public final void setImageBytes(byte[] imageData){
		this.imageBytes = imageData;
	}

	public final String getImageContent(){
		return this.imageContent;
	}
	
	public final void setActionType(int actionType){
		this.actionType = actionType;
	}
	
	protected final void setFgColor(String fgColor) {
		this.fgColor = fgColor;
	}

	protected final int getTransparent() {
		return this.transparent;
	}

	/**
	 * @return the fgColor
	 */
	protected final String getFgColor() {
		return fgColor;
	}
	
	/**
	 * get the content.
	 * @return
	 */
	public final String getContent(){
		return this.content;
	}
	
	/**
	 * Get the image bytes array.
	 * @return
	 * 		image data in bytes array.
	 */
	public final byte[] getImageBytes(){
		return this.imageBytes;
	}

	public final int getActionType(){
		return this.actionType;
	}

	/**
	 * get the web view view holder.
	 * @return
	 * 		the view.
	 */
	public final AdContentView getWebView(){
		return this.webView;
	}
	
	/**
	 * get the src url.
	 * 
	 * @return
	 * 		the url of the resource.
	 */
	protected final String getSrcUrl(){
		return this.srcUrl;
	}

	/**
	 * Rethrows the given throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
