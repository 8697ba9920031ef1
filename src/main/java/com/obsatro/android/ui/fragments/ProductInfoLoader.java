/*
 * Fetches product info for a ManageAccountDialog in the background and shows the dialog's progress
 * view while it runs. Completion and cancellation both hide it and clear the dialog's loadTask, so
 * onResume can start a new load.
 */
package com.obsatro.android.ui.fragments;

import android.util.Log;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.payment.ProductInfo;
import com.obsatro.android.services.PaymentService;

class ProductInfoLoader extends ExecutorTask<Void, Void, ProductInfo> {
    final ManageAccountDialog dialog;

    ProductInfoLoader(ManageAccountDialog d) {
        this.dialog = d;
    }

    @Override
    protected ProductInfo doInBackground(Void... params) {
        // A failed fetch is logged and gives null, which onPostExecute does not bind.
        ProductInfo productInfo = null;
        try {
            productInfo = PaymentService.getInstance().getProductInfo();
        } catch (Exception e) {
            Log.e(SettingsFragment.class.getSimpleName(), "Error getting product info", e);
        }
        return productInfo;
    }

    @Override
    protected void onPreExecute() {
        dialog.loadingViews.showFirst();
    }

    @Override
    protected void onCancelled() {
        dialog.loadTask = null;
        dialog.loadingViews.hideFirst();
    }

    @Override
    protected void onPostExecute(ProductInfo productInfo) {
        dialog.loadTask = null;
        dialog.loadingViews.hideFirst();
        if (productInfo != null)
            dialog.bindProductInfo(productInfo);
    }
}
