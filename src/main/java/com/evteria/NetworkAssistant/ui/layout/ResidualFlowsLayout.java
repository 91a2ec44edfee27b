/*
 * Shows how much of a monthly data plan is left, with a rating and a list of estimates of what the
 * remaining bytes could be spent on. Two full-size layers are stacked here: a content layer (flows
 * bar, face icon, summary texts, list) and an empty layer with a message and a setup button.
 * bindPlan chooses which layer is visible and sets the texts and face from remaining versus
 * elapsed month percentages. It then binds the flows bar and calls rebuildItems. rebuildItems
 * turns the bar's current percent into an estimated byte count and divides it by a fixed size per
 * entry, giving either a count or a day/hour/minute duration.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.FileExpress.component.SimpleButton;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.core.traffic.ConsumePlan;
import com.evteria.NetworkAssistant.ui.control.surface.CompletionListener;
import com.evteria.NetworkAssistant.ui.control.surface.ResidualFlowsBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ResidualFlowsLayout extends RelativeLayout {
	
	/**
	 * Parallel to titles and unitSizes: entry i of each array describes the same list row, so
	 * titles must have no more than ten entries.
	 */
	private static final int[ ] iconResIds = new int[ ] {
		R.drawable.ic_residual_view,
		R.drawable.ic_residual_wb,
		R.drawable.ic_residual_wx,
		R.drawable.ic_residual_film,
		R.drawable.ic_residual_book,
		R.drawable.ic_residual_map,
		R.drawable.ic_residual_video,
		R.drawable.ic_residual_qq,
		R.drawable.ic_residual_game,
		R.drawable.ic_residual_music };
	
	/**
	 * Bytes per unit for each row; rebuildItems divides the estimated bytes by entry i to get that
	 * row's count or minutes.
	 */
	private static final long[ ] unitSizes = new long[ ] {
		346030,
		5120,
		29709,
		2516582,
		1153433,
		209715,
		61167,
		31457,
		87381,
		4194304 };
	
	WelcomeSelectListener listener;
	
	private LinearLayout contentLayout;
	private ImageView faceView;
	private TextView summaryText;
	private TextView levelText;
	
	private LinearLayout emptyContainer;
	
	private ResidualFlowsBar flowsBar;
	/**
	 * Field initializers run after the super constructor returns and before the constructor body,
	 * so this listener exists when the body passes it to flowsBar.
	 */
	private CompletionListener flowsBarListener = new ResidualFlowsFinishListener( this );
	
	private long totalBytes;
	private long estimatedBytes;
	
	List items = new ArrayList();
	private ResidualListAdapter adapter;
	private ListView listView;
	
	/**
	 * Calling getResources() here works because, as with the field above, it runs after
	 * super(context) has attached the context.
	 */
	private String[ ] titles = getResources().getStringArray( R.array.residual_list_title );
	
	public ResidualFlowsLayout(Context context) {
		super( context );
		
		// Added to this RelativeLayout first; the empty layer is added later on top of it, and
		// bindPlan shows only one of them at a time.
		contentLayout = new LinearLayout(context);
		LayoutParams contentLayoutParams = new LayoutParams( LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(contentLayout, contentLayoutParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout topLayout = new LinearLayout(context);
		LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentLayout.addView(topLayout, topParams);
		topLayout.setBackgroundResource(R.drawable.bg_residual_back);
		topLayout.setOrientation(LinearLayout.VERTICAL);
		
		float density = getResources().getDisplayMetrics().density;
		int m18 = (int) (18 * density);
		int m13 = (int) (13 * density);
		
		flowsBar = new ResidualFlowsBar(context);
		// The bar reports its own height, which is used here as the fixed height of its slot.
		int barHeight = flowsBar.getViewHeight();
		LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, barHeight);
		barParams.setMargins(0, m13, 0, 0);
		topLayout.addView(flowsBar, barParams);
		flowsBar.setListener(flowsBarListener);
		
		ImageView line = new ImageView(context);
		line.setBackgroundResource(R.drawable.img_residual_line);
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 2);
		lineParams.setMargins(0, m13, 0, 0);
		topLayout.addView(line, lineParams);
		
		LinearLayout rowLayout = new LinearLayout(context);
		rowLayout.setGravity(Gravity.CENTER_VERTICAL);
		topLayout.addView(rowLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (54 * density)));
		
		LinearLayout faceLayout = new LinearLayout(context);
		faceLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams faceLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		faceLayoutParams.setMargins(m18, 0, (int)(7 * density), 0);
		rowLayout.addView(faceLayout, faceLayoutParams);
		
		faceView = new ImageView(context);
		faceView.setImageResource(R.drawable.ic_residualflows_sunglasses);
		faceLayout.addView(faceView);
		ImageView shadowView = new ImageView(context);
		shadowView.setImageResource(R.drawable.img_face_shadow);
		faceLayout.addView(shadowView);
		
		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		rowLayout.addView(textLayout);
		
		summaryText = new TextView(context);
		summaryText.setTextSize(16);
		textLayout.addView(summaryText);
		levelText = new TextView(context);
		levelText.setTextSize( 12 );
		textLayout.addView(levelText);
		
		//create list view
		listView = new ListView(context);
		listView.setDivider(getResources().getDrawable(R.drawable.img_line));
		listView.setScrollbarFadingEnabled(true);
		listView.setCacheColorHint(0);
		listView.setSelector(R.drawable.selector_null);
		listView.setBackgroundResource(R.drawable.selector_null);
		listView.setFadingEdgeLength(0);
		contentLayout.addView(listView);
		
		//empty layout
		emptyContainer = new LinearLayout( context );
		emptyContainer.setOrientation(LinearLayout.VERTICAL);
		LayoutParams containerParams = new LayoutParams( LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT );
		addView(emptyContainer, containerParams);
		
		BlockLayout blockLayout = new BlockLayout(context);
		blockLayout.setMessage("您还没有设置包月流量,无法预估");
		// With weights 2 and 1 and zero height, the message takes two thirds of the empty layer
		// and the button row one third.
		LinearLayout.LayoutParams blockParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2);
		emptyContainer.addView(blockLayout, blockParams);
		
		LinearLayout actionLayout = new LinearLayout(context);
		emptyContainer.addView(actionLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		
		SimpleButton setupButton = new SimpleButton(context);
		// The click listener gets this layout; the id set here can tell the button apart from
		// other views.
		setupButton.setId(1);
		setupButton.setLabel("立即设置");
		setupButton.setOnClickListener(new ResidualFlowsClickListener(this));
		LinearLayout.LayoutParams setupParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setupParams.setMargins(m18 * 3, m13, m18 * 3, 0);
		actionLayout.addView(setupButton, setupParams);
		
		// Hidden until bindPlan finds that the plan has no bytes.
		emptyContainer.setVisibility(View.GONE);
		
		if (adapter == null) {
			adapter = new ResidualListAdapter(this);
		}
		this.listView.setAdapter(adapter);
		
	}
	
	
	/**
	 * Package-visible so other classes in this package can rebuild the rows. It reads flowsBar's
	 * current percent, so the bar must already be bound; bindPlan does that first.
	 */
	final void rebuildItems() {
		float percent = flowsBar.getCurrentPercent() / 100.0f;
		// With totalBytes 100000000 and a bar percent of 30, percent is 0.3 and estimatedBytes
		// becomes 70000000.
		estimatedBytes = (long) (totalBytes - percent * totalBytes);
		items.clear();
		
		for (int index = 0; index < titles.length; ++index) {
			ResidualItem item = new ResidualItem(this);
			item.iconRes = iconResIds[index];
			item.title = titles[index];
			// Rows 1, 4 and 9 show a plain count with a counter suffix; every other row treats the
			// quotient as minutes.
			if (index == 1) {
				long unitSize = unitSizes[index];
				int num = (int) (estimatedBytes / unitSize);
				item.summary = num + "条";
			} else if (index == 4) {
				long unitSize = unitSizes[index];
				int num = (int) (estimatedBytes / unitSize);
				item.summary = num + "本";
			} else if (index == 9) {
				long unitSize = unitSizes[index];
				int num = (int) (estimatedBytes / unitSize);
				item.summary = num + "首";
			} else {
				long unitSize = unitSizes[index];
				int totalMin = (int) (estimatedBytes / unitSize);
				StringBuffer buf = new StringBuffer();
				// 90 minutes becomes 1 hour 30 minutes and 1500 minutes becomes 1 day 1 hour. From
				// a full day upward, leftover minutes are dropped and zero hours are left out, so
				// 1440 minutes shows only "1" with the day unit.
				if (totalMin >= 60) {
					int totalHour = totalMin / 60;
					if (totalHour >= 24) {
						int day = totalHour / 24;
						int hours = totalHour % 24;
						buf.append(day).append("天");
						if (hours > 0) {
							buf.append(hours).append("小时");
						}
					} else {
						int min = totalMin % 60;
						buf.append(totalHour).append("小时");
						if (min > 0) {
							buf.append(min).append("分钟");
						}
					}
				} else {
					buf.append(totalMin).append("分钟");
				}
				item.summary = buf.toString();
			}
			
			// Every summary gets the same leading word, added after the unit text is built.
			item.summary = "约" + item.summary;
			items.add(item);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * A plan of zero or fewer bytes shows only the setup layer and leaves the texts, bar and list
	 * untouched. Otherwise, the content layer is filled in.
	 */
	public final void bindPlan(final ConsumePlan plan) {
		totalBytes = plan.getPlanBytes();
		if (totalBytes <= 0) {
			contentLayout.setVisibility(View.GONE);
			emptyContainer.setVisibility(View.VISIBLE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			emptyContainer.setVisibility(View.GONE);
			
			long restBytes = plan.getRemainingBytes();
			Calendar calendar = Calendar.getInstance();
			int totalDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			
			Calendar currentTime = Calendar.getInstance();
			int day = currentTime.get(Calendar.DAY_OF_MONTH);
			// Share of the month elapsed: on day 15 of a 30-day month, passedPercent is 50.
			float dayFloat = day * 100.0f / totalDays;
			int passedPercent = (int) (dayFloat);
			
			String value;
			// Values of at least 1048576 bytes are shown in MB (1572864 gives "1.50MB"); smaller
			// ones are shown in KB.
			if (restBytes >= 1048576.0f) {
				value = String.format("%.2f", restBytes / 1048576.0) + "MB";
			} else {
				value = String.format("%.2f", restBytes / 1024.0) + "KB";
			}
			
			// The remaining share is truncated to an int and then subtracted from 100: 40
			// remaining bytes out of 100 gives 40, so usedPercent is 60.
			int usedPercent = (int) (restBytes * 100.0f / totalBytes);
			usedPercent = (int) (100 - usedPercent);
			
			
			// The rating uses a 5-point band around the elapsed share. With passedPercent 50, a
			// used share below 45 gets level 1 (smile), above 55 gets level 2 (surprise), and 45
			// to 55 gets level 3 (sunglasses). A used share of 100 or more gets level 4 in red.
			if (usedPercent < 100) {
				if (usedPercent < passedPercent - 5) {
					//充足情况
					summaryText.setText("本月剩余流量:" + value);
					summaryText.setTextColor(0xff247f9b);
					levelText.setText(R.string.residual_level_1);
					levelText.setTextColor(0xFF000000);
					faceView.setImageResource(R.drawable.ic_residualflows_smile);
					
				} else if (usedPercent > passedPercent + 5) {
					summaryText.setText("本月剩余流量:" + value);
					summaryText.setTextColor(0xfff2e75a);
					levelText.setText(R.string.residual_level_2);
					levelText.setTextColor(0xFF000000);
					faceView.setImageResource(R.drawable.ic_residualflows_surprise);
					
				} else {
					summaryText.setText("本月剩余流量:" + value);
					summaryText.setTextColor(0xff247f9b);
					levelText.setText(R.string.residual_level_3);
					levelText.setTextColor(0xFF000000);
					faceView.setImageResource(R.drawable.ic_residualflows_sunglasses);
				}
			} else {
				summaryText.setText("本月剩余流量:" + value);
				summaryText.setTextColor(0xffff0000);
				
				levelText.setText(R.string.residual_level_4);
				levelText.setTextColor(0xFF000000);
				faceView.setImageResource(R.drawable.ic_residualflows_surprise);
			}
			
			// The bar is bound and refreshed before rebuildItems, because the estimates are read
			// from the bar's current percent.
			flowsBar.bindPlan(plan);
			flowsBar.refresh();
			rebuildItems();
			
		}
		
	}
	
	
	public final void setListener(final WelcomeSelectListener listener) {
		this.listener = listener;
	}
	
}
