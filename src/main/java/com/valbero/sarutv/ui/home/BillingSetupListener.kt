/*
 * Starts a subscription purchase once the billing connection is ready. It looks up the
 * subscription product whose ID is the plan's id as text, takes the first returned product and its
 * first offer token, and launches the purchase flow on the activity's UI thread. The activity owns
 * the billing client, so nothing happens until this listener is handed to that client's connection
 * call.
 */
package com.valbero.sarutv.ui.home

import android.widget.Toast
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.valbero.sarutv.data.remote.model.SubscriptionPlan

class BillingSetupListener internal constructor(private val plan: SubscriptionPlan, private val activity: ShowDetailActivity) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Nothing is queried unless setup succeeded; any other setup result ends here with no
        // message.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val productId = plan.id.toString()
            
            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                ))
                .build()

            // The product lookup answers on a callback that may run off the main thread, which is
            // why the launch and the toast below are both posted with runOnUiThread.
            activity.billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && productDetailsList.isNotEmpty()) {
                    val productDetails = productDetailsList[0]
                    // Only the first product and its first subscription offer are used; if that
                    // product has no offers, no flow starts and no toast is shown.
                    val offerToken = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken
                    
                    if (offerToken != null) {
                        val productDetailsParamsList = listOf(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(offerToken)
                                .build()
                        )

                        val billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .build()

                        activity.runOnUiThread { activity.billingClient.launchBillingFlow(activity, billingFlowParams) }
                    }
                } else {
                    activity.runOnUiThread { Toast.makeText(activity, "Failed to load product details.", Toast.LENGTH_SHORT).show() }
                }
            }
        }
    }

    override fun onBillingServiceDisconnected() {
    }
}
