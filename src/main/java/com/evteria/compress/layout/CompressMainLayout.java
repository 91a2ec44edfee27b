/*
 * Builds a vertical screen in three parts: a JiaSuTop banner, a header with an icon, a title and a
 * count of optimized apps, and a body where an empty-state text and a CompressAppList share one
 * RelativeLayout. The showTop methods forward their texts to the banner. showAppList switches the
 * body between the empty text and the list and rewrites the count.
 */
package com.evteria.compress.layout;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.CompressAppList;
import com.evteria.NetworkAssistant.ui.control.item.JiaSuTop;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.TrafficUtils;

public class CompressMainLayout extends LinearLayout
{
  private TextView emptyText;
  private CompressAppList appList;
  private TextView summaryText;
  private JiaSuTop speedTop;

  public CompressMainLayout(Context context)
  {
    super(context);
    setOrientation(1);
    float density = getResources().getDisplayMetrics().density;
    // Sizes are given in dp and turned into pixels; at density 2.0 this 10dp margin becomes 20
    // pixels.
    int margin = (int)(10.0F * density);
    this.speedTop = new JiaSuTop(context);
    addView(this.speedTop);
    RelativeLayout header = new RelativeLayout(context);
    ImageView orderIcon = new ImageView(context);
    // The id 1 lets the title be placed with addRule(1, 1), which is RIGHT_OF this icon; rule 15
    // is CENTER_VERTICAL.
    orderIcon.setId(1);
    orderIcon.setImageResource(R.drawable.icon_speed_order);
    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(-2, -2);
    iconParams.setMargins(0, 0, (int)(5.0F * density), 0);
    iconParams.addRule(15);
    header.addView(orderIcon, iconParams);
    TextView titleView = new TextViewTTF(context);
    titleView.setTextSize(16.0F);
    titleView.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
    titleView.setText("本月压缩排行");
    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
    titleParams.addRule(1, 1);
    titleParams.addRule(15);
    header.addView(titleView, titleParams);
    this.summaryText = new TextViewTTF(context);
    this.summaryText.setTextSize(14.0F);
    this.summaryText.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
    // Starts at zero apps; only a non-empty list passed to showAppList changes the count.
    this.summaryText.setText(Html.fromHtml("已为<font color=#b7f902><b><big>0</big></b></font>款应用优化"));
    RelativeLayout.LayoutParams summaryParams = new RelativeLayout.LayoutParams(-2, -2);
    // Rule 11 is ALIGN_PARENT_RIGHT, which pins the count to the header's right edge.
    summaryParams.addRule(11);
    summaryParams.addRule(15);
    header.addView(this.summaryText, summaryParams);
    LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(-1, -2);
    headerParams.setMargins(margin, margin, margin, 0);
    addView(header, headerParams);
    RelativeLayout body = new RelativeLayout(context);
    body.setBackgroundResource(R.drawable.bg_label);
    SimpleDateFormat monthFormat = new SimpleDateFormat("yyyyMM");
    Date now = new Date();
    // The record key is currentMouth followed by the current month in yyyyMM form, so each
    // calendar month gets its own key.
    TrafficUtils.loadRecords(context, "currentMouth" + monthFormat.format(now));
    this.emptyText = new TextViewTTF(context);
    this.emptyText.setPadding(0, (int)(80.0F * density), 0, 0);
    this.emptyText.setText("您的流量压缩结果会在这里显示");
    // Gravity 17 is CENTER, and rule 13 below is CENTER_IN_PARENT.
    this.emptyText.setGravity(17);
    this.emptyText.setBackgroundResource(R.drawable.bg_speed_no_data);
    RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(-1, -1);
    emptyParams.addRule(13);
    body.addView(this.emptyText, emptyParams);
    this.appList = new CompressAppList(context);
    RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(-1, -2);
    body.addView(this.appList, listParams);
    // Visibility 8 is GONE: the list stays hidden until showAppList gets a non-empty list, so the
    // empty text shows first.
    this.appList.setVisibility(8);
    LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(-1, -2);
    bodyParams.setMargins(margin, margin, margin, margin);
    addView(body, bodyParams);
  }

  /**
   * Shows the banner content before passing the state and the four texts to it.
   */
  public final void showTopState(int state, String text1, String text2, String text3, String text4)
  {
    this.speedTop.showContent();
    this.speedTop.updateInfo(state, text1, text2, text3, text4);
  }

  public final void showTopInfo(String text1, String text2, String text3)
  {
    this.speedTop.showContent();
    this.speedTop.updateStats(text1, text2, text3);
  }

  /**
   * Unlike the other showTop methods, this one does not call showContent() first.
   */
  public final void showTopAction(String text1, String text2, String text3, View.OnClickListener listener)
  {
    this.speedTop.showError(text1, text2, text3, listener);
  }

  public final void showAppList(List list)
  {
    // A null or empty list shows the empty text again but keeps the count from the last non-empty
    // list; a list of 3 items sets the count to 3.
    if ((list != null) && (list.size() > 0))
    {
      this.emptyText.setVisibility(8);
      this.appList.setVisibility(0);
      this.summaryText.setText(Html.fromHtml("已为<font color=#b7f902><b><big>" + list.size() + "</big></b></font>款应用优化"));
      this.appList.setItems(list);
      return;
    }
    this.emptyText.setVisibility(0);
    this.appList.setVisibility(8);
  }

  public final void showTopNotice(String text1, String text2, String text3)
  {
    this.speedTop.showContent();
    this.speedTop.updateSpeedSummary(text1, text2, text3);
  }
}
