/*
 * Runs a payment screen. It reads an id, an index and a source label from the launching intent,
 * then wires the back button, price labels, a pager of payment-method pages with a tab strip, and
 * a terms dialog. Finally it starts a background task that loads the spec. The loaded fupSpec is
 * shared state that updatePriceViews reads, so price updates only work once it is set. buy submits
 * the method offered by the visible pager page through a PaymentTask. Each task field doubles as a
 * guard against starting a second task while it is non-null, and onDestroy cancels any started
 * task.
 */
package com.obsatro.android.ui.activities;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.model.PaymentMethodProvider;
import com.obsatro.android.model.payment.Duration;
import com.obsatro.android.model.payment.FUPSpec;
import com.obsatro.android.model.payment.PaymentMethod;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.ui.views.SlidingTabLayout;
import com.obsatro.android.ui.views.ViewListener;
import com.obsatro.android.utils.ResourceStrings;

public class PaymentActivity extends FragmentActivity {

	long opaId;
	int fupIndex;
	
	String source;
	
	PaymentSpecTask loadTask;
	FUPSpec fupSpec;
	
	ShowHideController progressOverlay;
	
	private TextView chosenProductText;
	private TextView weeklyPriceText;
	private TextView totalPriceText;
	
	private ViewPager pager;
	private PaymentPagerAdapter pagerAdapter;
	private SlidingTabLayout tabs;
	private TextView legalText;
	
	PaymentTask submitTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		
		ActionBar actionbar = this.getActionBar();
		if (actionbar != null)
			actionbar.hide();

		Intent intent = getIntent();
		// Both numeric extras fall back to -1 when the intent does not carry them.
		opaId = intent.getLongExtra("opaId", -1);
		fupIndex = intent.getIntExtra("fupIndex", -1);
		// A missing source extra becomes the label "unknown", so source is never null.
		source = (intent.getStringExtra("source") != null) ? intent.getStringExtra("source") : "unknown";
		
		// The controller is given the main payment layout and the progress view, so loading can
		// switch between them.
		progressOverlay = new ShowHideController((View) findViewById(R.id.payment_layout), findViewById(R.id.payment_progress));
		
		/* INIT BACK BUTTON */
		findViewById(R.id.payment_back).setOnClickListener(
			    new View.OnClickListener() {
			        @Override
			        public void onClick(View view) {
			            onBackPressed();
			        }
			    }
			);
		
		/* INIT PRICE VIEWS */
		chosenProductText = (TextView) findViewById(R.id.payment_chosen_product_text);
		weeklyPriceText = (TextView) findViewById(R.id.payment_weekly_price);
		totalPriceText = (TextView) findViewById(R.id.payment_total_price);
		
		/* INIT SCROLLABLE PAGER */
		pager = (ViewPager)findViewById(R.id.payment_pager);
		pagerAdapter = new PaymentPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		
		/* INIT SLIDING TAB STRING PAGER HEADER */
		tabs = (SlidingTabLayout)findViewById(R.id.payment_tabs);
		tabs.setSelectedIndicatorColors(getResources().getColor(android.R.color.black));
		tabs.setTabViewIds(R.layout.payment_method_tab, R.id.payment_tab_txt);
		tabs.setViewPager(pager);
		// Only the selected tab's view shows its lock icon; a deselected tab hides it again, and
		// INVISIBLE keeps its space.
		tabs.setTabSelectionListener(new ViewListener() {
			@Override
			public void onViewShown(View view) {
				view.findViewById(R.id.payment_tab_lock).setVisibility(View.VISIBLE);
			}

			@Override
			public void onViewHidden(View view) {
				view.findViewById(R.id.payment_tab_lock).setVisibility(View.INVISIBLE);
			}
		});
		
		/* BOTTOM BAR INIT */
		legalText = (TextView) findViewById(R.id.paymnent_legal);
		findViewById(R.id.payment_gtc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(PaymentActivity.this)
				.setIcon(R.drawable.ic_launcher)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create().show();
			}
		});
		
		startLoading();
	}

	public void buy(View v) {
		// A non-null submitTask blocks repeated taps from starting another submission.
		if (submitTask == null) {
			submitTask = new PaymentTask(this);
			// The current page's fragment must implement PaymentMethodProvider or this cast fails.
			// Its single method is wrapped in a one-element array for the task.
			submitTask.executeTask(new PaymentMethod[]{((PaymentMethodProvider)pagerAdapter.getItem(pager.getCurrentItem())).get()});
		}
	}
	
	private void startLoading() {
		// The same guard keeps this method from starting a second spec load.
		if (loadTask == null) {
			loadTask = new PaymentSpecTask(PaymentActivity.this);
			loadTask.executeTask(new Void[0]);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels whichever of the two tasks was started, since either may still be running when
		// the activity goes away.
		if (loadTask != null)
			loadTask.cancelTask();
		if (submitTask != null)
			submitTask.cancelTask();
	}

	private String formatDuration(Duration duration)
	{
		// The key is built from the unit's enum name. A duration of 1 with unit name U looks up
		// "duration_U", while 3 looks up "duration_pl_U" with the formatted number as the
		// argument.
		String pattern = duration.getUnit().name();
		if(duration.getDuration() == 1){
			return ResourceStrings.getFormattedStringByName("duration_" + pattern,PaymentActivity.this, new Object[]{formatNumber(duration.getDuration())});
		}else{
			return  ResourceStrings.getFormattedStringByName("duration_pl_" + pattern,PaymentActivity.this, new Object[]{formatNumber(duration.getDuration())});
		}
	}
	private String formatNumber(int number)
	{
		// A number such as 7 first looks up the string "number_7". When no such string exists, the
		// plain digits "7" are used.
		String pattern = "number_" + number;
		String result = ResourceStrings.getStringByName(pattern, PaymentActivity.this);
		if(result == null)
			return String.valueOf(number);
		return result;
	}

	void updatePriceViews(Boolean reset) {
		// Needs fupSpec to be loaded already. All three labels come from slot A.
		chosenProductText.setText(formatDuration(fupSpec.getSlotA().getDuration()));
		weeklyPriceText.setText(ResourceStrings.getFormattedString(R.string.weekly_price, PaymentActivity.this, new Object[]{fupSpec.getSlotA().getWeeklyPriceShown()}));
		totalPriceText.setText(ResourceStrings.getFormattedString(R.string.total_price, this, new Object[]{fupSpec.getSlotA().getFullPriceShown()})); 
		 
		// A null reset counts as true. Only an explicit false leaves the legal text's visibility
		// unchanged.
		if (reset == null || reset)
			legalText.setVisibility(View.VISIBLE);
	}
	
}
