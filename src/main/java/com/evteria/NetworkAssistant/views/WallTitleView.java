/*
 * Draws one of three title bars chosen by mode: 1 is a top title with white text, 2 is a list
 * title with 3G and Wi-Fi close icons, and 3 is a remind title whose icon toggles with checked,
 * plus grey text. Each mode loads only the drawables it draws. All drawing happens in background
 * coordinates and is scaled uniformly by the width ratio. baseRects holds three areas that line up
 * with the icon positions; onMeasure scales them into the package-visible scaledRects. A
 * WallTouchListener built with this view is installed as the touch listener.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.surface.DrawableCache;

	/**
	 * WallTitleView为侧滑中顶部、列表和彩蛋的标题
	 *
	 */
	public class WallTitleView extends View {
		private int bgWidth;
		private int bgHeight;
		private boolean checked;
		private Paint paint;
		private float density;
		float scale = 1.0f;
		private Drawable mainBackground;	
		private Drawable closeIcon3g;
		private Drawable closeIconWifi;
		private Drawable openIcon;
		private Drawable closeIcon;
		private Rect[] baseRects;
		Rect[] scaledRects;
		FloatSettingListener listener;
		//1为顶部标题，2为列表标题，3为彩蛋标题
		int mode;
		private OnTouchListener touchListener=new WallTouchListener(this);
		public WallTitleView(Context context,int mode) {
			super(context);	
			this.mode=mode;
			density = context.getApplicationContext().getResources().getDisplayMetrics().density;
			DrawableCache loader=DrawableCache.getInstance();
			//判断标题的类型
			if(mode==1){
			mainBackground=loader.getDrawable(getContext(), R.drawable.wall_title);
			}
			else if(mode==2){
				mainBackground=loader.getDrawable(getContext(), R.drawable.wall_list_title);
				closeIcon3g=loader.getDrawable(getContext(), R.drawable.wall_3g_little_close);
				closeIconWifi=loader.getDrawable(getContext(), R.drawable.wall_wifi_little_close);
			}
			else if(mode==3){
				mainBackground=loader.getDrawable(getContext(), R.drawable.wall_remind);
				openIcon=loader.getDrawable(getContext(), R.drawable.notification_open);
				closeIcon=loader.getDrawable(getContext(), R.drawable.notification_close);
			}
			// Rect 0 (220–300 dp) covers the open/close icon drawn at 220 dp in mode 3. Rect 1
			// (300–340 dp) covers the 3G icon at 300 dp, and rect 2 (365–405 dp) covers the Wi-Fi
			// icon at 365 dp.
			baseRects = new Rect[] {
					new Rect((int)(220*density),(int)(density*2), (int)(300*density), (int)(density*50)),
					new Rect((int)(300*density),(int)(density*2), (int)(340*density), (int)(density*30)),
					new Rect((int)(365*density),(int)(density*2), (int)(405*density), (int)(density*30)),
			};
			// Separate Rect instances are used so that scaling never overwrites the base
			// coordinates.
			scaledRects = new Rect[] {
					new Rect((int)(220*density),(int)(density*2), (int)(300*density), (int)(density*50)),
					new Rect((int)(300*density),(int)(density*2), (int)(340*density), (int)(density*30)),
					new Rect((int)(365*density),(int)(density*2), (int)(405*density), (int)(density*30)),
				};
			this.setOnTouchListener(touchListener);
			bgWidth = mainBackground.getIntrinsicWidth();
			bgHeight = mainBackground.getIntrinsicHeight();
			paint = new Paint();	
		}
		
		/**
		 * This drops the background and the mode-3 icons without invalidating; onDraw dereferences
		 * mainBackground, so the view must not be drawn again afterwards.
		 */
		public void clearRemindIcons(){
			mainBackground=null;
			openIcon=null;
			closeIcon=null;
		}
		
		/**
		 * The new icon is drawn at its own intrinsic size, with its corner at 300 dp, 6 dp.
		 */
		public void set3gCloseIcon(Drawable drawable){
			this.closeIcon3g=drawable;
			invalidate();
		}	

		public void setListener(FloatSettingListener listener) {
	        this.listener = listener;
		}	
		
		  /**
		   * checked only matters in mode 3, where it chooses between openIcon and closeIcon.
		   */
		  public void setChecked(boolean checked) {
		        this.checked = checked;
		        invalidate();
		  }
		  /**
		   * This drops the background and the mode-2 icons under the same condition as
		   * clearRemindIcons: the view must not be drawn afterwards.
		   */
		  public void clearListIcons(){
			  mainBackground=null;
			  closeIcon3g=null;
			  closeIconWifi=null;
		  }
		  public void setWifiCloseIcon(Drawable drawable){
			  this.closeIconWifi=drawable;
			  invalidate();
		  }
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			int actualWidth = this.getWidth();	
			// Only the width sets the factor, and it is applied to both axes. For example, a 720
			// px background in a 540 px view draws at 0.75.
			float scaleX = actualWidth < bgWidth ? (float) actualWidth/bgWidth : 1.0f;
			canvas.save();
			canvas.scale(Math.min(scaleX, scaleX), Math.min(scaleX, scaleX), 0, 0);	
			mainBackground.setBounds(0, 0, bgWidth, bgHeight);
			mainBackground.draw(canvas);
			if(mode==2){
			canvas.save();
			// At density 2 the 3G icon's top-left corner lands at (600, 12), sized to its
			// intrinsic dimensions.
			closeIcon3g.setBounds((int)(300*density), (int)(6*density), (int)(300*density+closeIcon3g.getIntrinsicWidth()), (int)(density*6+closeIcon3g.getIntrinsicHeight()));
			closeIcon3g.draw(canvas);
			canvas.restore();

			canvas.save();
			closeIconWifi.setBounds(
					(int)(365*density), (int)(6*density),
					(int)(365*density+closeIconWifi.getIntrinsicWidth()), (int)(density*6+closeIconWifi.getIntrinsicHeight()));
			closeIconWifi.draw(canvas);
			canvas.restore();
			}
			//当标题为彩蛋标题时判断
			else if(mode==3){
				canvas.save();
				// When unchecked, the close icon is drawn; when checked, the open icon takes the
				// same spot at 220 dp, 4 dp.
				if(!checked){
					closeIcon.setBounds((int) (220*density), (int) (4*density), (int) (220*density+closeIcon.getIntrinsicWidth()),(int) (4*density+closeIcon.getIntrinsicHeight()));
					closeIcon.draw(canvas);
				}
				else{
					openIcon.setBounds((int) (220*density), (int) (4*density), (int) (220*density+openIcon.getIntrinsicWidth()),(int) (4*density+openIcon.getIntrinsicHeight()));
					openIcon.draw(canvas);
				}
				canvas.restore();
			}
			paint.setAntiAlias(true);			
			paint.setTextAlign(Paint.Align.LEFT);
			// Mode 2 draws no text, only its background and icons.
			if(mode==1){
				paint.setColor(0xffffffff);
				paint.setTextSize(20.0f * density);
				canvas.drawText( getResources().getString(R.string.wallview_text1),(int)(100*density),(int)(density*25),paint);
			}
			else if(mode==3){
				paint.setColor(0xffb1b1b1);
				paint.setTextSize(20.0f * density);
				canvas.drawText( getResources().getString(R.string.wallview_text4),(int)(10*density),(int)(density*30),paint);
			}
			
			// This pops the scale pushed before the background was drawn.
			canvas.restore();
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
			int actualWidth = MeasureSpec.getSize(widthMeasureSpec);
			// An UNSPECIFIED width keeps the previous scale, which starts at 1.
			if (specModeWidth != MeasureSpec.UNSPECIFIED)
				scale = actualWidth < bgWidth ? (float) actualWidth / bgWidth : 1.0f;
			
			int i=0;
			for (Rect rect : scaledRects)
				{
					rect.left = (int) (baseRects[i].left  * scale);
					rect.right = (int) (baseRects[i].right  * scale);
					rect.top = (int) (baseRects[i].top  * scale);
					rect.bottom = (int) (baseRects[i].bottom  * scale);
					i++;
				}		
			
			// The measured height also uses the width factor, so the bar keeps the background's
			// aspect ratio.
			setMeasuredDimension(resolveSize((int)(bgWidth * scale), widthMeasureSpec),
					resolveSize((int)(bgHeight  *  scale), heightMeasureSpec));
		}
	}
