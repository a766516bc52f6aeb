/*
 * Shows the product list and buys the tapped product through IabHelper. onCreate starts the
 * helper's setup and keeps the list disabled until setup reports success, so no purchase flow can
 * start before the helper is ready. A tap maps the row position to a SKU string resource and
 * launches the purchase flow. On success it records the unlock in AppPreferences, sets RESULT_OK
 * and finishes; on failure the result text goes to the status view. onActivityResult must pass
 * results to the helper, because that is how the purchase listener gets called.
 */
package com.beldato.fitness.wodbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldato.fitness.wodbox.billing.IabHelper;
import com.beldato.fitness.wodbox.billing.IabResult;
import com.beldato.fitness.wodbox.billing.Purchase;

/**
 * Lists the in-app products and buys one through IabHelper. The unlock flags are set and RESULT_OK
 * returned only when the store reports a purchase; otherwise the failure is shown.
 */
public class PowerUpActivity extends BaseNavigationActivity {

	/**
	 * Request code given to launchPurchaseFlow for the store activity it starts.
	 */
	static final int RC_REQUEST = 10001;
	/**
	 * Indexed by list position, so these must stay in the same order as R.array.power_up_products,
	 * and that array may hold no more rows than this one has entries.
	 */
	private static final int[] SKUS = { R.string.iap_genius_sku, R.string.iap_rss_sku,
			R.string.iap_tabata_sku, R.string.iap_grid_sku };

	private IabHelper mHelper;
	private TextView mStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.power_up);
		getActionBar().setTitle(R.string.power_up_title);
		mStatus = (TextView) findViewById(R.id.power_up_status);

		final ListView list = (ListView) findViewById(R.id.power_up_list);
		list.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.power_up_products)));
		list.setEnabled(false);

		mHelper = new IabHelper(mContext, getString(R.string.iap_key));
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess())
					list.setEnabled(true);
				else
					mStatus.setText(getString(R.string.power_up_failed, result.toString()));
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final int skuRes = SKUS[position];
				mHelper.launchPurchaseFlow(PowerUpActivity.this, getString(skuRes), RC_REQUEST,
						new IabHelper.OnIabPurchaseFinishedListener() {
							public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
								if (result.isFailure()) {
									mStatus.setText(getString(R.string.power_up_failed, result.toString()));
									return;
								}
								// unlock gets the resource id rather than the SKU string, because
								// it compares against R.string ids.
								unlock(skuRes);
								setResult(RESULT_OK);
								DidActionAndFinish(getString(R.string.power_up_done));
							}
						}, "");
			}
		});
	}

	/**
	 * Any id other than the first three falls to the grid flag. Each purchase also sets the
	 * general purchased flag and turns ads off.
	 */
	private void unlock(int skuRes) {
		AppPreferences prefs = new AppPreferences(mContext);
		if (skuRes == R.string.iap_genius_sku) prefs.sethasPurchasedGeniusIAP(true);
		else if (skuRes == R.string.iap_rss_sku) prefs.sethasPurchasedRSSIAP(true);
		else if (skuRes == R.string.iap_tabata_sku) prefs.sethasPurchasedTabataIAP(true);
		else prefs.sethasPurchasedGridSubIAP(true);
		prefs.sethasPurchasedIAP(true);
		prefs.setShowAds(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results the helper does not claim go to the default handling.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}
}
