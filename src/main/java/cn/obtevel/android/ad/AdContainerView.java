/*
 * Builds a RelativeLayout holding one ad's content. create makes the container, and bind walks the
 * AdInfo material items, turning each into an image, text or text-with-icon view, or taking the
 * item's own web view. Every built view gets top-left, wrap-content layout params and is queued in
 * a holder on the ViewAddTask renderer, which callers read through getRenderer. Bitmaps made
 * during building are kept in a list so clearResources can recycle them. One item that yields no
 * view makes bind throw, clear everything and report failure; after clearResources both lists are
 * null, so the container cannot be bound again.
 */
package cn.obtevel.android.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.obtevel.android.ad.ui.AdRenderView;
import cn.obtevel.android.ad.ui.BackgroundBitmaps;

import java.util.Vector;

import unnamed.ImageViewBuilder;
import unnamed.SdkUtils;

/**
 * 广告容器，用于构建广告视图
 */
public final class AdContainerView extends RelativeLayout {
    /**
     * The same context passed to super; the build methods use it for DeviceInfo size lookups.
     */
    private Context context = null;

    /**
     * Set at the start of bind, before any check, so it holds the AdInfo even when binding fails.
     */
    private AdInfo adData = null;

    /**
     * -1 until bind replaces them with DeviceInfo's ad width bucket and ad height.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Only IMAGE views are recorded here; clearResources walks this list to clear or release them.
     */
    private Vector<View> adViews = null;

	// 用来存放构建广告过程中创建的临时图片对象,便于在销毁view的时候Recycle释放
    private Vector<Bitmap> bitmaps = null;

    /**
     * Created in bind only when the item list is non-null, so it stays null otherwise.
     */
    private ViewAddTask renderer = null;
    /**
     * Holds the view of the last WEB item; stays null when no WEB item is present.
     */
    private AdContentView webView = null;

    /**
     * 获取广告数据模型
     * 
     * @return 广告数据模型
     */
    protected final AdInfo getAdData() {
        return adData;
    }

    /**
     * 创建广告容器实例。根据bData进行广告容器视图构建
     * 
     * @return 如果创建成功返回此实例，否则返回NULL
     */
    protected static AdContainerView create(Context context,AdInfo bData) {
        // bind returns false for every failure it catches, so callers get null instead of a
        // half-built container.
        try {
        	AdContainerView container = new AdContainerView(context);
            return container.bind(bData) ? container : null;
        } catch (Exception e) {
            SdkUtils.logException(e);
        }
        return null;
    }

    /**
     * 绑定广告数据,继而完成内容视图构建工作
     * 
     * @param bData 广告数据
     * @return true 绑定成功 false 绑定失败
     */
    private boolean bind(AdInfo bData) {
        try {
            adData = bData;

			// 更新广告容器大小
			screenWidth = DeviceInfo.getInstance().getAdWidthBucket(getContext());
			screenHeight = DeviceInfo.getInstance().getAdHeight(getContext());
            
            // Missing materials fail the bind at once, while a missing item list only logs and
            // still returns true with no renderer.
            if (adData.getMaterials() == null) {
                Log.e("UMOBSDK", "创建广告view失败，缺少必要信信息");
                return false;
            } else {
                if (adData.getMaterials().getItems() != null) {
                    renderer = new ViewAddTask(this, this);

                    // 创建不同类型广告的逻辑
                    for (AdItem aveiw : adData.getMaterials().getItems()) {
                        View adView = null;
                        String type = aveiw.getType();
                        switch (ResourceType.fromValue(type)) {
                            case IMAGE: {
                                SdkUtils.logVerbose(this, "Build IMAGE view.");
                                adView = buildImageView(aveiw);
                                adViews.add(adView);
                                break;
                            }
                            case WEB: {
                                SdkUtils.logVerbose(this, "Build web view.");
                                adView = aveiw.getWebView();
                                // If the item's view is not an AdContentView, the cast throws
                                // ClassCastException, which the catch below turns into a failed
                                // bind.
                                this.webView = (AdContentView) adView;
                                break;
                            }
                            case TEXT: {
                                SdkUtils.logVerbose(this,
                                                    "Build TEXT view.");
                                adView = buildTextView(aveiw);
                                break;
                            }
                            case TEXTICON: {
                                SdkUtils.logVerbose(this,
                                                    "Build TEXTICON view.");
                                adView = buildTextIconView(aveiw);
                                break;
                            }
                            // Unknown types leave adView null, which the check below turns into a
                            // failed bind.
                            default:
                                SdkUtils.logError(this,
                                                  "资源类型错误，资源类型为:" + type);
                                break;
                        }

                        // 增加view到播放队列
                        // 视图创建失败,添加队列失败,清除
                        boolean added = false;
                        if (adView == null) {
                            SdkUtils.logError(this, String.format("创建view失败,viewType=%s, tagName=%s", new Object[] { type,aveiw.getImageContent() }));
                        } else {
                            // Every view is pinned to the top-left corner with zero margins and
                            // keeps its own wrap-content size.
                            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            layoutParams.setMargins(0, 0, 0, 0);

                            ViewAddTask.LayoutHolder holder = new ViewAddTask.LayoutHolder();
                            holder.view = adView;
                            holder.layoutParams = layoutParams;
                            renderer.views.add(holder);

                            added = true;
                        }

                        // 如果有任意一个广告内容失败,则需要清除全部内容
                        if (!added) {
                            // The throw jumps to the catch, which recycles every bitmap already
                            // built for earlier items.
                            throw new Exception("创建广告播放列表失败");
                        }
                    }
                } else {
                    SdkUtils.logError(this, "创建广告view失败");
                }
            }

            return true;
        } catch (Exception e) {
            // 清除所有资源
            SdkUtils.logError(AdContainerView.class.getSimpleName(), "广告容器实例构建失败,清除已经生成的广告内容");

            SdkUtils.logException(e);

            // Built bitmaps and tracked views are released here because the caller receives null
            // and never sees this container.
            clearResources();

        }
        return false;
    }

    private AdContainerView(Context context) {
        super(context);
        screenWidth = -1;
        screenHeight = -1;

        // Both lists must exist before bind runs, since the build methods add to them;
        // clearResources later sets them to null.
        adViews = new Vector<View>();
		bitmaps = new Vector<Bitmap>();
        this.context = context;
        setFocusable(false);
        setClickable(false);
    }

    /**
     * 创建图片视图
     * 
     * @param aveiw 广告条目
     * @return 图片视图
     */
    private View buildImageView(AdItem aveiw) {
        final int actionType = aveiw.getActionType();
        ImageViewBuilder builder = new ImageViewBuilder(getContext(), actionType);
        try {
            // 解码图片
			byte[] content = aveiw.getImageBytes();
			android.graphics.Bitmap bm = BitmapFactory.decodeByteArray(content, 0, content.length);
			bm = AdClickAction.scaleToScreen(bm, getContext());
			// A null after scaling returns null, which fails the whole bind.
			if (bm == null) {
                SdkUtils.logError(this, "解码图片失败!");
				return null;
            }

			// 绘制logo
			AdClickAction.drawLogo(bm, DeviceInfo.getInstance().getAdWidthBucket(context), DeviceInfo.getInstance().getAdHeight(context), context);

			// Added only after drawLogo returns, so clearResources can recycle it later.
			bitmaps.add(bm);
			builder.setScaleType(ImageView.ScaleType.FIT_XY);

			builder.setImage(bm, content);

			return builder.build();
		} catch (Exception e) {
			// A null content array throws at content.length and ends here, returning null.
			SdkUtils.logException(e);
        }

        return null;
    }

    private View buildTextView(AdItem aveiw) {
        try {
			String msg = aveiw.getContent();
			// Null or empty text yields no view, which makes bind fail for the whole ad.
			if (msg == null || msg.length() <= 0) {
                SdkUtils.logError(this, "广告文字内容为空！！");
                return null;
            } else {
                ImageViewBuilder builder = new ImageViewBuilder(getContext(), 0);

                // 创建背景
                int w = DeviceInfo.getInstance().getAdWidthBucket(context);
                int h = DeviceInfo.getInstance().getAdHeight(context);

				// Color.parseColor throws IllegalArgumentException on a string it cannot parse;
				// the catch below then returns null. The background uses the same DeviceInfo width
				// bucket and height as the container.
				Bitmap bmp = BackgroundBitmaps.createBackground(w, h, Color.parseColor(aveiw.getBgColor()), aveiw.getTransparent());
                bitmaps.add(bmp);

				byte[] content = aveiw.getImageBytes();
				
				// 写上文字
				Bitmap tmpBmp = AdClickAction.drawTextBanner(bmp, aveiw.getContent(), Color.parseColor(aveiw.getFgColor()), getContext());
				// The logo is drawn onto the text bitmap, not onto the background, and both
				// bitmaps are tracked for recycling.
				AdClickAction.drawLogo(tmpBmp, DeviceInfo.getInstance().getAdWidthBucket(context), DeviceInfo.getInstance().getAdHeight(context), context);
				bitmaps.add(tmpBmp);

				// 设置显示位置
				builder.setScaleType(ImageView.ScaleType.FIT_XY);
				builder.setImage(tmpBmp, content);

                return builder.build();
            }
        } catch (Exception e) {
            SdkUtils.logError(this, "创建TEXTView内容失败!");
        }
        return null;
    }

    private View buildTextIconView(AdItem aveiw) {
        try {
			String msg = aveiw.getContent();
			if (msg == null || msg.length() <= 0) {
                SdkUtils.logError(this, "广告文字内容为空！！");
                return null;
            } else {
                ImageViewBuilder builder = new ImageViewBuilder(getContext(), 0);
                
                // 创建背景
                int w = DeviceInfo.getInstance().getAdWidthBucket(context);
                int h = DeviceInfo.getInstance().getAdHeight(context);

				Bitmap bmp = BackgroundBitmaps.createBackground(w, h, Color.parseColor(aveiw.getBgColor()), aveiw.getTransparent());
                bitmaps.add(bmp);
				
				byte[] content = aveiw.getImageBytes();
				// The decoded icon is combined with the text on the background; the background,
				// the icon and the result are all tracked.
				Bitmap bm = BitmapFactory.decodeByteArray(content, 0, content.length);
				Bitmap tmpBmp = AdClickAction.drawIconWithText(bmp, bm, aveiw.getContent(), Color.parseColor(aveiw.getFgColor()), getContext());
				AdClickAction.drawLogo(tmpBmp, DeviceInfo.getInstance().getAdWidthBucket(context), DeviceInfo.getInstance().getAdHeight(context), context);
				bitmaps.add(bm);
				bitmaps.add(tmpBmp);

				// 设置显示位置
				builder.setScaleType(ImageView.ScaleType.FIT_XY);
				builder.setImage(tmpBmp, content);
                
                return builder.build();
            }
        } catch (Exception e) {
            SdkUtils.logError(this, "编码图标图片失败!");
            SdkUtils.logException(e);
        }
        return null;
    }

    /**
     * Null when the material item list was null during bind.
     */
    protected final ViewAddTask getRenderer() {
        return renderer;
    }

    protected final AdContentView getWebView() {
        return webView;
    }

    protected final int getScreenWidth() {
        return screenWidth;
    }

    protected final int getScreenHeight() {
        return screenHeight;
    }

	/**
	 * 清除所有广告资源信息
	 */
	public final void clearResources() {
		SdkUtils.logVerbose(this, "clear resources.");

		// Children are detached first, before the bitmaps they may show are recycled.
		removeAllViews();

		// A second call finds both lists null and only removes views again.
		if (bitmaps != null) {
			for (Bitmap bm : bitmaps) {
				if (bm != null) {
					bm.recycle();
				}
			}
			bitmaps.clear();
			bitmaps = null;
		}

        // 清理广告观察者视图
        if (adViews != null) {
            for (final View view : adViews) {
                if (view != null) {
                    // AdRenderView is checked before ImageView, so a view that is both gets
                    // release() rather than a cleared image.
                    if (view instanceof AdRenderView) {
                        ((AdRenderView) view).release();
                    } else if (view instanceof ImageView) {
                        ((ImageView) view).setImageBitmap(null);
                    }
                }
            }
            adViews.clear();
            adViews = null;
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // When pressed or focused, the canvas is clipped 3 px in from each edge; on a 320x50
        // container the drawn area runs from (3,3) to (317,47).
        if (isPressed() || isFocused()) {
            canvas.clipRect(3, 3, getWidth() - 3, getHeight() - 3);
        }

        super.onDraw(canvas);
    }
}
