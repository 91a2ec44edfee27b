/*
 * Builds the pull-to-refresh header that DropDownScrollView shows. It is a 60dp bar holding two
 * overlapping full-size layers. One layer has a centered column with hint text and the last-update
 * time, and an arrow or a progress bar to its left. The other layer holds a single default image.
 * The constructor leaves only the image layer visible, and setState switches between the layers.
 * The getters hand the inner views to DropDownScrollView, which changes their text, icon and
 * visibility while the user drags.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;

public class DropDownItem extends LinearLayout {

    private ImageView arrowImage;
    private Context context;
    private RelativeLayout arrowContainer;
    private RelativeLayout imageContainer;
    private ImageView defaultImage;
    private TextView releaseText;
    private TextView timeText;
    private ProgressBar progressBar;
    private RelativeLayout topContainer;

    private Resources resources;

    public DropDownItem(Context context) {
        super(context);
        this.context = context;

        this.setOrientation(LinearLayout.VERTICAL);
        resources = context.getResources();
        float density = resources.getDisplayMetrics().density;
        // Ten density-independent pixels as raw pixels; at density 2.0 this is 20 px, used on the
        // left and right of the arrow and the progress bar.
        int margin = (int) (density * 10.0F);

        topContainer = new RelativeLayout(context);
        // The bar is 60dp tall, the same height DropDownScrollView uses for headerHeight and for
        // the negative top margin that hides this view.
        this.addView(topContainer, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (60.0F * density)));
        topContainer.setBackgroundResource(R.drawable.bg_drop_shadow);

        arrowContainer = new RelativeLayout(context);
        // Both layers fill the bar and overlap, and setState keeps only one of them visible at a
        // time.
        topContainer.addView(arrowContainer, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        imageContainer = new RelativeLayout(context);
        topContainer.addView(imageContainer, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        RelativeLayout.LayoutParams p2 = null;

        LinearLayout arrowCantainer1 = new LinearLayout(context);
        arrowCantainer1.setOrientation(LinearLayout.VERTICAL);
        // Id 1 is the anchor that the arrow and progress bar refer to with LEFT_OF, so no other
        // child of arrowContainer may use it.
        arrowCantainer1.setId(1);
        p2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p2.addRule(RelativeLayout.CENTER_IN_PARENT);
        arrowContainer.addView(arrowCantainer1, p2);

        releaseText = new TextView(context);
        releaseText.setText(R.string.dropdown_release_text);
        // The size field is declared below the constructor, but instance field initializers run
        // right after super(), so it already holds 16 here; setTextSize with a plain number is in
        // sp.
        releaseText.setTextSize(DEFAULT_TEXT_SIZE_1);
        releaseText.setTextColor(resources.getColor(R.color.color_text_gray_light));
        arrowCantainer1.addView(releaseText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        timeText = new TextView(context);
        timeText.setTextSize(DEFAULT_TEXT_SIZE_2);

        timeText.setTextColor(resources.getColor(R.color.color_text_gray_light));
        arrowCantainer1.addView(timeText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        arrowImage = new ImageView(context);
        arrowImage.setImageResource(R.drawable.ic_scroll_arrow_down);
        p2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p2.setMargins(margin, 0, margin, 0);

        p2.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The arrow is centered, then placed left of the text column, so it sits beside the hint
        // text rather than on top of it.
        p2.addRule(RelativeLayout.LEFT_OF, 1);
        arrowContainer.addView(arrowImage, p2);

        LayoutInflater inflater = null;
        inflater = LayoutInflater.from(context);
        // The progress bar is inflated without a parent, so its size and position come only from
        // p2, the same params object the arrow uses. Both views land in one slot, and the progress
        // bar starts hidden until DropDownScrollView swaps it in for the arrow.
        progressBar = (ProgressBar) inflater.inflate(R.layout.dropdown_progressbar, null);
        p2.addRule(RelativeLayout.CENTER_IN_PARENT);
        p2.addRule(RelativeLayout.LEFT_OF, 1);
        p2.setMargins(margin, 0, margin, 0);
        arrowContainer.addView(progressBar, p2);
        progressBar.setVisibility(View.GONE);

        defaultImage = new ImageView(context);
        defaultImage.setImageResource(R.drawable.img_drop_down_default);
        p2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p2.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageContainer.addView(defaultImage, p2);

        // 默认的
        arrowContainer.setVisibility(View.GONE);

    }

    private int DEFAULT_TEXT_SIZE_1 = 16, DEFAULT_TEXT_SIZE_2 = 12;

    public final TextView getTimeText() {
        return timeText;
    }

    public final TextView getReleaseText() {
        return releaseText;
    }

    public final ImageView getArrowImage() {
        return arrowImage;
    }

    public final ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * STATE_DEFAULT shows the default-image layer and STATE_PRESSED shows the arrow and text
     * layer; any other value leaves visibility unchanged.
     */
    public final void setState(int state) {
        // state 0 表示 下拉或放开刷新 state1 表示 正在刷新
        if (state == DropDownScrollView.STATE_DEFAULT) {
            imageContainer.setVisibility(View.VISIBLE);
            arrowContainer.setVisibility(View.GONE);
        } else if (state == DropDownScrollView.STATE_PRESSED) {
            arrowContainer.setVisibility(View.VISIBLE);
            imageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The line is added last to the bar, so the 2 px line draws over both layers along the bottom
     * edge; each call adds another line.
     */
    public final void addBottomLine() {
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.img_line);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 2);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        topContainer.addView(imageView, lp);
    }

}
