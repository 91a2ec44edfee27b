/*
 * Shows traffic compression figures for the previous calendar month. The top card holds the saved
 * amount, the before and after sizes, and a saved percentage with a clipped progress bar. Below it
 * is a per-app detail list, or a placeholder when there are no records. initViews computes a
 * yyyyMM key for that month and starts CompressDetailLoader on a background thread with it. It
 * then builds every view from PreferenceStore strings and TrafficUtils records named by a prefix
 * plus the same key. The back button and month arrows hand this activity to their listener
 * classes. An analytics session is opened in onStart and closed in onStop.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.CompressDetailAdapter;
import com.evteria.NetworkAssistant.ui.control.item.CompressDetailListView;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.DebugLog;
import unnamed.FontCache;
import unnamed.PreferenceStore;
import unnamed.SoftwareInfo;
import unnamed.TotalSaving;
import unnamed.TrafficUtils;

public class ActNetCompressDetali extends ActBase
{
  /**
   * Report rows built by TrafficUtils.buildUsageReport from the month's records; the same list is
   * handed to the adapter.
   */
  List compressList; // 压缩的列表
  /**
   * Six-digit year-then-month string from the "yyyyMM" pattern. It is appended to every
   * PreferenceStore key and to the record name, so all figures on screen belong to one month.
   */
  String monthKey;
  LinearLayout detailContainer;
  /**
   * Holds the month being shown, one month before now; the label reads its year and month.
   */
  Calendar calendar;
  TextView monthLabel;
  private ImageView progressImage;// 进度条图片
  /**
   * The green image's ClipDrawable; its level sets how much of the bar is drawn over the grey
   * background.
   */
  ClipDrawable progressDrawable;  // 裁剪自定义进度条
  TextView savedSizeView;         // 节省的流量大小
  TextView beforeSizeView;        // 压缩前的流量
  TextView afterSizeView;         // 压缩后的流量大小
  TextView savedPercentView;      // 节省的百分比例
  PreferenceStore compressStore;
  private CompressDetailListView listView;
  ArrayList dataList;
  CompressDetailAdapter adapter;
  SoftwareInfo recordHelper;
  TotalSaving rateHelper;
  TextView emptyView;
  ProgressDialog progressDialog; 
  
  /**
   * Created during field initialisation, so it already exists before onCreate or initViews run.
   */
  Handler handler = new CompressDetailHandler(this);
  
  /**
   * Runs CompressDetailLoader on a new thread and returns at once, so the views below are built
   * without waiting for it.
   */
  void loadData(String date)
  {
    new Thread(new CompressDetailLoader(this,date)).start(); // 后台线程执行
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }
  
  /**
   * Ignores the wifi argument and always passes false to the base layout. loadData is started
   * before compressStore is assigned; the loader receives the activity itself, not the store.
   */
  @Override
  protected final void initViews(boolean wifi, boolean fullScreen) 
  {
    super.initViews(false,fullScreen);
    calendar = Calendar.getInstance();
    calendar.setTime(new Date());
    // Moves back one month. In January this rolls to December of the previous year, and the day is
    // clamped to the length of the earlier month.
    calendar.add(Calendar.MONTH,-1);
    // MM is one-based, so March gives a key ending in "03".
    SimpleDateFormat s = new SimpleDateFormat("yyyyMM");
    monthKey = s.format(calendar.getTime());
    DebugLog.log(s.format(calendar.getTime()));
    loadData(monthKey);
    compressStore = PreferenceStore.getInstance();
    
    // Converts 40 dp to pixels; at density 2.0 the title bar is 80 px high. The -1 and -2 sizes
    // below are MATCH_PARENT and WRAP_CONTENT.
    int height = (int)(40 * density);
    TitleBar bar = new TitleBar(this);
    bar.setTitle(getResources().getString(R.string.compress_last_detali));
    bar.addEdgeButton(1, new int[]{Color.TRANSPARENT,Color.WHITE},
        R.drawable.selector_back_button, new CompressDetailCloseListener(this));
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, height);
    titleLayout.addView(bar, params);
    
    LinearLayout llayner = new LinearLayout(this);
    llayner.setOrientation(llayner.VERTICAL);
    llayner.setBackgroundResource(R.drawable.img_speed_detail);
    
        RelativeLayout relay = new RelativeLayout(this);
        ImageView  leftImg = new ImageView(this);
        leftImg.setOnClickListener(new CompressDetailPrevMonthListener(this));
        leftImg.setImageResource(R.drawable.ic_net_before_mouth);
        RelativeLayout.LayoutParams  pp1 = new RelativeLayout.LayoutParams(-2, -2);
        pp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relay.addView(leftImg, pp1);
        
        monthLabel = new TextViewTTF(this);
        // Calendar.MONTH is zero-based, so 1 is added: January, stored as 0, shows as 1月.
        monthLabel.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) +1) + "月");
        monthLabel.setTextSize(14);
        monthLabel.setTextColor(0xffadadad);
        RelativeLayout.LayoutParams  pp2 = new RelativeLayout.LayoutParams(-2, -2);
        pp2.addRule(RelativeLayout.CENTER_IN_PARENT);
        relay.addView(monthLabel, pp2);
        
        ImageView  rightImg = new ImageView(this);
        rightImg.setOnClickListener(new CompressDetailNextMonthListener(this));
        rightImg.setImageResource(R.drawable.ic_net_after_mouth);
        RelativeLayout.LayoutParams  pp3 = new RelativeLayout.LayoutParams(-2, -2);
        pp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relay.addView(rightImg, pp3);
      
      LinearLayout.LayoutParams  ppp1 = new LinearLayout.LayoutParams(-1, -2);
      ppp1.setMargins((int)(5*density), (int)(10*density), (int)(5*density), 0);
    llayner.addView(relay,ppp1);
        
      ImageView  virImg1 = new ImageView(this);
      virImg1.setImageResource(R.drawable.line_virtual_h);
    llayner.addView(virImg1);
    
      LinearLayout titleLineLay = new LinearLayout(this);
      LinearLayout   savePart  = new LinearLayout(this);//节省流量
      savePart.setOrientation(LinearLayout.VERTICAL);
      TextView  saveText = new TextViewTTF(this);
      saveText.setText("节省流量");
      saveText.setTextColor(0xffadadad);
      saveText.setTextSize(15);
      saveText.setGravity(Gravity.CENTER);
      
      // Each stored value is "number,unit". The part before the comma is drawn large and the unit
      // follows it, e.g. "12.5,M" shows a big 12.5 then M. A missing key returns null and the
      // fallback "0M" is used.
      String bM = compressStore.getString("historyCompress_before" + monthKey); //压缩前大小
      String aM = compressStore.getString("historyCompress_after" + monthKey); // 压缩后剩余多少
      String  strSave = compressStore.getString("historyCompress_save" + monthKey); // 节省流量多少
      String  percent = compressStore.getString("historyCompress_per" + monthKey); // 节省百分比
      savedSizeView = new TextViewTTF(this);
      savedSizeView.setGravity(Gravity.CENTER);
      savedSizeView.setTypeface(FontCache.getBoldTypeface(this));
      savedSizeView.setTextSize(16);
      // The guard tests the before value but the text comes from the saved value, so all four keys
      // for a month are expected to be written together. The next two branches pair a guard and a
      // source the same way.
      if(bM != null)
      {
        savedSizeView.setText(Html.fromHtml("<font color=#b7f902><b><big><big><big>"+ strSave.split(",")[0] + "</big></big></big></b></font>" + strSave.split(",")[1]));
      }else
      {
        savedSizeView.setText(Html.fromHtml("<font color=#b7f902><b><big><big><big>" + "0" + "</big></big></big></b></font>" + "M"));
      }
      savePart.addView(saveText);
      savePart.addView(savedSizeView);
      
         ImageView virImge1 = new ImageView(this);
         virImge1.setImageResource(R.drawable.line_virtual_v);
       ImageView virImge2 = new ImageView(this);
       virImge2.setImageResource(R.drawable.line_virtual_v);
      
      LinearLayout  beforeLayout = new LinearLayout(this); //压缩前
      beforeLayout.setOrientation(LinearLayout.VERTICAL);
      TextView  beforeText = new TextViewTTF(this);
      beforeText.setText("压缩前");
      beforeText.setTextColor(0xffadadad);
      beforeText.setTextSize(15);
      beforeText.setGravity(Gravity.CENTER);
      beforeSizeView = new TextViewTTF(this);
      beforeSizeView.setGravity(Gravity.CENTER);
      beforeSizeView.setTypeface(FontCache.getBoldTypeface(this));
      beforeSizeView.setPadding(0, (int)(12*density), 0, 0);
      beforeSizeView.setTextColor(getResources().getColor(R.color.color_text_gray_light));
      beforeSizeView.setTextSize(14);
      if(aM != null)
      {
        beforeSizeView.setText(Html.fromHtml("<b><big>" + bM.split(",")[0] + "</big></b>" + bM.split(",")[1]));
      }else
      {
        beforeSizeView.setText(Html.fromHtml("<b><big>0</big></b>" + "M"));
      }
      beforeLayout.addView(beforeText);
      beforeLayout.addView(beforeSizeView);
      
      LinearLayout  afterLayout = new LinearLayout(this); //压缩后
      afterLayout.setOrientation(LinearLayout.VERTICAL);
      TextView  afterText =  new TextViewTTF(this); //压缩后的标题
      afterText.setText("压缩后");
      afterText.setTextColor(0xffadadad);
      afterText.setTextSize(15);
      afterText.setGravity(Gravity.CENTER);
      afterSizeView = new TextViewTTF(this);
      afterSizeView.setGravity(Gravity.CENTER);
      afterSizeView.setTextSize(14);
      afterSizeView.setTypeface(FontCache.getBoldTypeface(this));
      afterSizeView.setTextColor(getResources().getColor(R.color.color_text_gray_light));
      afterSizeView.setPadding(0, (int)(12*density), 0, 0);
      if(strSave != null)
      {
        afterSizeView.setText(Html.fromHtml("<b><big>" + aM.split(",")[0] + "</big></b>" + aM.split(",")[1]));
      }else
      {
        afterSizeView.setText(Html.fromHtml("<b><big>0</big></b>" + "M"));
      }
      afterLayout.addView(afterText);
      afterLayout.addView(afterSizeView);
      
      // Weight 1 on each of the three columns splits the free width equally; the divider images
      // keep their natural width.
      LinearLayout.LayoutParams  ppp2 = new LinearLayout.LayoutParams(-2, -2);
      ppp2.weight = 1;
      titleLineLay.addView(savePart, ppp2);
      titleLineLay.addView(virImge1);
      titleLineLay.addView(beforeLayout, ppp2);
      titleLineLay.addView(virImge2);
      titleLineLay.addView(afterLayout, ppp2);
      
      LinearLayout.LayoutParams  ppp3 = new LinearLayout.LayoutParams(-1, -2);
      ppp3.setMargins(0, (int)(20*density), 0, 0);
    llayner.addView(titleLineLay, ppp3);
    
      LinearLayout progressLay = new LinearLayout(this);
      progressImage = new ImageView(this);
      progressImage.setImageResource(R.drawable.clip_bitmap_green);
      progressImage.setBackgroundResource(R.drawable.clip_btimap_grey);
      // The cast holds only while clip_bitmap_green is a clip drawable; another drawable type
      // throws ClassCastException here.
      progressDrawable = (ClipDrawable) progressImage.getDrawable();
      LinearLayout.LayoutParams  ppp4 = new LinearLayout.LayoutParams(-2, -2);
      ppp4.setMargins(0, (int)(3*density), (int)(5*density), 0);
    progressLay.addView(progressImage, ppp4);
      savedPercentView = new TextViewTTF(this);
      if(percent == null)
      {
        savedPercentView.setText(Html.fromHtml("<font color=#b7f902>节省0％</font>"));
      }else
      {
        // Pattern "#" prints a whole number, so "37.6" shows as 38.
        DecimalFormat df = new DecimalFormat("#");
        savedPercentView.setText(Html.fromHtml("<font color=#b7f902>节省"+df.format(Double.valueOf(percent)) + "％</font>"));
        // ClipDrawable levels run from 0 to 10000, so a percentage times 100 maps onto that range:
        // 37.6 becomes level 3760 and about 38% of the bar is shown.
        int i = (int) (Double.valueOf(percent) * 100);
        progressDrawable.setLevel(i);
      }
    progressLay.addView(savedPercentView);
    
    LinearLayout.LayoutParams  ppp5 = new LinearLayout.LayoutParams(-2, -2);
    ppp5.setMargins(0, (int)(10*density), 0, 0);
    ppp5.gravity = Gravity.CENTER;
    llayner.addView(progressLay, ppp5);
        
    contentLayout.addView(llayner);
    
    // Per-app records for the month. A null result is replaced with an empty list before size() is
    // read below.
    ArrayList list = TrafficUtils.loadRecords(this, "agoDetail" + monthKey);
    TextView mDetailText = new TextViewTTF(this);
    mDetailText.setText("压缩详单");
    mDetailText.setTextSize(16);
    mDetailText.setTextColor(0xff666666);
    LinearLayout.LayoutParams lmp2 = new LinearLayout.LayoutParams(-1, -2);
    lmp2.setMargins((int)(10*density), (int)(5*density), (int)(5* density), (int)(10*density));
    contentLayout.addView(mDetailText, lmp2);
    
    emptyView = new TextViewTTF(this);
    emptyView.setPadding(0, (int)(80*density), 0, 0);
    emptyView.setText("您的流量压缩结果会在这里显示");
    emptyView.setGravity(Gravity.CENTER);
    emptyView.setBackgroundResource(R.drawable.bg_speed_no_data);
    if(list == null) list = new ArrayList(); 
    // The raw records feed the report that the adapter displays; the empty check further down uses
    // the raw list size.
    compressList = TrafficUtils.buildUsageReport(list);
    
    listView = new CompressDetailListView(this);
    adapter = new CompressDetailAdapter(this,compressList);
    listView.setAdapter(adapter);
    
    LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(-1, -2);
    p1.setMargins((int)(6 * density), (int)(8 * density), (int)(6 * density), 0);
    detailContainer = new LinearLayout(this);
    detailContainer.setOrientation(LinearLayout.VERTICAL);
    detailContainer.setBackgroundResource(R.drawable.bg_label);
    
      // Local column header row for the detail list. It shadows the inherited titleLayout, which
      // already holds the title bar.
      LinearLayout titleLayout = new LinearLayout(this);
      titleLayout.setBackgroundResource(R.drawable.bg_list_title);
      TextView  softNameText = new TextViewTTF(this);
      softNameText.setText("软件名");
      softNameText.setGravity(Gravity.CENTER);
      TextView beforeTitle = new TextViewTTF(this);
      beforeTitle.setText("压缩前");
      beforeTitle.setGravity(Gravity.CENTER);
      TextView afterTitle = new TextViewTTF(this);
      afterTitle.setText("压缩后");
      afterTitle.setGravity(Gravity.CENTER);
      TextView saveTitle = new TextViewTTF(this);
      saveTitle.setText(Html.fromHtml("<font color=#b7f902>节省</font>"));
      saveTitle.setGravity(Gravity.CENTER);
      // Shared by the four header cells; weight 1 gives each an equal share of the row around the
      // dividers.
      LinearLayout.LayoutParams  ppp6 = new LinearLayout.LayoutParams(-2, -2);
      ppp6.gravity = Gravity.CENTER;
      ppp6.weight =1;
      ImageView tempImg1 = new ImageView(this);
      tempImg1.setBackgroundResource(R.drawable.img_line_v);
      titleLayout.addView(softNameText, ppp6);
      titleLayout.addView(tempImg1);
      titleLayout.addView(beforeTitle,ppp6);
        ImageView tempImg2 = new ImageView(this);
        tempImg2.setBackgroundResource(R.drawable.img_line_v);
      titleLayout.addView(tempImg2);
      titleLayout.addView(afterTitle, ppp6);
        ImageView tempImg3 = new ImageView(this);
        tempImg3.setBackgroundResource(R.drawable.img_line_v);
      titleLayout.addView(tempImg3);
      titleLayout.addView(saveTitle, ppp6);
      
      LinearLayout.LayoutParams  ppp7 = new LinearLayout.LayoutParams(-1, -2);
      ppp7.setMargins((int)(6*density), 0, (int)(6*density), 0);
      detailContainer.addView(titleLayout);
      detailContainer.addView(listView, ppp7);
    // Both the placeholder and the list container are added, and exactly one stays visible: no
    // records hides the list, otherwise the placeholder is hidden.
    if(list.size() == 0)
    {
      detailContainer.setVisibility(View.GONE);
    }else
    {
      emptyView.setVisibility(View.GONE);   
    }
    // The same margin params object is reused for both views.
    contentLayout.addView(emptyView, ppp7);
    contentLayout.addView(detailContainer, ppp7);
  }
  
  @Override
  protected final void onRelease() 
  {
        
  }

  @Override
  public final void refresh() 
  {
  }
  
  @Override
  protected void onStop() 
  {
    // Closes the analytics session before the base class stops.
    FlurryAgent.onEndSession(this);
    super.onStop();
  }
  
  @Override
  protected void onStart() 
  {
    // Opens the analytics session that onStop closes. super.onStart runs after both calls.
    FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
    // Records one "shrink_list" event on every start, including returning to this screen.
    FlurryAgent.logEvent("shrink_list");
    super.onStart();
  }
  
}
