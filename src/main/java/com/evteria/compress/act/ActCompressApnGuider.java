/*
 * Walks the user through creating and then enabling an access point for the compression proxy, and
 * finally turns the compress service on. initViews builds the title bar, a step-one panel of
 * label/value rows (one value is the current APN name), a step-two image with its button, and a
 * complete button, keeping the three buttons in fields. updateContent then enables only the button
 * for the current step, using whether ProxyManager has an APN record and whether it is configured,
 * and greys all of them out when the isAdvance preference is set. completeGuide either starts the
 * service and stores the on state, or returns RESULT_OK to a caller that passed a compress_setting
 * extra.
 */
package com.evteria.compress.act;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.core.proxy.ProxyManager;
import com.evteria.NetworkAssistant.ui.act.ActBase;
import com.evteria.NetworkAssistant.ui.act.ActMain;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.compress.utils.CompressUtils;

import unnamed.NetworkUtil;
import unnamed.PreferenceStore;

public class ActCompressApnGuider extends ActBase
{

    /**
     * The three step buttons are assigned only in initViews and restyled in updateContent, so
     * updateContent must run after initViews or these fields are still null.
     */
    private Button firstButton;
    private Button secondButton;
    private Button completeButton;

    /**
     * Without a "compress_setting" extra the compress service is switched on here,
     * otherwise the result is handed back to the caller.
     */
    static void completeGuide(ActCompressApnGuider guider)
    {
        if (guider.getIntent().getStringExtra("compress_setting") == null)
        {
            // The dialog is cancelable and is dismissed as soon as startCompressService returns.
            ProgressDialog dialog = ProgressDialog.show(guider, null, "正在应用...");
            dialog.setCancelable(true);
            // false is passed here, while the install and open screens pass true only when the
            // engine can proxy directly, so this is the access-point path.
            CompressUtils.startCompressService(guider, false);
            dialog.dismiss();
            PreferenceStore store = PreferenceStore.getInstance();
            // String.valueOf(true) stores the text "true"; the install and open screens write
            // these same two keys when they enable compression, so every path leaves the same
            // stored state.
            store.putString("compress_service_onoff", String.valueOf(true));
            store.putString("compressSuccess", "true");
            store.commit();
            // Notifies the main screen with what code 1001 and object 3, the same message the
            // other compress screens send after enabling the service.
            Handler handler = ActMain.getUiHandler();
            handler.sendMessage(handler.obtainMessage(1001, Integer.valueOf(3)));
            guider.finish();
        } else
        {
            // -1 is RESULT_OK; on this branch the service is not started here, and the caller
            // decides what follows.
            guider.setResult(-1);
            guider.finish();
        }
    }

    @Override
    protected final void onRelease()
    {
    }

    @Override
    protected final void initViews(boolean isFirst, boolean screenChanged)
    {
        super.initViews(isFirst, screenChanged);
        initialized = true;
        // Sizes are dp values scaled by density; at density 1.5 the 40 dp title bar is 60 px and
        // titleMargin is 15 px.
        int CUSTOM_TITLEBAR_HEIGHT = (int) (40 * density);
        int titleMargin = (int) (10 * density);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(getResources().getString(R.string.guide_title));
        titleBar.addEdgeButton(
                1,
                new int[] { 0, -1 },
                R.drawable.selector_back_button,
                new GuiderCloseListener(ActCompressApnGuider.this));
        LinearLayout.LayoutParams tparam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                CUSTOM_TITLEBAR_HEIGHT);
        titleLayout.addView(titleBar, tparam);
        LinearLayout guiderLayout = new LinearLayout(this);
        guiderLayout.setOrientation(LinearLayout.VERTICAL);
        guiderLayout.setBackgroundResource(R.drawable.bg_label);

        // Section header for the manual access-point step, 40 dp high with 10 dp left padding.
        TextView titleBar2 = new TextView(this);
        titleBar2.setText("手动创建接入点");
        titleBar2.setTextColor(getResources().getColor(R.color.color_text_gray));
        titleBar2.setGravity(Gravity.CENTER_VERTICAL);
        titleBar2.setBackgroundResource(R.drawable.bg_list_title);
        titleBar2.setPadding((int) (10 * density), 0, 0, 0);
        guiderLayout.addView(titleBar2,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        (int) (40 * density)));
        LinearLayout guiderMain = new LinearLayout(this);
        guiderMain.setOrientation(LinearLayout.VERTICAL);

        // pcommnet is reused for both the step-one hint and the panel heading, giving each a 10 dp
        // left and 5 dp top margin.
        LinearLayout.LayoutParams pcommnet = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pcommnet.setMargins((int) (10 * density), (int) (5 * density), 0, 0);

        TextViewTTF textViewtf = new TextViewTTF(this);
        textViewtf.setTextSize(16);
        textViewtf.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
        textViewtf.setText(getResources().getString(R.string.guide_first));
        guiderMain.addView(textViewtf, pcommnet);

        LinearLayout guide_select_layout = new LinearLayout(this);
        guide_select_layout.setOrientation(LinearLayout.VERTICAL);
        guide_select_layout.setBackgroundResource(R.drawable.bg_guide);

        TextViewTTF textViewtf_select = new TextViewTTF(this);
        textViewtf_select.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
        textViewtf_select.setText(getResources().getString(R.string.guide_first_1));
        textViewtf_select.setPadding((int) (5 * density), (int) (10 * density), titleMargin,
                titleMargin);

        guide_select_layout.addView(textViewtf_select, pcommnet);

        // The device's current APN name becomes the second value row, shown next to its label.
        String apnName = NetworkUtil.getApnName(this);
        // leftString and rightString are parallel arrays: entry m of each forms one row, so they
        // must keep the same length (five now) or the loop reads past the end of rightString.
        String leftString[] = new String[] {
                getResources().getString(R.string.guide_first_2),
                getResources().getString(R.string.guide_first_4),
                getResources().getString(R.string.guide_first_5),
                getResources().getString(R.string.guide_first_7),
                getResources().getString(R.string.guide_first_9),
        };
        String rightString[] = new String[] {
                getResources().getString(R.string.guide_first_3),
                apnName,
                getResources().getString(R.string.guide_first_6),
                getResources().getString(R.string.guide_first_8),
                getResources().getString(R.string.guide_first_10),
        };
        EditText e = new EditText(this);
        for (int m = 0; m < leftString.length; m++)
        {
            LinearLayout ttllay = new LinearLayout(this);
            TextViewTTF hostText = new TextViewTTF(this);
            hostText.setTextSize(16);
            hostText.setGravity(Gravity.RIGHT);
            hostText.setTextColor(getResources().getColor(R.color.color_text_gray));
            hostText.setText(leftString[m]);
            TextView hostEdit = new TextViewTTF(this);
            hostEdit.setTextColor(getResources().getColor(R.color.color_text_gray));
            hostEdit.setPadding((int) (5 * density), 0, (int) (5 * density),
                    (int) (5 * density));
            hostEdit.setText(rightString[m]);
            // Label and value both get zero width and share the row by weight, 1.5 to 2, so the
            // label takes 1.5/3.5, about 43%, and the value about 57% of the space left after
            // margins.
            LinearLayout.LayoutParams dparam = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dparam.weight = 1.5f;
            ttllay.addView(hostText, dparam);
            LinearLayout.LayoutParams dd = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the last row gets a 20 dp bottom margin, spacing the list from the bottom of
            // the panel.
            if (m == leftString.length - 1)
            {
                dd.setMargins((int) (10 * density), 0, (int) (50 * density),
                        (int) (20 * density));
            } else
            {
                dd.setMargins((int) (10 * density), 0, (int) (50 * density), 0);
            }
            dd.weight = 2f;
            ttllay.addView(hostEdit, dd);
            guide_select_layout.addView(ttllay);
        }

        // The step-one button is created before the panel is added but placed after it, so it sits
        // below the value rows.
        firstButton = new Button(this);
        firstButton.setTextColor(0xffffffff);
        firstButton.setOnClickListener(new CreateApnClickListener(
                ActCompressApnGuider.this));
        LinearLayout.LayoutParams ddd = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ddd.setMargins((int) (15 * density), (int) (10 * density),
                (int) (15 * density), 0);
        guiderMain.addView(guide_select_layout, ddd);
        
        firstButton.setBackgroundResource(R.drawable.selector_button_green);
        firstButton.setText(R.string.guide_first_11);
        LinearLayout.LayoutParams neparam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        neparam.setMargins(0, (int) (20 * density), 0, (int) (20 * density));
        neparam.gravity = Gravity.CENTER;
        guiderMain.addView(firstButton, neparam);
        ImageView imageLine = new ImageView(this);
        imageLine.setImageResource(R.drawable.line_virtual_h);
        LinearLayout.LayoutParams linep = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linep.setMargins((int) (15 * density), (int) (10 * density),
                (int) (15 * density), (int) (10 * density));
        guiderMain.addView(imageLine, linep);
        TextViewTTF textViewtf2 = new TextViewTTF(this);
        textViewtf2.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
        textViewtf2.setTextSize(16);
        textViewtf2.setText(getResources().getString(R.string.guide_second));
        linep = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linep.setMargins((int) (15 * density), 0, (int) (15 * density),
                (int) (10 * density));
        guiderMain.addView(textViewtf2, linep);
        LinearLayout seconddNLayout = new LinearLayout(this);
        seconddNLayout.setOrientation(LinearLayout.VERTICAL);
        ImageView image1 = new ImageView(this);
        image1.setImageResource(R.drawable.img_compress_apn);
        LinearLayout.LayoutParams imp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        imp.gravity = Gravity.CENTER;
        imp.setMargins((int) (8 * density), 0, 0, 0);
        seconddNLayout.addView(image1, imp);
        // The step-two button sits under the access-point image inside seconddNLayout.
        secondButton = new Button(this);
        secondButton.setTextColor(0xffffffff);
        secondButton.setOnClickListener(new EnableApnClickListener(
                ActCompressApnGuider.this));
        secondButton.setBackgroundResource(R.drawable.selector_button_green);
        secondButton.setText(R.string.guide_second_2);
        LinearLayout.LayoutParams neparam_s = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        neparam_s.setMargins(0, (int) (20 * density), 0, (int) (20 * density));
        neparam_s.gravity = Gravity.CENTER;
        seconddNLayout.addView(secondButton, neparam_s);

        LinearLayout.LayoutParams pparam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pparam.setMargins(titleMargin, (int) (10 * density), titleMargin, 0);
        guiderMain.addView(seconddNLayout, pparam);
        guiderLayout.addView(guiderMain);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        p.setMargins(titleMargin, titleMargin, titleMargin, titleMargin);
        contentLayout.addView(guiderLayout, p);

        // The complete button goes straight into contentLayout, below the whole guide panel rather
        // than inside it.
        completeButton = new Button(this);
        completeButton.setTextColor(0xffffffff);
        completeButton.setBackgroundResource(R.drawable.selector_button_green);
        completeButton.setText(R.string.guide_complete);
        completeButton.setOnClickListener(new GuideDoneClickListener(
                ActCompressApnGuider.this));
        LinearLayout.LayoutParams cparam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        cparam.setMargins((int) (40 * density), (int) (15 * density), (int) (40 * density),
                (int) (20 * density));
        cparam.gravity = Gravity.CENTER;
        contentLayout.addView(completeButton, cparam);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        // Logs an analytics event each time the screen starts, before the base class runs its own
        // start logic.
        FlurryAgent.logEvent("shrink_jierudianyemian");
        super.onStart();
    }

    @Override
    public final void updateContent()
    {
        // Three states: no APN record enables only step one; a record that is not configured marks
        // step one done and enables step two; a configured record marks both done and enables
        // complete.
        if (ProxyManager.getInstance().hasApnRecord())
        {
            if (ProxyManager.getInstance().isApnConfigured())
            {
                firstButton.setEnabled(false);
                secondButton.setEnabled(false);
                firstButton.setText("已完成");
                secondButton.setText("已完成");
                completeButton.setEnabled(true);
                firstButton.setBackgroundResource(R.drawable.btn_unable);
                secondButton.setBackgroundResource(R.drawable.btn_unable);
                completeButton.setBackgroundResource(R.drawable.selector_button_green);
                firstButton.setTextColor(0xff666666);
                secondButton.setTextColor(0xff666666);
                completeButton.setTextColor(0xffffffff);
            } else
            {
                // Step one is done, so its button is disabled and relabelled, and the complete
                // button stays grey until the record is configured.
                firstButton.setEnabled(false);
                secondButton.setEnabled(true);
                completeButton.setEnabled(false);
                firstButton.setText("已完成");
                firstButton.setBackgroundResource(R.drawable.btn_unable);
                secondButton.setBackgroundResource(R.drawable.selector_button_green);
                completeButton.setBackgroundResource(R.drawable.btn_unable_big);
                firstButton.setTextColor(0xff666666);
                secondButton.setTextColor(0xffffffff);
                completeButton.setTextColor(0xff666666);
            }
        } else
        {
            // Nothing set up yet: only step one is active and both later buttons use the grey
            // drawables.
            firstButton.setEnabled(true);
            secondButton.setEnabled(false);
            completeButton.setEnabled(false);
            firstButton.setBackgroundResource(R.drawable.selector_button_green);
            secondButton.setBackgroundResource(R.drawable.btn_unable);
            completeButton.setBackgroundResource(R.drawable.btn_unable_big);
            firstButton.setTextColor(0xffffffff);
            secondButton.setTextColor(0xff666666);
            completeButton.setTextColor(0xff666666);
        }
        // Any stored isAdvance value, whatever its text, overrides the state chosen above and
        // disables all three buttons.
        if (PreferenceStore.getInstance().getString("isAdvance") != null)
        {
            firstButton.setEnabled(false);
            secondButton.setEnabled(false);
            completeButton.setEnabled(false);
            firstButton.setTextColor(0xff666666);
            secondButton.setTextColor(0xff666666);
            completeButton.setTextColor(0xff666666);
            firstButton.setBackgroundResource(R.drawable.btn_unable);
            secondButton.setBackgroundResource(R.drawable.btn_unable);
            completeButton.setBackgroundResource(R.drawable.btn_unable);
        }
        // The base update runs only after the buttons have been styled.
        super.updateContent();
    }

    @Override
    public final void refresh()
    {
    }

}
