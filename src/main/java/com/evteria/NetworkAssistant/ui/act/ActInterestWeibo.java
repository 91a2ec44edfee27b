/*
 * Shows a confirmation screen after a successful Weibo follow. initViews pops a "关注成功" toast and
 * fills ActBase's titleLayout and contentLayout with a title bar, a banner image, a tappable check
 * image with share text, and a "开始使用" button. ToggleCheckListener and TrialClickListener each
 * receive this activity and can reach the package-private fields weiboChecked, checkImage and
 * shareContent. initViews sets those fields before it attaches the listeners. onStart opens a
 * Flurry session and logs an event, and onStop closes the session.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.item.SimpleButton;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;

/**
 * 关注微博成功页面
 */
public class ActInterestWeibo extends ActBase {
  
  /**
   * initViews assigns this field twice, so afterwards it refers to the check toggle, not the
   * banner image.
   */
  ImageView checkImage;

  /**
   * initViews sets this to true, which matches the ing_checked drawable shown at first.
   */
  boolean weiboChecked;

  
  /**
   * Read from the launching intent's "shareConent" extra, and null when that extra is absent.
   */
  String shareContent;

  /**
   * 关闭页面，参数未使用
   */
  static void closePage(ActInterestWeibo weibo, int code) {
    // The code argument is ignored, so every call simply finishes the given activity.
    weibo.finish();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
  }

  @Override
  protected final void onRelease() {

  }

  @Override
  protected final void initViews(boolean titleAttached, boolean bodyAttached) {
    super.initViews(titleAttached, bodyAttached);
    //专用activity 要打出关注成功的提示
    Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
    
    TitleBar titleBar = new TitleBar(this);
    titleBar.setTitle("流量压缩");
    // Sizes are density-scaled dp values; for example, at density 1.5 this 40dp title becomes 60
    // pixels.
    int titleSize = (int) (ActBase.density * 40);

    final LinearLayout.LayoutParams params_title = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.FILL_PARENT, titleSize);
    titleLayout.addView(titleBar, params_title);
    
    // 内容
    LinearLayout content = new LinearLayout(this);
    content.setOrientation(LinearLayout.VERTICAL);
    
    checkImage = new ImageView(this);
    checkImage.setImageResource(R.drawable.img_weibo_share);
    LinearLayout.LayoutParams ilp0 = new LinearLayout.LayoutParams(
        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    ilp0.setMargins(0, (int) (41 * ActBase.density), 0, 0);
    content.addView(checkImage, ilp0);
    
    // Set before the toggle listener is attached, so the first tap starts from the checked state.
    weiboChecked = true;
    LinearLayout linearLayout = new LinearLayout(this);
    linearLayout.setGravity(Gravity.CENTER);
    LinearLayout.LayoutParams ilp2 = new LinearLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    ilp2.setMargins((int) (5 * ActBase.density), 0, (int) (5 * ActBase.density), 0);
    checkImage = new ImageView(this);
    checkImage.setImageResource(R.drawable.ing_checked);
    checkImage.setOnClickListener(new ToggleCheckListener(ActInterestWeibo.this));
    linearLayout.addView(checkImage, ilp2);

    TextView textView = new TextView(this);
    textView.setText("把这个好消息分享到微博");
    linearLayout.addView(textView);
    LinearLayout.LayoutParams llp0 = new LinearLayout.LayoutParams(
        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    llp0.setMargins(0, (int) (16 * ActBase.density), 0, 0);
    content.addView(linearLayout, llp0);
    
    // Loaded before the start button gets its listener, so a click always sees the extra's value.
    shareContent = getIntent().getStringExtra("shareConent");
    SimpleButton bn = new SimpleButton(this);
    bn.setLabel("开始使用");
    bn.setOnClickListener( new TrialClickListener(ActInterestWeibo.this));
    LinearLayout.LayoutParams ilp1 = new LinearLayout.LayoutParams(
        (int) (270 * ActBase.density), (int) (46 * ActBase.density));
    ilp1.setMargins(0, (int) (60 * ActBase.density), 0, 0);
    ilp1.gravity = Gravity.CENTER;
    content.addView(bn, ilp1);
    contentLayout.addView(content);
  }

  @Override
  protected void onStop() {
    FlurryAgent.onEndSession(this);
    super.onStop();
  }

  @Override
  public final void refresh() {

  }
  
  @Override
  protected void onStart() {
      // Runs each time the activity becomes visible and is paired with onEndSession in onStop, so
      // each visible period is one session with one start event.
      FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
      FlurryAgent.onEvent("shrink_tanchuang_start");
      super.onStart();
  };
}
