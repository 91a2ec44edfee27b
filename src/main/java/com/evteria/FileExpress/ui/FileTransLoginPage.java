/*
 * Builds an entry screen for file transfer in code. It holds a title bar with a menu button, a
 * user box with avatar and name input, send and receive buttons, a partner row and, while a stored
 * flag allows it, a three-page help overlay with a page indicator. ConfigStore preferences are the
 * shared state: the name, photo path and time, imei and tip flags are read and written there.
 * initViews assigns prefs and userBox, which showUseTip, saveName, onActivityResult and onResume
 * all rely on. Pictures returned to onActivityResult become the avatar and are saved as PNG files
 * whose path is stored.
 */
package com.evteria.FileExpress.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.FileExpress.component.LUserBoxLayout;
import com.evteria.FileExpress.component.LineWorkspace;
import com.evteria.FileExpress.component.PageSelectedListener;
import com.evteria.FileExpress.component.PointBarTwo;
import com.evteria.FileExpress.component.SelectMenu;
import com.evteria.FileExpress.data.ConfigStore;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.ui.act.ActBase;
import com.evteria.NetworkAssistant.ui.act.ActMain;
import com.evteria.NetworkAssistant.ui.control.item.LoadState;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.NetworkAssistant.ui.control.menu.MenuPopup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import unnamed.AvatarLoader;
import unnamed.BitmapSaver;
import unnamed.BitmapUtils;
import unnamed.ConfirmDialog;

public class FileTransLoginPage extends ActBase implements PageSelectedListener {

  LUserBoxLayout userBox;
  SelectMenu helpPage;
  /**
   * Preference store used by every method; it stays null until initViews assigns it.
   */
  ConfigStore prefs;
  private LineWorkspace workspace;
  private PointBarTwo pointBar;
  /**
   * The avatar file in use. It is null when no saved photo exists on disk, and it is replaced by a
   * new timestamped path whenever a picture comes back in onActivityResult.
   */
  private File photoFile;

  /**
   * These listeners are created with the page; initViews attaches them to the avatar, the name
   * input, the start button and the receive button.
   */
  private View.OnTouchListener headTouchListener = new HeadPhotoTouchListener(this);
  private View.OnClickListener userClickListener = new NoopClickListener(this);
  private View.OnTouchListener nameTouchListener = new WifiStartTouchListener(this);
  private View.OnTouchListener inboxTouchListener = new ReceiveTouchListener(this);
  View focusView;

  // Shows the usage tip dialog; when onlyFirstTime is false it is shown regardless of the stored flag.
  void showUseTip(boolean onlyFirstTime) {
    // A null flag counts as never shown. For example, a stored "false" with onlyFirstTime true
    // shows nothing, while onlyFirstTime false forces the dialog.
    String firstTip = prefs.getString("first_user_trans_tip");
    if (!onlyFirstTime) {
      firstTip = "true";
    }
    if (firstTip == null || "true".equals(firstTip)) {
      new ConfirmDialog(this, getString(R.string.ft_txt_welcome), getString(R.string.ft_txt_tip_use),
          null, getString(R.string.ft_txt_confirm), null, new FirstUseTipCallback(this));
    }
  }

  /**
   * Works depth first: nested groups are handled before the child itself is made focusable in
   * touch mode. Only descendants change, not the group passed in, and an argument that is not a
   * ViewGroup does nothing.
   */
  private void setFocusableRecursive(Object obj) {
    if (obj instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) obj;
      for (int i = 0; i < viewGroup.getChildCount(); i++) {
        View tempView = viewGroup.getChildAt(i);
        if (tempView instanceof ViewGroup) {
          setFocusableRecursive(tempView);
        }
        tempView.setFocusableInTouchMode(true);
      }
    }
  }

  /**
   * Walks the direct children in order, making the descendants of nested groups focusable and then
   * asking each child for focus, so focus ends on the last child that accepts it. requestFocus is
   * called on direct children only.
   */
  private void requestFocusRecursive(Object obj) {
    if (obj instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) obj;
      for (int i = 0; i < viewGroup.getChildCount(); i++) {
        View tempView = viewGroup.getChildAt(i);
        if (tempView instanceof ViewGroup) {
          setFocusableRecursive(tempView);
        }
        tempView.requestFocus(View.FOCUS_DOWN);
      }
    }
  }

  // Stores the entered name, falling back to the saved one when the input is blank.
  void saveName() {
    String input = userBox.getText();
    // Blank input keeps the stored name, so "   " or null rewrites the same value. Non-blank input
    // is stored untrimmed, so " abc " keeps its spaces.
    String name = input == null || "".equals(input.trim()) ? prefs.getString("name") : input;
    prefs.setString("name", name);
    prefs.flush();
  }

  @Override
  protected final void onRelease() {
  }

  @Override
  protected final void initViews(boolean refreshMode, boolean animated) {
    // Passes true for animated whatever the caller asked.
    super.initViews(refreshMode, true);
    com.flurry.android.FlurryAgent.logEvent("Fast");
    rootLayout.setFocusableInTouchMode(true);
    rootLayout.setOnTouchListener(new PageRefreshTouchListener(this));

    // The transfer engine is initialised each time the views are built, before the preferences are
    // loaded.
    TransferManager.getInstance().initEngine();

    // prefs must be set before the photo and name are read below.
    prefs = ConfigStore.getInstance(getApplicationContext());

    // Sizes are given in dp and multiplied by density; at density 2.0 the 40 dp title is 80 px
    // high.
    final int titleHeight = (int) (40 * density);
    {
      TitleBar titleBar = new TitleBar(this);
      titleBar.setTitle(getResources().getString(R.string.ft_page_title_login));
      titleBar.addEdgeButton(1, new int[] {1, -1}, R.drawable.selector_ft_more_button,
          new SettingsMenuClickListener(this, titleBar));
      final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, titleHeight);
      titleLayout.addView(titleBar, titleParams);
    }

    // init userbox
    {
      final RelativeLayout relativeLayout = new RelativeLayout(this);
      relativeLayout.setOnTouchListener(new PageRefreshTouchListener(this));
      final LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, -1);
      contentLayout.addView(relativeLayout, contentParams);
      userBox = new LUserBoxLayout(this);
      // Id 1 is the anchor for the BELOW rule of the button area, which keeps the buttons directly
      // under this box.
      userBox.setId(1);
      String photoFilePath = prefs.getString("photo");
      // photoFile ends up null when no path is stored or the stored file is gone, and the box then
      // keeps its default avatar.
      photoFile = photoFilePath != null ? new File(photoFilePath) : null;
      if (photoFilePath != null && photoFile.exists()) {
        Bitmap map = BitmapFactory.decodeFile(photoFilePath);
        map = BitmapUtils.toRoundedCorners(map);
        userBox.setAvatar(map);
      } else {
        photoFile = null;
      }

      prefs.getString("name");

      userBox.setAvatarTouchListener(headTouchListener);
      userBox.setInputClickListener(userClickListener);
      userBox.getInput().setOnFocusChangeListener(new NameFocusChangeListener(this));
      final RelativeLayout.LayoutParams layoutParams7 =
          new RelativeLayout.LayoutParams(-1, (int) (95 * density));
      // The box is 95 dp high, starts 144 dp from the top and has 5 dp side margins.
      layoutParams7.setMargins((int) (5 * density), (int) (144 * density), (int) (5 * density), 0);
      relativeLayout.addView(userBox, layoutParams7);

      LinearLayout layout5 = new LinearLayout(this);
      layout5.setBackgroundResource(R.drawable.ft_login_back);
      final RelativeLayout.LayoutParams layoutParams8 =
          new RelativeLayout.LayoutParams(-1, -2);
      layoutParams8.setMargins(0, 0, 0, 0);

      // Neither background layer has placement rules, so each sits at the top left. Because they
      // are added after the user box, they draw over it where they overlap.
      relativeLayout.addView(layout5, layoutParams8);

      LinearLayout layout6 = new LinearLayout(this);
      layout6.setBackgroundResource(R.drawable.ft_login_fly);
      final RelativeLayout.LayoutParams layoutParams9 =
          new RelativeLayout.LayoutParams(-1, -2);
      layoutParams9.setMargins(0, 0, 0, 0);

      relativeLayout.addView(layout6, layoutParams9);

      LinearLayout layout7 = new LinearLayout(this);
      layout7.setGravity(Gravity.CENTER);
      layout7.setOrientation(LinearLayout.VERTICAL);
      // The 170 dp area holds its content centred. The start button takes 46 + 5 dp, the receive
      // button 5 + 46 + 5 and the partner row 5 + 23, which makes 135 dp and leaves 35 dp split
      // above and below.
      final int buttonAreaHeight = (int) (170 * density);
      final RelativeLayout.LayoutParams layoutParams10 =
          new RelativeLayout.LayoutParams(-1, buttonAreaHeight);
      layoutParams10.addRule(RelativeLayout.BELOW, userBox.getId());
      layoutParams10.setMargins((int) (5 * density), 0, (int) (5 * density), 0);
      relativeLayout.addView(layout7, layoutParams10);

      Button startButton = new Button(this);
      // -1 as an ARGB int is opaque white.
      startButton.setTextColor(-1);
      startButton.setText(R.string.ft_btn_send_begin);
      startButton.setOnTouchListener(nameTouchListener);
      startButton.setBackgroundResource(R.drawable.selector_ft_btn_cre_wifi);

      Button receiveButton = new Button(this);
      receiveButton.setTextColor(-1);
      receiveButton.setText(R.string.ft_btn_inbox);
      receiveButton.setOnTouchListener(inboxTouchListener);
      receiveButton.setBackgroundResource(R.drawable.selector_ft_login_inbox);

      LinearLayout sponserLayout = new LinearLayout(this);
      sponserLayout.setGravity(Gravity.CENTER);
      sponserLayout.setOrientation(LinearLayout.HORIZONTAL);

      WaliApplication.getInstance();
      WaliApplication.isDebugMode();
      TextView partnerTv = new TextView(this);
      partnerTv.setText("\u72ec\u5bb6\u5408\u4f5c\u4f19\u4f34:  ");
      Button baiduButton = new Button(this);
      baiduButton.setBackgroundResource(R.drawable.ft_baidu_icon);
      TextView wpTv = new TextView(this);
      wpTv.setText("  \u767e\u5ea6\u7f51\u76d8");
      LinearLayout.LayoutParams tvParams =
          new LinearLayout.LayoutParams((int) (15 * density), (int) (15 * density));
      sponserLayout.addView(partnerTv);
      sponserLayout.addView(baiduButton, tvParams);
      sponserLayout.addView(wpTv);

      final LinearLayout.LayoutParams startParams =
          new LinearLayout.LayoutParams((int) (200 * density), (int) (46 * density));
      startParams.setMargins(0, 0, 0, (int) (5 * density));
      layout7.addView(startButton, startParams);

      final LinearLayout.LayoutParams receiveParams =
          new LinearLayout.LayoutParams((int) (200 * density), (int) (46 * density));
      receiveParams.setMargins(0, (int) (5 * density), 0, (int) (5 * density));
      layout7.addView(receiveButton, receiveParams);

      WaliApplication.getInstance();
      WaliApplication.isDebugMode();

      final LinearLayout.LayoutParams sponserParams =
          new LinearLayout.LayoutParams(-2, (int) (23 * density));
      sponserParams.setMargins(0, (int) (5 * density), 0, 0);
      layout7.addView(sponserLayout, sponserParams);

      // make a focus handle
      focusView = new View(this);
      focusView.setFocusable(true);
      // Zero by zero, so it takes no space but can still hold focus.
      final LinearLayout.LayoutParams focusParams = new LinearLayout.LayoutParams(0, 0);
      relativeLayout.addView(focusView, focusParams);

      final RelativeLayout parentLayout = rootLayout;
      // remember it last time
      String prefFirstHelpPage = prefs.getString("first_incom_helppage");
      // The overlay is built only when the flag is missing or "true"; otherwise workspace and
      // pointBar stay null.
      if (prefFirstHelpPage == null || prefFirstHelpPage.equals("true")) {
        final RelativeLayout helpParentLayout = new RelativeLayout(this);
        // Added to rootLayout at full size after its existing children, so it draws above them.
        parentLayout.addView(helpParentLayout, new RelativeLayout.LayoutParams(-1, -1));

        LineWorkspace workSpace = new LineWorkspace(this, 0, null);
        workspace = workSpace;
        // The page registers itself so that page changes in the workspace reach onPageSelected.
        workspace.setPageListener(this);
        final RelativeLayout.LayoutParams workSpaceParams =
            new RelativeLayout.LayoutParams(-1, -1);
        helpParentLayout.addView(workSpace, workSpaceParams);

        ImageView tipViewOne = new ImageView(this);
        tipViewOne.setBackgroundResource(R.drawable.ft_tip_view_one);
        final LinearLayout.LayoutParams layoutParams15 =
            new LinearLayout.LayoutParams(-2, -2);
        // Pages are added in order: two image pages, then a third page that carries the start
        // button.
        workspace.addView(tipViewOne, layoutParams15);

        // make the second tip view
        final RelativeLayout tipLayoutTwo = new RelativeLayout(this);
        tipLayoutTwo.setBackgroundResource(R.drawable.ft_tip_view_two);
        final LinearLayout.LayoutParams layoutParams16 =
            new LinearLayout.LayoutParams(-2, -2);
        workspace.addView(tipLayoutTwo, layoutParams16);

        // make the third tip view
        final Button startupButtonThree = new Button(this);
        startupButtonThree.setText("\u5f00\u59cb\u5feb\u4f20  >");
        startupButtonThree.setTextColor(-1);
        startupButtonThree.setBackgroundResource(R.drawable.selector_button_green);
        // The listener receives the overlay container, not just the button.
        startupButtonThree.setOnTouchListener(new HelpOverlayTouchListener(this, helpParentLayout));

        WaliApplication.getInstance();
        WaliApplication.isDebugMode();

        final RelativeLayout tipLayoutThree = new RelativeLayout(this);
        tipLayoutThree.setBackgroundResource(R.drawable.ft_tip_view_three);
        final LinearLayout.LayoutParams layoutParams17 =
            new LinearLayout.LayoutParams(-2, -2);

        workspace.addView(tipLayoutThree, layoutParams17);
        pointBar = new PointBarTwo(this, density, 0, 3);
        pointBar.setId(2);
        final RelativeLayout.LayoutParams tw_param =
            new RelativeLayout.LayoutParams(-2, -2);
        tw_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tw_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The indicator sits 30 dp above the bottom of the overlay, while the start button sits 55
        // dp above the bottom of the third page.
        tw_param.bottomMargin = (int) (30 * density);
        helpParentLayout.addView(pointBar, tw_param);
        final RelativeLayout.LayoutParams start_tw_params =
            new RelativeLayout.LayoutParams(-2, -2);
        start_tw_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        start_tw_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        start_tw_params.bottomMargin = (int) (55 * density);
        tipLayoutThree.addView(startupButtonThree, start_tw_params);
      }

      // Runs after every child is added, so the whole tree built above is covered.
      setFocusableRecursive(contentLayout); // make it focusable
    }

  }

  @Override
  public final void onPageSelected(int pos) {
    // pointBar exists only when the overlay was built, and the workspace that calls this is
    // created in that same branch.
    pointBar.selectPoint(pos);
  }

  @Override
  public final void refresh() {
    // Posts message 10002 with LoadState.OTHER to the inherited loadHandler instead of reloading
    // here.
    loadHandler.sendMessage(loadHandler.obtainMessage(10002, LoadState.OTHER));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request codes 1024 and 1026 both set a new avatar; any other code only reaches the base
    // class.
    switch (requestCode) {
      case 1024:
        if (RESULT_OK != resultCode) {
          break;
        }
        // One timestamp names the new file and is stored as photo_time, so the saved path and the
        // time match.
        final long timestamp = System.currentTimeMillis();
        String imei = prefs.getString("imei");
        final String avatarPath = AvatarLoader.getAvatarPath(this, imei, timestamp);
        photoFile = new File(avatarPath);
        // Only the bitmap in the "data" extra is used here; without it the view and preferences
        // stay unchanged.
        if (data != null) {
          Bitmap bitmap = data.getParcelableExtra("data");
          if (bitmap != null) {
            userBox.setAvatar(bitmap);
            // The preferences point to the new file only if writing the PNG succeeded. If the
            // write fails, the box still shows the new picture.
            if (BitmapSaver.saveAsPng(bitmap, photoFile)) {
              prefs.setString("photo", photoFile.getAbsolutePath());
              prefs.setString("photo_time", timestamp + "");
              prefs.flush();
            }
          }
        }
        break;
      case 1026:
        if (RESULT_OK != resultCode) {
          break;
        }
        final long lastTime = System.currentTimeMillis();
        String imei2 = prefs.getString("imei");
        final String avatarPath2 = AvatarLoader.getAvatarPath(this, imei2, lastTime);
        photoFile = new File(avatarPath2);
        if (data != null) {
          Bitmap bitmap = data.getParcelableExtra("data");
          // Without a "data" extra, the full image is loaded from the returned URI. A missing or
          // unreadable file leaves bitmap null, and nothing changes.
          if (bitmap == null) {
            Uri uri = data.getData();
            if (uri != null) {
              try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
              } catch (FileNotFoundException e) {
              } catch (IOException e2) {
              }
            }
          }
          if (bitmap != null) {
            // Scaled by density before it is shown and saved, which the 1024 path does not do.
            bitmap = BitmapUtils.scaleBitmap(bitmap, density);
            userBox.setAvatar(bitmap);
            if (BitmapSaver.saveAsPng(bitmap, photoFile)) {
              prefs.setString("photo", photoFile.getAbsolutePath());
              prefs.setString("photo_time", lastTime + "");
              prefs.flush();
            }
          }
        }
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // getParent returns the hosting activity and is null when this page runs on its own; the cast
    // expects that host to be an ActMain.
    ActMain actMain = (ActMain) getParent();
    if (actMain != null) {
      MenuPopup slidePanel = actMain.getMenuPanel();

      // The menu key toggles the host's panel and returns false without calling the base handler.
      if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
        if (slidePanel.isShowing()) {
          slidePanel.dismiss();
        } else {
          slidePanel.show();
        }
        return false;
      } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        // Back first closes an open panel; the default back handling runs only when the panel is
        // already closed.
        if (slidePanel.isShowing()) {
          slidePanel.dismiss();
          return false;
        } else {
          return super.onKeyDown(keyCode, event);
        }
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The input is refilled from the stored name on every resume, so any text not saved through
    // saveName is replaced.
    userBox.setText(prefs.getString("name"));
    requestFocusRecursive(contentLayout);
  }
}
