/*
 * Builds the main mobile-data screen inside the ActBase frame: a title bar with a settings button,
 * a prompt bar, a dial gauge, a hidden advertising slot and a list of monitor entries, with the
 * prompt bar and dial attached to a GprsHandler. On each resume, refreshTrafficStatus reads the
 * application's ConsumePlan, animates the dial, and picks the dial colour and prompt status from
 * the needle percentage and the daily limit. It then posts message 3001 to the activity handler
 * three seconds later. The static access methods let the handler and listener classes in this
 * package set needsRefresh or open other screens. onRelease runs from both onPause and
 * onDetachedFromWindow; it cancels the GprsHandler's pending work and drops messages 3001 and
 * 1003.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.core.traffic.ConsumePlan;
import com.evteria.NetworkAssistant.ui.control.item.Advertising;
import com.evteria.NetworkAssistant.ui.control.item.LoadState;
import com.evteria.NetworkAssistant.ui.control.item.PromptBar;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.NetworkAssistant.ui.control.item.TrafficStatus;
import com.evteria.NetworkAssistant.ui.control.surface.GPRSDialView;
import com.evteria.NetworkAssistant.ui.control.surface.PanState;
import com.evteria.NetworkAssistant.ui.layout.IndexSelectListener;
import com.evteria.NetworkAssistant.ui.layout.MonitorListLayout;

import java.util.Calendar;

import unnamed.GprsHandler;
import unnamed.PreferenceStore;

public class ActTrafficMonitor extends ActBase
{
    MonitorListLayout monitorList;

    private GPRSDialView dialView;

    GprsHandler gprsHandler;
    PreferenceStore settings;

    private PromptBar promptBar;
    private Advertising advertising;

    /**
     * Set to true only through access$100 and cleared at the start of onResume.
     */
    boolean needsRefresh = false;

    /**
     * Static, so it is shared by every instance; each initViews call recomputes it from density.
     */
    private static int cellSize;
    
    
    private Handler handler = new TrafficMonitorHandler(this);
    private IndexSelectListener planListener = new TrafficMonitorActionListener(this);

    /**
     * Always sets needsRefresh to true; the flag argument is not read.
     */
    static void access$100(ActTrafficMonitor monitor, boolean flag)
    {
        monitor.needsRefresh = true;
    }

    /**
     * These static entry points let the listener and handler classes start other activities with
     * this monitor as the Context.
     */
    static void access$200(ActTrafficMonitor monitor)
    {
        monitor.startActivity(new Intent(monitor, ActGPRSInfo.class));
    }

    static void access$300(ActTrafficMonitor monitor)
    {
        monitor.startActivity(new Intent(monitor, ActFireWall.class));
    }

    static void access$600(ActTrafficMonitor monitor)
    {
        monitor.startActivity(new Intent(monitor, ActResidualFlows.class));
    }

    static void access$700(ActTrafficMonitor monitor)
    {
        monitor.startActivity(new Intent(monitor, ActMonitorLog.class));
    }

    static void access$900(ActTrafficMonitor monitor)
    {
        monitor.startActivity(new Intent(monitor, ActGPRSSetting.class));
    }

    @Override
    protected final void initViews(boolean showTitle, boolean showBody)
    {
        // Always asks the base class to build the body, whatever showBody is, because every view
        // below goes into contentLayout.
        super.initViews(showTitle, true);

        this.settings=PreferenceStore.getInstance();

        // Example: density 1.5 gives 16*1.5*2 = 48 pixels, while any density of 1 or below uses
        // the fixed 58.
        if ( density > 1){
            cellSize = (int)(16*density*2);
        }else{
            cellSize = 58 ;
        }


        // The GprsHandler exists before the prompt bar and dial do; each of them is attached to it
        // as soon as it is built.
        gprsHandler = new GprsHandler(this);

        int margin = (int)(10*density) ;
        int padding = (int)(10*density) ;

        // Title bar
        int titleBarHeight = (int)(40*density);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle( getResources().getString(R.string.app_name) );
        titleBar.addEdgeButton(1, new int[] { 1, -1 },
                R.drawable.selector_setting_button,new TrafficSaveClickListener(this));
        
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, titleBarHeight);


        titleLayout.addView(titleBar, params);

        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // Prompt bar
        int promptHeight = (int)(30*density);

        promptBar = new PromptBar(this);
        gprsHandler.setPromptBar(promptBar);

        LayoutParams promptBarParams = new LayoutParams(LayoutParams.FILL_PARENT, promptHeight);
        promptBarParams.setMargins(margin, padding, margin, padding);

        contentLayout.addView(promptBar,promptBarParams);

        // Dial
        dialView = new GPRSDialView(this);
        gprsHandler.setDialView(dialView);

        LayoutParams dvParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT) ;
        dvParams.setMargins(margin, 0, margin, padding);

        contentLayout.addView(dialView,dvParams);

        // Advertising
        int advertisingHeight = (int)(60*density);

        advertising=new Advertising(this);
        LayoutParams adParams = new LayoutParams(LayoutParams.FILL_PARENT,advertisingHeight) ;
        adParams.setMargins(margin, 0, margin, padding);
        
        contentLayout.addView(advertising,adParams);

        // The advertising view is added with its 60dp layout and then hidden at once.
        advertising.hide();

        monitorList = new MonitorListLayout(this);
        // Item clicks go to planListener, which was created with this activity.
        monitorList.setItemClickListener(planListener);
        LayoutParams miParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        miParams.setMargins(margin, 0, margin, (int)(3*density));
        contentLayout.addView(monitorList,miParams);

        // Show the "new" badge on item 3 for about two days
        if(settings.getBoolean("Residual_have_new_icon",true))
        {
            // Calendar.DATE is the day of the month. On the first run today's day is stored and
            // the badge is shown. Later, for example, a stored 10 with today 11 gives a difference
            // of 1 and the badge stays; today 12 gives 2, the flag becomes "false" and the badge
            // is removed.
            String newTime = settings.getString("residual_new_icon_time");
            final int Today = Calendar.getInstance().get(Calendar.DATE);
            if (newTime == null) {
                settings.putString("residual_new_icon_time", String.valueOf(Today));
                monitorList.setItemValue(3, R.drawable.ic_new);
            } else {
                int NEW_daycount = Math.abs(Today - settings.getInt("residual_new_icon_time", 0));
                if (NEW_daycount < 2) {
                    monitorList.setItemValue(3, R.drawable.ic_new);
                } else {
                    settings.putString("Residual_have_new_icon", "false");
                    monitorList.setItemValue(3, -1);
                }
            }
            // A single commit after either branch keeps the new start day or the cleared flag.
            settings.commit();
        }

        // No data plan set yet
        if (WaliApplication.getInstance().getTrafficMonitor().getConsumePlan().getPlanBytes() <= 0){
        	gprsHandler.sendEmptyMessage(1004);
        }
    }

    @Override
    protected final void onRelease()
    {
    	// This can run twice in a row, from onPause and onDetachedFromWindow; removing messages
    	// that are already gone has no effect.
    	gprsHandler.cancelPending() ;
    	handler.removeMessages(3001) ;
    	handler.removeMessages(1003) ;
    }

    @Override
    public final void refresh()
    {
        // Posts message 10002 with LoadState.OTHER to the base class's loadHandler instead of
        // redrawing here.
        loadHandler.sendMessage(loadHandler.obtainMessage(10002,LoadState.OTHER));
    }

    @Override
    public final void updateContent()
    {
        super.updateContent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 200001 any result code is accepted: the custom-plan flag is stored and the
        // content is rebuilt.
        if(requestCode == 200001){            
            settings.putString("monitor_custom_plan_set", "true");
            settings.commit();
            super.updateContent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);


        // Message 1003 with true is posted half a second after creation; onRelease removes it if
        // the activity pauses first.
        handler.sendMessageDelayed(handler.obtainMessage(1003,Boolean.valueOf(true)), 500);
    }

    @Override
    public void onDetachedFromWindow()
    {
    	onRelease();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onPause()
    {
    	onRelease();
        FlurryAgent.onEndSession(this);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        // needsRefresh is cleared before the status refresh. The analytics session opened here is
        // closed in onPause.
        this.needsRefresh = false;
        FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");
        FlurryAgent.onEvent("2g/3g");
        refreshTrafficStatus();

        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    final void refreshTrafficStatus()
    {
        ConsumePlan cPlan = WaliApplication.getInstance().getTrafficMonitor().getConsumePlan();
        if (cPlan != null)
        {
            dialView.updateFromPlan(cPlan);
            dialView.startAnimation();

            // Usage is the plan's received bytes plus its sent bytes.
            long usage = cPlan.getTotalRxBytes() + cPlan.getTotalTxBytes();
            long planBytes = cPlan.getPlanBytes();

            // The default daily limit of 0 turns off the day-overflow branch below.
            long upper = settings.getInt("mobile_day_limit", 0);

            // Branch order matters: a full dial, with the needle at 100 or more and a plan set,
            // wins over the daily limit. Example: with the needle at 90 and usage above a positive
            // limit, the dial is yellow with the day-overflow status. With the needle at 90 and
            // usage within the limit, it is yellow with STATUS_INADEQUATE.
            if ((dialView.getNeedleTarget() >= 100F) && (planBytes > 0)){
                dialView.setPanStyle(PanState.PAN_RED);
                this.promptBar.setStatus(TrafficStatus.STATUS_NULL);
            }else if ((usage > upper) && ( upper > 0)){
                if ((dialView.getNeedleTarget() >= 85F) && (dialView.getNeedleTarget() < 100F))
                    dialView.setPanStyle(PanState.PAN_YELLOW);
                else
                    dialView.setPanStyle(PanState.PAN_GREEN);

                this.promptBar.setStatus(TrafficStatus.STATUS_OVERFLOW_DAY);

                String limitTxt = "";
                // The limit is shown in MiB. An exact multiple prints with no decimals, so
                // 52428800 bytes gives "50M", while 1572864 bytes gives "1.50M".
                if (( upper % (long)(1024 * 1024) ) > 0)
                    limitTxt = String.format("%.2f", (float)upper / (1024 * 1024));
                else
                    limitTxt = String.format("%.0f", (float)upper / (1024 * 1024));

                this.promptBar.setOverflowText(TrafficStatus.STATUS_OVERFLOW_DAY,limitTxt+"M");
            }else if (( dialView.getNeedleTarget() >= 85F) && ( dialView.getNeedleTarget() < 100F)){
                dialView.setPanStyle(PanState.PAN_YELLOW);
                this.promptBar.setStatus(TrafficStatus.STATUS_INADEQUATE);
            }else if (( dialView.getNeedleTarget() < 85F)){
                dialView.setPanStyle(PanState.PAN_GREEN);
                if (planBytes > 0)
                    this.promptBar.setStatus(TrafficStatus.STATUS_ADEQUATE);
                else
                    this.promptBar.setStatus(TrafficStatus.STATUS_NOTSET);
            }
        }

        // Posted even when the plan is null; onRelease removes it.
        handler.sendEmptyMessageDelayed(3001, 3000);
    }
}
