/*
 * Builds list rows for transfer tasks from a list of EventData items, each showing avatar,
 * nickname, relative time and a bottom section chosen by the task's type and status. getView
 * constructs a fresh view tree on every call and sizes most layout dimensions as design pixels
 * times scale. It fills a TransViewHolder with the parts it then updates, and attaches click
 * handlers that carry the row position back to the TransActionListener. The bottom area holds
 * three sections that start hidden; the status switch reveals at most one, and an overdue flag
 * finally overrides them with a past-due message. Select mode needs the context to be a
 * TransingPage so it can ask which items are selected.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.FileExpress.ui.TransingPage;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

import java.io.File;
import java.util.List;
import java.util.WeakHashMap;

public final class TransTaskAdapter extends BaseAdapter {
    private Context                   context;
    /**
     * Multiplier from design pixels to device pixels; layout sizes below are a design value times
     * this, truncated to int, e.g. 138 at scale 1.5 gives 207.
     */
    private float                     scale;
    /**
     * Backing list of EventData; getView casts each element, so any other element type fails with
     * ClassCastException. The caller's list reference is kept as given, so getCount and getView
     * read its current contents.
     */
    private List                      items;
    private WeakHashMap               cache;
    /**
     * Holds the most recently drawn progress bitmap; each progress row replaces it with a newly
     * created one.
     */
    private Bitmap                    progressBitmap;
    /**
     * When true, getView shows the selection mask over rows the TransingPage reports as selected;
     * setSelectMode only stores the flag and does not itself redraw rows.
     */
    private boolean                   selectMode;
    /**
     * Package-visible so the click listener classes can read it at click time; a null value turns
     * every row click into a no-op.
     */
    TransActionListener listener;

    public TransTaskAdapter(Context context, float scale, List list,
            TransActionListener listener) {
        this.context = context;
        this.scale = scale;
        this.items = list;
        this.listener = listener;
        this.cache = new WeakHashMap(8);
    }

    /**
     * Shared base for row texts: 16sp, centered in both axes (gravity 17), using the TextViewTTF
     * subclass; callers override size and gravity where needed.
     */
    private static TextView createTextView(Context context) {
        TextView textView = new TextViewTTF(context);
        textView.setTextSize(16.0f);
        textView.setGravity(17);
        return textView;

    }

    public final void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;

    }

    public final boolean isSelectMode() {
        return this.selectMode;

    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int i) {
        return this.items.get(i);

    }

    /**
     * Every row reports id 0, so item ids do not tell rows apart.
     */
    public final long getItemId(int i) {
        return 0;

    }

    /**
     * The passed-in view is ignored and a new row tree is always built, so nothing is reused
     * between calls; the handlers created here hold the position passed in at this call.
     */
    public final View getView(final int position, View view, ViewGroup viewgroup) {

        TransViewHolder transViewHolder = new TransViewHolder();

        RelativeLayout relativelayout = new RelativeLayout(this.context);
        // Root row is full width (-1 is MATCH_PARENT) and 138 design pixels high; the content
        // child is 133, leaving a 5-pixel gap at the bottom of each row.
        relativelayout.setLayoutParams(new android.widget.AbsListView.LayoutParams(
                -1, (int) ((float) 138 * scale)));

        RelativeLayout relativelayout1 = new RelativeLayout(this.context);
        relativelayout.addView(relativelayout1, new android.widget.RelativeLayout.LayoutParams(
                -1, (int) ((float) 133 * scale)));
        transViewHolder.contentLayout = relativelayout1;

        RelativeLayout relativelayout2 = new RelativeLayout(this.context);
        // Id 3 lets the bottom section be placed under this box with a BELOW rule (verb 3, anchor
        // 3).
        relativelayout2.setId(3);
        relativelayout2.setBackgroundResource(R.drawable.selector_trans_item_box);
        relativelayout2.setOnClickListener(new ItemClickListener(this,
                position));

        // Upper box is 90 design pixels; together with the 43-pixel bottom section it fills the
        // 133-pixel content area.
        relativelayout1.addView(relativelayout2, new android.widget.RelativeLayout.LayoutParams(
                -1, (int) (90f * scale)));

        ImageView imageview = new ImageView(this.context);
        // Id 1 is the anchor for the name column's RIGHT_OF rule.
        imageview.setId(1);

        RelativeLayout.LayoutParams relativelayoutParams = new RelativeLayout.LayoutParams(
                (int) (76f * scale), (int) (76f * scale));
        // Rules 15 and 9 center the 76-pixel avatar vertically and pin it to the left edge.
        relativelayoutParams.addRule(15);
        relativelayoutParams.addRule(9);
        relativelayoutParams.leftMargin = (int) (7f * scale);

        relativelayout2.addView(imageview, relativelayoutParams);
        transViewHolder.avatar = imageview;

        TextView textview = createTextView(this.context);

        relativelayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 11 pins the time text to the right edge of the box.
        relativelayoutParams.addRule(11);
        relativelayoutParams.setMargins(0, (int) (15f * scale),
                (int) (10f * scale), 0);

        relativelayout2.addView(textview, relativelayoutParams);

        transViewHolder.timeText = textview;

        LinearLayout linearlayout = new LinearLayout(this.context);
        // Orientation 1 is vertical, stacking name, status and hint.
        linearlayout.setOrientation(1);

        relativelayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // RIGHT_OF (verb 1) the avatar with id 1, so the text column starts just after it.
        relativelayoutParams.addRule(1, 1);
        relativelayoutParams.leftMargin = (int) (8f * scale);
        relativelayoutParams.topMargin = (int) (15f * scale);

        relativelayout2.addView(linearlayout, relativelayoutParams);

        TextView textview1 = createTextView(this.context);
        // -1 is opaque white.
        textview1.setTextColor(-1);
        textview1.setText("");
        textview1.setSingleLine(true);
        // Gravity 3 left-aligns the name, overriding the centered default; long names are cut with
        // an ellipsis at 140 design pixels.
        textview1.setGravity(3);
        textview1.setEllipsize(android.text.TextUtils.TruncateAt.END);

        linearlayout.addView(textview1, new android.widget.LinearLayout.LayoutParams(
                (int) (140f * scale), -2));

        textview1.getPaint().setFakeBoldText(true);
        transViewHolder.nameText = textview1;

        TextView textview2 = createTextView(this.context);
        textview2.setTextColor(-1);
        textview2.setTextSize(18F);
        textview2.setSingleLine(true);
        // Truncating at the start keeps the end of a long status line visible. The initial text
        // stays only when no status case below sets statusText.
        textview2.setEllipsize(android.text.TextUtils.TruncateAt.START);
        textview2.setText("3个文件正在传输中");

        linearlayout.addView(textview2, new android.widget.LinearLayout.LayoutParams(
                -2, -2));
        transViewHolder.statusText = textview2;

        TextView textview3 = createTextView(this.context);
        // The hint stays visible in every state; no later code in getView changes it.
        textview3.setVisibility(View.VISIBLE);
        textview3.setText("点击查看详情");
        linearlayout.addView(textview3, new android.widget.LinearLayout.LayoutParams(
                -2, -2));
        transViewHolder.hintText = textview3;

        LinearLayout linearlayout1 = new LinearLayout(this.context);
        linearlayout1.setOrientation(1);

        relativelayoutParams = new RelativeLayout.LayoutParams(-1,
                (int) (43f * scale));

        // Places the bottom section BELOW (verb 3) the item box with id 3.
        relativelayoutParams.addRule(3, 3);

        relativelayout1.addView(linearlayout1, relativelayoutParams);

        ImageView imageview1 = new ImageView(this.context);
        imageview1.setBackgroundResource(R.drawable.ft_line_h1);

        linearlayout1.addView(imageview1, new android.widget.LinearLayout.LayoutParams(
                -1, -2));

        LinearLayout linearlayout2 = new LinearLayout(this.context);
        // All three bottom sections start GONE (8); the status switch reveals the one matching the
        // task.
        linearlayout2.setVisibility(8);
        linearlayout1.addView(linearlayout2,
                new android.widget.LinearLayout.LayoutParams(-1,
                        (int) (43f * scale)));
        transViewHolder.buttonBar = linearlayout2;

        TextView textview4 = createTextView(this.context);

        textview4.setTextColor(-1);
        textview4.setGravity(17);
        textview4.setBackgroundResource(R.drawable.selector_ft_trans_page_ok);
        textview4.setText(R.string.ft_btn_text_ok);

        textview4.setOnClickListener(new OkClickListener(this, position));

        // OK and close share the bar equally through zero width and weight 1 each.
        linearlayout2.addView(textview4,
                new android.widget.LinearLayout.LayoutParams(0, -1, 1.0F));

        TextView textview5 = createTextView(this.context);
        textview5.setTextColor(-1);
        textview5.setGravity(17);
        textview5.setBackgroundResource(R.drawable.selector_ft_trans_page_close);
        textview5.setText(R.string.ft_btn_text_close);
        // The close button reports through onCancelClick, the same callback the cancel buttons
        // use.
        textview5.setOnClickListener(new CloseClickListener(this, position));
        linearlayout2.addView(textview5,
                new android.widget.LinearLayout.LayoutParams(0, -1, 1.0F));

        RelativeLayout relativelayout3 = new RelativeLayout(this.context);
        relativelayout3.setVisibility(8);
        linearlayout1.addView(relativelayout3,
                new android.widget.LinearLayout.LayoutParams(-1,
                        (int) (43f * scale)));
        transViewHolder.progressLayout = relativelayout3;

        LinearLayout linearlayout3 = new LinearLayout(this.context);
        linearlayout3.setOrientation(1);

        relativelayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        // LEFT_OF (verb 0) the cancel button with id 2, so size, percent and bar stop before the
        // button; rule 15 centers the column vertically.
        relativelayoutParams.addRule(0, 2);
        relativelayoutParams.addRule(15);
        relativelayoutParams.leftMargin = (int) (8f * scale);

        relativelayout3.addView(linearlayout3, relativelayoutParams);

        RelativeLayout relativelayout4 = new RelativeLayout(this.context);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                -1, -2);
        layoutParams.bottomMargin = (int) (2f * scale);
        linearlayout3.addView(relativelayout4, layoutParams);

        TextView textview6 = createTextView(this.context);
        textview6.setTextSize(14F);
        // Size and percent texts are replaced in the progress cases before this section becomes
        // visible.
        textview6.setText("30MB/100MB");
        relativelayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        relativelayoutParams.addRule(9);
        relativelayout4.addView(textview6, relativelayoutParams);

        transViewHolder.sizeText = textview6;

        TextView textview7 = createTextView(this.context);
        textview7.setText("30%");

        relativelayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        relativelayoutParams.addRule(11);
        relativelayoutParams.rightMargin = (int) (10f * scale);

        relativelayout4.addView(textview7, relativelayoutParams);

        transViewHolder.percentText = textview7;

        ImageView imageview2 = new ImageView(this.context);
        // FIT_XY stretches the drawn progress bitmap to the column width.
        imageview2.setScaleType(ImageView.ScaleType.FIT_XY);

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                -1, -2);
        layoutParams1.bottomMargin = (int) (6f * scale);
        layoutParams1.rightMargin = (int) (5f * scale);
        linearlayout3.addView(imageview2, layoutParams1);

        transViewHolder.progressBar = imageview2;

        Button button = new Button(this.context);
        // Id 2 anchors the progress column's LEFT_OF rule.
        button.setId(2);
        button.setBackgroundResource(R.drawable.selector_ft_trans_msg_close);
        button.setOnClickListener(new CancelClickListener(this, position));

        relativelayoutParams = new RelativeLayout.LayoutParams(
                (int) (46f * scale), (int) (43f * scale));
        relativelayoutParams.addRule(11);
        relativelayout3.addView(button, relativelayoutParams);

        RelativeLayout relativelayout5 = new RelativeLayout(this.context);
        relativelayout5.setVisibility(8);
        linearlayout1.addView(relativelayout5,
                new android.widget.LinearLayout.LayoutParams(-1,
                        (int) (43f * scale)));

        transViewHolder.messageLayout = relativelayout5;

        TextView textview9 = createTextView(this.context);
        textview9.setGravity(16);

        relativelayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        relativelayoutParams.addRule(15);
        relativelayoutParams.leftMargin = (int) (8f * scale);

        relativelayout5.addView(textview9, relativelayoutParams);

        transViewHolder.messageText = textview9;

        Button button1 = new Button(this.context);
        button1.setBackgroundResource(R.drawable.selector_ft_trans_msg_close);

        // This button also reports onCancelClick; of the statuses that show the message section,
        // only 6 leaves it visible.
        button1.setOnClickListener(new StopClickListener(this, position));
       
        relativelayoutParams = new RelativeLayout.LayoutParams(
                (int) (46f * scale), (int) (43f * scale));
        relativelayoutParams.addRule(11);

        relativelayout5.addView(button1, relativelayoutParams);

        transViewHolder.closeButton = button1;

        ImageView imageview3 = new ImageView(this.context);
        // The mask spans the whole 133-pixel content area and is added last, so it draws above the
        // box and bottom section.
        imageview3.setVisibility(8);
        imageview3.setBackgroundResource(R.drawable.ft_trans_item_select);

        relativelayout1.addView(imageview3,
                new android.widget.RelativeLayout.LayoutParams(-1,
                        (int) (133f * scale)));

        transViewHolder.selectedMask = imageview3;
        // The holder is stored as the root's tag; this method fills it through its local reference
        // rather than reading the tag back.
        relativelayout.setTag(transViewHolder);

        EventData eventData = (EventData) this.items.get(position);
        // Short-circuit order matters: the context is cast to TransingPage only in select mode, so
        // other contexts work while select mode is off.
        if (this.selectMode
                && ((TransingPage) this.context).isSelected(eventData))
            transViewHolder.selectedMask.setVisibility(View.VISIBLE);
        else
            transViewHolder.selectedMask.setVisibility(View.GONE);

        String eventName = eventData.nickname;
        String eventTimeStamp = (String) DateUtils
                .getRelativeTimeSpanString(eventData.date);
        // File count for the texts below, from splitting on ';'; trailing empty parts are dropped,
        // so "a.txt;b.txt;" gives 2, while an empty string still gives 1.
        String fileNames[] = eventData.files.split(";");

        // read 1 gives a black background; any other value gives grey.
        if (eventData.read == 1)
            relativelayout1.setBackgroundColor(0xff000000);
        else
            relativelayout1.setBackgroundColor(0xff666666);

        transViewHolder.avatar.setBackgroundDrawable(AvatarLoader.getInstance().loadAvatar(
                this.context, eventData.imei, eventData.headTimestamp));
        transViewHolder.timeText.setText(eventTimeStamp);
        transViewHolder.nameText.setText(eventName);

        // Only types 0 and 1 get a bottom section from the status switch; any other type leaves
        // all three hidden unless the overdue check applies.
        switch (eventData.type) {

            case 0:
            case 1:

                long transferred = eventData.transferredSize;
                long total = eventData.totalSize;

                String firstFilePath;
                if (eventData.curFile == null)
                    firstFilePath = eventData.files;
                else
                    firstFilePath = new File(eventData.curFile).getName();

                // Each handled status reveals one bottom section; an unlisted status reveals none
                // and keeps the initial status text.
                switch (eventData.status) {
                    default:
                        break;
                    case 0:
                    case 1:
                        // Statuses 0 and 1 prefix the nickname to the file-count text and show the
                        // OK/close bar.
                        String nextInfo = eventName
                                + this.context
                                        .getResources()
                                        .getString(
                                                R.string.ft_txt_send_doc_num_,
                                                fileNames.length);
                        transViewHolder.statusText.setText(nextInfo);
                        transViewHolder.buttonBar.setVisibility(View.VISIBLE);
                        break;

                    case 2:
                    case 7:
                        float progress = 0.0F;
                        // Percent of bytes done, computed in float: 30 MB of 100 MB gives 30.0,
                        // shown as "30.00%". A zero total makes the quotient NaN or infinite.
                        progress = (float) (100.00F * ((float) transferred / (float) total));

                        String transProgress = "";

                        // Nothing transferred yet shows the waiting text instead of a percentage,
                        // which also covers 0 of 0.
                        if (transferred == 0L)
                            transProgress = this.context.getResources()
                                    .getString(R.string.ft_txt_waiting);
                        else
                            transProgress = String.format("%.02f%%",
                                    progress);

                        String size = BitmapUtils.formatByteSize(transferred)
                                + "/"
                                + BitmapUtils.formatByteSize(total);
                        String content = this.context.getResources().getString(
                                R.string.ft_txt_transing_number, fileNames.length);
                        transViewHolder.statusText.setText(content);
                        transViewHolder.progressLayout.setVisibility(View.VISIBLE);
                        transViewHolder.sizeText.setText(size);
                        transViewHolder.percentText.setText(transProgress);
                        ImageView image = transViewHolder.progressBar;
                        // Bar width is 280 design pixels scaled; the height is a fixed 10 pixels,
                        // not scaled.
                        int progressw = (int) (280F * scale);
                        int progressh = 10;
                        // Truncates the percent for drawing, e.g. 30.9 becomes 30; NaN casts to 0
                        // and positive infinity to Integer.MAX_VALUE.
                        int progressnum = (int) progress;

                        // Progress bar: full-width track, then the filled part
                        progressBitmap = Bitmap.createBitmap(progressw,
                                progressh, Bitmap.Config.ARGB_8888);

                        Canvas canvas = new Canvas(progressBitmap);
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setColor(0xff527211);
                        canvas.drawRect(0.0F, 0.0F, progressw, progressh, paint);

                        int action = progressnum;
                        // Clamps so the fill never exceeds the track; an infinite progress from a
                        // zero total ends up as a full bar.
                        if (action > 100)
                            action = 100;

                        paint.setColor(0xff76a11e);
                        // Filled width in int arithmetic: at scale 1.5 the bar is 420 wide, and
                        // 30% fills 30 * 420 / 100 = 126 pixels.
                        canvas.drawRect(0.0F, 0.0F, action * progressw / 100,
                                progressh, paint);

                        canvas.save();
                        image.setImageBitmap(progressBitmap);
                        break;

                    // Status 5 uses the received-number text with the task-complete message and
                    // hides the close button.
                    case 5:
                        String value = this.context
                                        .getResources()
                                        .getString(
                                                R.string.ft_txt_received_number,
                                                fileNames.length);
                        transViewHolder.statusText.setText(value);
                        transViewHolder.messageLayout.setVisibility(View.VISIBLE);
                        transViewHolder.messageText.setText(R.string.ft_txt_task_complete);
                        transViewHolder.closeButton.setVisibility(View.GONE);
                        break;

                    // Status 6 is the only message state that keeps the close button, which is
                    // wired to StopClickListener.
                    case 6:
                        String contentText = this.context
                                        .getResources()
                                        .getString(
                                                R.string.ft_txt_send_doc_num,
                                                fileNames.length);
                        transViewHolder.statusText.setText(contentText);
                        transViewHolder.messageLayout.setVisibility(View.VISIBLE);
                        transViewHolder.messageText.setText(R.string.ft_txt_wait_send_);
                        transViewHolder.closeButton.setVisibility(View.VISIBLE);
                        break;

                    // Statuses 8, 3, 9 and 4 share the stop message and a hidden close button,
                    // differing only in the status text resource.
                    case 8:
                        transViewHolder.statusText.setText(R.string.ft_txt_send_cancel_);
                        transViewHolder.messageLayout.setVisibility(View.VISIBLE);
                        transViewHolder.messageText.setText(R.string.ft_txt_task_stop);
                        transViewHolder.closeButton.setVisibility(View.GONE);
                        break;

                    case 3:
                        transViewHolder.statusText.setText(R.string.ft_txt_rec_cancel_);
                        transViewHolder.messageLayout.setVisibility(View.VISIBLE);
                        transViewHolder.messageText.setText(R.string.ft_txt_task_stop);
                        transViewHolder.closeButton.setVisibility(View.GONE);
                        break;

                    // Status 10 matches 5 except that it uses the send-number text.
                    case 10:
                        String timeBuilder = this.context
                                        .getResources()
                                        .getString(
                                                R.string.ft_txt_send_number,
                                                fileNames.length);

                        transViewHolder.statusText.setText(timeBuilder);
                        transViewHolder.messageLayout.setVisibility(View.VISIBLE);
                        transViewHolder.messageText.setText(R.string.ft_txt_task_complete);
                        transViewHolder.closeButton.setVisibility(View.GONE);
                        break;

                    case 9:
                        transViewHolder.statusText
                                .setText(R.string.ft_txt_send_lose_);
                        transViewHolder.messageLayout.setVisibility(View.VISIBLE);
                        transViewHolder.messageText.setText(R.string.ft_txt_task_stop);
                        transViewHolder.closeButton.setVisibility(View.GONE);
                        break;

                    case 4:
                        transViewHolder.statusText
                                .setText(R.string.ft_txt_rec_lose_);
                        transViewHolder.messageLayout.setVisibility(View.VISIBLE);
                        transViewHolder.messageText.setText(R.string.ft_txt_task_stop);
                        transViewHolder.closeButton.setVisibility(View.GONE);
                        break;
                }

        }

        // An expired task only shows the past-due message
        if (eventData.overdue == 1) {
            // Runs after the status switch and for every type, so it hides the bar and progress
            // sections even when a status had revealed them, and hides the close button.
            transViewHolder.buttonBar.setVisibility(View.GONE);
            transViewHolder.progressLayout.setVisibility(View.GONE);
            transViewHolder.messageLayout.setVisibility(View.VISIBLE);
            transViewHolder.messageText.setText(R.string.ft_txt_past_due);
            transViewHolder.closeButton.setVisibility(View.GONE);
        }

        return relativelayout;
    }

}
