package cn.obtevel.android.ad;

import java.util.ArrayList;

/*****************************************************
 * Describe the style information.
 *****************************************************/

public final class AdStyle{
	/**
	 * background color
	 */
	private String bgColor = "#ffffffff";
	/**
	 * color of font.
	 */
	private String fgColor = "#ff000000";
	/**
	 * opacity.
	 */
	private int alpha = 255;

	private boolean bgColorSet = false;
	
	private boolean fgColorSet = false;
	
	private boolean alphaSet = false;
	

	/**
	 * items table
	 */
	private ArrayList items = null;
	
	public AdStyle(){
		this.items = new ArrayList();
	}

	/**
	 * Get the alpha.
	 * @return
	 * 		get the alpha.
	 */
	public final int getAlpha(){
		return this.alpha;
	}

	/**
	 * Set the alpha.
	 * @param alpha
	 * 		alpha color.
	 */
	public final void setAlpha(int alpha){
		this.alpha = alpha;
		this.alphaSet = true;
	}

	/**
	 * Set the background color.
	 * @param color
	 * 	background color.
	 */
	public final void setBgColor(String color){
		this.bgColor = color;
		this.bgColorSet = true;
	}
	
	public final String getBgColor(){
		return this.bgColor;
	}
	
	/**
	 * Set the front color
	 * @param fgColor
	 * 		the front color
	 */
	public final void setFgColor(String fgColor){
		this.fgColor = fgColor;
		fgColorSet = true;
	}

	public final boolean isBgColorSet(){
		return bgColorSet;
	}
	
	public final String getFgColor(){
		return fgColor;
	}

	public final boolean isFgColorSet(){
		return fgColorSet;
	}

	/**
	 * @return the alphaSet
	 */
	protected final boolean isAlphaSet() {
		return alphaSet;
	}
	
	/**
	 * Get all items.
	 * @return
	 * 		items.
	 */
	public final ArrayList getItems(){
		return items;
	}
}
