/*
 * Builds the top panel of a speed screen over a background image. A horizontal row holds two
 * columns. The left column has a stats box (users, image data, node count), a connection hint and
 * a hidden error box with a fix button. The right column shows monthly saved traffic above service
 * days and average speedup. showContent and showError swap the stats box and hint for the error
 * box, and updateInfo refreshes the stats, the hint and the box background. updateSpeedSummary
 * renders the traffic through formatTraffic and the other two figures as large bold HTML,
 * replacing the texts set in the constructor.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.act.ActBase;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

import java.text.DecimalFormat;

import unnamed.FontCache;

public class JiaSuTop extends RelativeLayout {

	private LinearLayout contentLayout;
	private LinearLayout userInfoLayout;
	private TextView userCountText;
	private TextView imageDataText;
	private TextView nodeCountText;

	private TextView monthTrafficLabel;
	private TextView monthTrafficText;
	private TextView totalServiceText;
	private TextView avgSpeedText;

	Context context;

	private TextView connectedText;

	private LinearLayout errorLayout;
	private TextView errorTitleText;
	private TextViewTTF errorHintText;
	private SimpleButton fixButton;
	private float density;

	public JiaSuTop(Context context) {
		super(context);
		this.context = context;
		// updateSpeedSummary sets this same background again on every call.
		this.setBackgroundResource(R.drawable.img_speed_top);

		LayoutParams lp = null;
		LinearLayout.LayoutParams p = null;
		density = getResources().getDisplayMetrics().density;
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.shadow_top);
		// The shadow is added first, so it draws beneath the row added after it.
		lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(imageView, lp);

		LinearLayout linearLayout = new LinearLayout(context);
		LayoutParams lP2 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(linearLayout, lP2);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The left column is offset 5dp from the left and 20dp from the top; at density 1.5 that
		// is 7 px and 30 px after truncation.
		contentParams.setMargins((int)(5*density), (int)(20*density), 0, 0);

		contentLayout = new LinearLayout(this.context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		userInfoLayout = new LinearLayout(this.context);
		userInfoLayout.setOrientation(LinearLayout.VERTICAL);

		userCountText = new TextViewTTF(this.context);
		userCountText.setGravity(Gravity.CENTER);
		userCountText.setTextSize(12);
		// updateInfo replaces this text with its own label, so this wording shows only until the
		// first update.
		userCountText.setText("当前用户\n26586人");
		userCountText.setTypeface(FontCache.getRegularTypeface(this.context));
		p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		p.setMargins(0, ActBase.dpToPx(15), 0, 0);
		userInfoLayout.addView(userCountText, p);

		LinearLayout ImageNodeLayout = new LinearLayout(this.context);

		imageDataText = new TextViewTTF(this.context);
		imageDataText.setTextSize(12);
		imageDataText.setText("镜像数据\n86G");
		imageDataText.setTypeface(FontCache.getRegularTypeface(this.context));
		nodeCountText = new TextViewTTF(this.context);
		nodeCountText.setTextSize(12);
		nodeCountText.setText("专线节点数\n266个");
		nodeCountText.setTypeface(FontCache.getRegularTypeface(this.context));
		ImageNodeLayout.addView(imageDataText);
		p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The 48dp left margin separates the node count from the image data beside it.
		p.setMargins(ActBase.dpToPx(48), 0, 0, 0);
		ImageNodeLayout.addView(nodeCountText, p);

		p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p.setMargins(ActBase.dpToPx(12), ActBase.dpToPx(10), 0, 0);
		userInfoLayout.addView(ImageNodeLayout, p);
		// updateInfo replaces this background with its resId.
		userInfoLayout.setBackgroundResource(R.drawable.img_speed_top_left_right);

		contentLayout.addView(userInfoLayout);
		connectedText = new TextViewTTF(this.context);
		connectedText.setText("已连接到示例云服务器");
		connectedText.setTextSize(10);
		connectedText.setGravity(Gravity.CENTER);
		contentLayout.addView(connectedText, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		 // The error box starts hidden (set after it is added below) and is shown only by
		 // showError.
		 errorLayout=new LinearLayout(this.context);
		 errorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		 errorLayout.setBackgroundResource(R.drawable.bg_speed_box);
		 errorLayout.setOrientation(LinearLayout.VERTICAL);

		 errorTitleText=new TextView(this.context);
		 errorTitleText.setPadding(ActBase.dpToPx(10),
		 ActBase.dpToPx(10), 0, 0);
		 errorTitleText.setTextSize(16);
		 errorTitleText.setTextColor(Color.WHITE);
		 errorTitleText.setText("APN已被修改");
		 errorHintText=new TextViewTTF(this.context);
		 errorHintText.setPadding(ActBase.dpToPx(10),
		 ActBase.dpToPx(5), 0, 0);
		 errorHintText.setTextColor(Color.WHITE);
		 errorHintText.setText("建议点击修复");

		 fixButton=new SimpleButton(this.context);
		 // showError overwrites this label with its btnTitle.
		 fixButton.setLabel("修复");

		 errorLayout.addView(errorTitleText);
		 errorLayout.addView(errorHintText);
		 p=new LinearLayout.LayoutParams(ActBase.dpToPx(100),
		 ActBase.dpToPx(30));
		 p.setMargins(ActBase.dpToPx(12), ActBase.dpToPx(10), ActBase.dpToPx(12),
		 ActBase.dpToPx(5));
		 errorLayout.addView(fixButton, p);

		p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p.gravity = Gravity.CENTER;
		p.setMargins(ActBase.dpToPx(20), 0, ActBase.dpToPx(20), 0);
		contentLayout.addView(errorLayout, p);
		errorLayout.setVisibility(View.GONE);
		// The left column is added before the right one, so it sits on the left of the horizontal
		// row.
		linearLayout.addView(contentLayout, contentParams);
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		containerParams.setMargins(ActBase.dpToPx(5), ActBase.dpToPx(20), 0, 0);
		LinearLayout container = new LinearLayout(this.context);
		container.setOrientation(LinearLayout.VERTICAL);

		monthTrafficLabel = new TextViewTTF(this.context);
		monthTrafficLabel.setText("本月已节省2G/3G流量");

		monthTrafficText = new TextViewTTF(this.context);
		monthTrafficText.setTextSize(12);
		monthTrafficText.setTypeface(FontCache.getBoldTypeface(this.context));
		monthTrafficText.setText("293.32MB");

		ImageView vipose = new ImageView(this.context);
		// A 13dp right padding insets the horizontal dashed-line image within its column.
		vipose.setPadding(0, 0, (int) (13 * density), 0);
		vipose.setImageResource(R.drawable.line_virtual_h);

		container.addView(monthTrafficLabel);
		container.addView(monthTrafficText);
		container.addView(vipose);

		// 下部bar

		// 总服务天数
		LinearLayout modelLayout = new LinearLayout(context);
		modelLayout.setOrientation(LinearLayout.VERTICAL);
		TextViewTTF totalServiceLabel = new TextViewTTF(context);
		totalServiceLabel.setText("累计服务");
		
		totalServiceLabel.setTextSize(12);
		totalServiceText = new TextViewTTF(context);
		totalServiceText.setTextColor(getResources().getColor(
				R.color.color_text_gray_light));
		totalServiceText.setTypeface(FontCache.getBoldTypeface(this.context));

		totalServiceText.setTextSize(12);
		modelLayout.addView(totalServiceLabel);
		modelLayout.addView(totalServiceText);

		// 平均提速
		LinearLayout modelLayout2 = new LinearLayout(context);
		modelLayout2.setOrientation(LinearLayout.VERTICAL);
		TextViewTTF totalServiceLabel2 = new TextViewTTF(context);
		totalServiceLabel2.setText("平均提速");
		
		totalServiceLabel2.setTextSize(12);
		avgSpeedText = new TextViewTTF(context);
		avgSpeedText.setTextColor(getResources().getColor(
				R.color.color_text_gray_light));
		avgSpeedText.setTypeface(FontCache.getBoldTypeface(this.context));

		avgSpeedText.setTextSize(12);

		modelLayout2.addView(totalServiceLabel2);
		modelLayout2.addView(avgSpeedText);

		ImageView mvise = new ImageView(context);
		mvise.setImageResource(R.drawable.line_virtual_v);

		LinearLayout mctl = new LinearLayout(context);
		mctl.setOrientation(LinearLayout.HORIZONTAL);
		// Zero width and weight 1 on both stat columns give them equal halves around the divider.
		p = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT);
		p.weight = 1;
		p.setMargins(0, ActBase.dpToPx(3), 0, 0);
		mctl.addView(modelLayout, p);

		// The vertical divider is 1 px wide and 80 px tall in raw pixels, not scaled by density.
		p = new LinearLayout.LayoutParams(1, 80);
		p.setMargins(0, ActBase.dpToPx(5), 0, 0);
		mctl.addView(mvise, p);
		 p=new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT); p.setMargins(ActBase.dpToPx(3),
				ActBase.dpToPx(3), 0, 0);
		 p.weight = 1;
		 
		 mctl.addView(modelLayout2, p);
		
		 container.addView(mctl);
		 linearLayout.addView(container, containerParams);
	}

	/**
	 * Reads the byte count as a double and returns "value,unit" for callers to split at the comma.
	 * At least 1 MiB gives MB and at least 1 KiB gives KB, both with one decimal: "1572864" gives
	 * "1.5,MB" and "2048" gives "2.0,KB". Smaller values keep the input text, so "500" gives
	 * "500,B". MB is the largest unit, so 5 GiB becomes "5120.0,MB".
	 */
	public static String formatTraffic(String traffic) {
		String unit = "B";
		// Double.valueOf throws NumberFormatException for text that is not a number and
		// NullPointerException for null.
		Double usedSize = Double.valueOf(traffic);

		DecimalFormat decimalFormat2 = new DecimalFormat("#0.0");
		if ((usedSize / 1024 / 1024) >= 1) {
			unit = "MB";
			usedSize = usedSize / 1024 / 1024;
			traffic = decimalFormat2.format(usedSize) + "," + unit;
		} else if ((usedSize / 1024) >= 1) {
			unit = "KB";
			usedSize = (double) (usedSize / 1024);
			traffic = decimalFormat2.format(usedSize) + "," + unit;
		} else {
			traffic += "," + unit;
		}
		return traffic;
	}

	// 终于显示
	public final void showContent() {
		// Reverses showError: the stats box and hint become visible and the error box is removed
		// from layout.
		userInfoLayout.setVisibility(View.VISIBLE);
		connectedText.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);

	}

	// 更新顶部连接按钮的文字
	public final void updateInfo(int resId, String connectCount,
			String imageDataCount, String nodeCount, String hint) {
		// hint goes to the line under the stats box. connectCount and nodeCount are wrapped with
		// their label and count suffix, while imageDataCount is shown as given.
		connectedText.setText(hint);

		// 入网用户
		userCountText.setText("入网用户\n" + connectCount + "人");
		// 镜像数据
		imageDataText.setText("镜像数据\n" + imageDataCount);
		// 云网节点
		nodeCountText.setText("云网节点\n" + nodeCount + "个");

		// The stats box background comes from the caller's drawable resource.
		userInfoLayout.setBackgroundResource(resId);
	}

	// 更新节省用户人数和get节点
	public final void updateStats(String User, String image, String node) {
		// 入网用户
		userCountText.setText("入网用户\n" + User + "人");
		// 镜像数据
		imageDataText.setText("镜像数据\n" + image);
		// 云网节点
		nodeCountText.setText("云网节点\n" + node + "个");
	}

	// 显示错误
	public final void showError(String title, String hint, String btnTitle,
			OnClickListener fixClickListner) {
		// Hides the stats box and hint and shows the error box, replacing its title, hint, button
		// label and click listener on each call.
		userInfoLayout.setVisibility(View.GONE);
		connectedText.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);

		errorTitleText.setText(title);
		errorHintText.setText(hint);
		fixButton.setLabel(btnTitle);
		fixButton.setOnClickListener(fixClickListner);

	}

	public final void updateSpeedSummary(String monthOfTraffic,
			String avgSpeedDay, String avgSpeedUseTime) {
		// 月节省流量

		
		 setBackgroundResource(R.drawable.img_speed_top);
			// The unit is the text after the comma. Only an input of exactly "0" yields a value
			// part of "0", and that case is shown as KB instead of B.
			String unit = formatTraffic(monthOfTraffic).split(",")[1];
			if("0".equals(formatTraffic(monthOfTraffic).split(",")[0])){
				unit="KB";
			}
			// The number is drawn bold, enlarged four steps, in the color #b7f902, followed by the
			// unit at normal size in the same color.
			monthTrafficText
					.setText(Html
							.fromHtml("<font color=#b7f902><b><big><big><big><big>"
									+ formatTraffic(monthOfTraffic).split(",")[0]
									+ "</big></big></big></big></b> "
									+ unit + "</font>"));
	

		// 总服务天数
		totalServiceText.setText(Html
				.fromHtml("<b><big><big><big><big>" + avgSpeedDay
						+ "</big></big></big></big></b> " + "天"));
		// 平均
		avgSpeedText.setText(Html
				.fromHtml("<b><big><big><big><big>" + avgSpeedUseTime
						+ "</big></big></big></big></b> " + "%"));

	}

}
