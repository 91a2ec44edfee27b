/*
 * Builds a compression-level panel: a picture card with a title, a description, two side-by-side
 * images and two labels, above a CompressRatioTab with one tab per string in compressratio_tabs.
 * The static arrays hold four rows. The setters map a level to a row by 3 - level and to a tab by
 * 4 - level, so levels 0 to 3 reach rows 3 to 0 and tabs 4 to 1. The initial background, title,
 * image and tab 2 all match level 2.
 */
package com.evteria.compress.layout;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.CompressRatioTab;
import com.evteria.NetworkAssistant.ui.control.item.OnTabSelectedListener;

import unnamed.PreferenceStore;

public class CompressRatioLayout extends LinearLayout
{
  /**
   * Each row holds a normal and a highlighted background for one tab; the rows for the left and
   * right ends differ from the two middle rows.
   */
  public static final int[][] tabBackgrounds = { { R.drawable.bg_compress_tab_left, R.drawable.bg_compress_tab_left_highlight }, { R.drawable.bg_compress_tab_middle, R.drawable.bg_compress_tab_middle_highlight }, { R.drawable.bg_compress_tab_middle, R.drawable.bg_compress_tab_middle_highlight }, { R.drawable.bg_compress_tab_right, R.drawable.bg_compress_tab_right_highlight } };
  public static final int[] imageBackgrounds = { R.drawable.bg_compress_img_left, R.drawable.bg_compress_img_middle1, R.drawable.bg_compress_img_middle2, R.drawable.bg_compress_img_right };
  /**
   * A level outside 0 to 3 gives an index outside these four-entry arrays and throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final int[] levelImages = { R.drawable.low_level, R.drawable.mid_level, R.drawable.ordin, R.drawable.ordin };
  private TextView titleText;
  private TextView descText;
  private TextView rightLabel;
  private TextView leftLabel;
  private RelativeLayout container;
  /**
   * Reused as scratch params while the view is built; each reassignment starts a fresh object, so
   * views added earlier keep theirs.
   */
  private LinearLayout.LayoutParams linearParams;
  private RelativeLayout.LayoutParams relativeParams;
  private String[] titles;
  private CompressRatioTab ratioTab;
  private ImageView levelImage;

  public CompressRatioLayout(Context context, OnTabSelectedListener listener)
  {
    super(context);
    setOrientation(1);
    float density = getResources().getDisplayMetrics().density;
    String[] tabNames = getResources().getStringArray(R.array.compressratio_tabs);
    this.titles = getResources().getStringArray(R.array.compressratio_img_titles);
    this.container = new RelativeLayout(context);
    this.linearParams = new LinearLayout.LayoutParams(-2, -1);
    this.linearParams.setMargins((int)(10.0F * density), (int)(10.0F * density), (int)(10.0F * density), (int)(18.0F * density));
    addView(this.container, this.linearParams);
    // Row 1 is the level-2 background, which matches the tab selected below.
    this.container.setBackgroundResource(imageBackgrounds[1]);
    this.ratioTab = new CompressRatioTab(context);
    this.linearParams = new LinearLayout.LayoutParams(-1, (int)(40.0F * density));
    this.linearParams.setMargins((int)(10.0F * density), 0, (int)(10.0F * density), 0);
    addView(this.ratioTab, this.linearParams);
    // Adds one tab per name, with ids counted from 1, and builds the rest of the card once the
    // last tab is added; compressratio_tabs must have no more than four names, since
    // tabBackgrounds has four rows.
    for (int i = 0; ; i++)
    {
      if (i >= tabNames.length)
      {
        this.ratioTab.selectTab(2);
        this.titleText = new TextViewTTF(context);
        this.titleText.setId(21);
        this.titleText.setTextColor(getResources().getColor(R.color.color_text_gray_light));
        this.titleText.setText(this.titles[1]);
        this.titleText.setTextSize(16.0F);
        this.relativeParams = new RelativeLayout.LayoutParams(-2, -2);
        this.relativeParams.setMargins((int)(16.0F * density), (int)(28.0F * density), 0, 0);
        this.container.addView(this.titleText, this.relativeParams);
        this.descText = new TextViewTTF(context);
        this.descText.setId(22);
        // Uses the stored CompressRationText preference when it is non-null, otherwise a built-in
        // default.
        String text = PreferenceStore.getInstance().getString("CompressRationText") != null ? PreferenceStore.getInstance().getString("CompressRationText") : "可节省60%流量，提速约1.6倍";
        this.descText.setText(text);
        this.descText.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
        this.descText.setTextSize(14.0F);
        this.relativeParams = new RelativeLayout.LayoutParams(-2, -2);
        this.relativeParams.setMargins((int)(16.0F * density), 0, (int)(16.0F * density), 0);
        // Rule 3 is BELOW: the description goes under view 21, the image row under 22, and the
        // label row under 23.
        this.relativeParams.addRule(3, 21);
        this.container.addView(this.descText, this.relativeParams);
        LinearLayout imageRow = new LinearLayout(context);
        imageRow.setId(23);
        this.relativeParams = new RelativeLayout.LayoutParams(-2, -2);
        this.relativeParams.setMargins((int)(16.0F * density), (int)(16.0F * density), (int)(16.0F * density), (int)(16.0F * density));
        this.relativeParams.addRule(3, 22);
        this.container.addView(imageRow, this.relativeParams);
        LinearLayout labelRow = new LinearLayout(context);
        this.relativeParams = new RelativeLayout.LayoutParams(-1, -2);
        this.relativeParams.setMargins((int)(16.0F * density), 0, (int)(16.0F * density), 0);
        this.relativeParams.addRule(3, 23);
        this.container.addView(labelRow, this.relativeParams);
        ImageView baseImage = new ImageView(context);
        baseImage.setScaleType(ImageView.ScaleType.CENTER);
        baseImage.setImageResource(R.drawable.ordin);
        // Zero width with weight 1 splits the row; the same params object is passed to both
        // images, so they take equal shares of the width at 194dp high.
        this.linearParams = new LinearLayout.LayoutParams(0, (int)(194.0F * density), 1.0F);
        this.linearParams.setMargins(0, 0, (int)(10.0F * density), 0);
        imageRow.addView(baseImage, this.linearParams);
        this.levelImage = new ImageView(context);
        this.levelImage.setImageResource(R.drawable.mid_level);
        this.levelImage.setScaleType(ImageView.ScaleType.CENTER);
        imageRow.addView(this.levelImage, this.linearParams);
        String[] compressLabels = getResources().getStringArray(R.array.compressratio_img_compress);
        this.linearParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
        this.leftLabel = new TextViewTTF(context);
        this.leftLabel.setTextSize(14.0F);
        this.leftLabel.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
        // compressratio_img_compress needs at least two entries, one for each label.
        this.leftLabel.setText(compressLabels[0]);
        labelRow.addView(this.leftLabel, this.linearParams);
        this.rightLabel = new TextViewTTF(context);
        this.rightLabel.setTextSize(14.0F);
        this.rightLabel.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
        this.rightLabel.setText(compressLabels[1]);
        labelRow.addView(this.rightLabel, this.linearParams);
        return;
      }
      this.ratioTab.addTab(i + 1, tabNames[i], tabBackgrounds[i], listener);
    }
  }

  public final void setLevelBackground(int level)
  {
    // Level 3 picks row 0, the left background; level 0 picks row 3, the right one.
    this.container.setBackgroundResource(imageBackgrounds[(3 - level)]);
  }

  public final void setDescription(String text)
  {
    this.descText.setText(text);
  }

  public final void setLevelTitle(int level)
  {
    // titles needs at least four entries to cover all four levels; level 2 gives titles[1], the
    // title shown at start.
    this.titleText.setText(this.titles[(3 - level)]);
  }

  public final void setRightLabel(String text)
  {
    this.rightLabel.setText(text);
  }

  public final void setLevelImage(int level)
  {
    this.levelImage.setImageResource(levelImages[(3 - level)]);
  }

  public final void selectLevelTab(int level)
  {
    // Tab ids run from 1, so level 3 selects tab 1 and level 0 selects tab 4.
    this.ratioTab.selectTab(4 - level);
  }
}
