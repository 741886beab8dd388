/*
 * Shows subscription plans fetched from the backend as selectable cards, sells the selected one
 * through Google Play Billing, and then reports the purchase to the backend. onCreate starts the
 * billing connection and the plan download side by side. populatePlans fills plansMap, and
 * queryProductDetails turns the plans' Play product IDs into productDetailsList. Checkout looks up
 * the selected plan in that list and launches the billing flow, whose results return to
 * onPurchasesUpdated, which passes each completed purchase on for backend verification and
 * acknowledgement.
 */
package com.valbero.sarutv.ui.profile

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.android.material.card.MaterialCardView
import com.valbero.sarutv.R
import com.valbero.sarutv.data.local.TokenManager
import com.valbero.sarutv.data.remote.RetrofitClient
import com.valbero.sarutv.data.remote.model.SubscriptionPlan
import com.valbero.sarutv.databinding.ActivityPricingBinding
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Registers itself as the PurchasesUpdatedListener, so results of billing flows launched here
 * arrive in onPurchasesUpdated on this activity.
 */
class PricingActivity : AppCompatActivity(), PurchasesUpdatedListener {

    private lateinit var binding: ActivityPricingBinding
    private lateinit var tokenManager: TokenManager
    private lateinit var billingClient: BillingClient

    /**
     * -1 means nothing is selected, and checkout refuses to proceed while it holds this value;
     * selectPlan sets it, and populatePlans calls selectPlan for the first plan.
     */
    private var selectedPlanId: Int = -1
    private var selectedPlan: SubscriptionPlan? = null
    /**
     * planCardViews, planIndicators and plansMap are all keyed by plan id and rebuilt together in
     * populatePlans; selectPlan restyles cards from the first two and resolves selectedPlan from
     * plansMap.
     */
    private val planCardViews = mutableMapOf<Int, MaterialCardView>()
    private val planIndicators = mutableMapOf<Int, View>()
    private val plansMap = mutableMapOf<Int, SubscriptionPlan>()
    /**
     * Empty until Play answers a product details query; checkout searches this list, so a plan
     * with no match here cannot be bought.
     */
    private var productDetailsList: List<ProductDetails> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPricingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        tokenManager = TokenManager(this)
        // queryProductDetails runs both when the billing connection succeeds and after plans load,
        // because it builds its request from plansMap, which stays empty until populatePlans runs.
        setupBillingClient()
        setupListeners()
        loadPlans()
    }

    private fun setupBillingClient() {
        billingClient = BillingClient.newBuilder(this)
            .setListener(this)
            .enablePendingPurchases()
            .build()

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // On any non-OK setup result nothing further happens here, and productDetailsList
                // keeps its current value.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Connection successful, query details of available products
                    queryProductDetails()
                }
            }
            override fun onBillingServiceDisconnected() {
            }
        })
    }

    private fun queryProductDetails() {
        val productList = mutableListOf<QueryProductDetailsParams.Product>()
        // Only plans with a Play product ID are queried, each as a subscription product; a plan
        // with a null ID is left out and later gets the "not available" message at checkout.
        plansMap.values.forEach { plan ->
            plan.googlePlayProductId?.let { productId ->
                val product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
                productList.add(product)
            }
        }

        // Returns before calling billing when no plan has a Play ID, as on a call made before any
        // plans are loaded.
        if (productList.isEmpty()) return

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, subsDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Replaces the whole list; a non-OK result keeps the previous list.
                productDetailsList = subsDetailsList
            }
        }
    }

    /**
     * An OK code with a null purchase list falls through to the last branch and shows the generic
     * failure message.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Toast.makeText(this, "Purchase canceled", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, "Purchase failed: ${billingResult.debugMessage}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun handlePurchase(purchase: Purchase) {
        // Purchases in any other state, such as pending, get neither verification nor
        // acknowledgement here.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // Verify receipt token with backend
            verifyPurchaseWithBackend(purchase)

            // Acknowledge purchase with Google Play
            if (!purchase.isAcknowledged) {
                // Acknowledgement is sent straight away, without waiting for the backend, because
                // verifyPurchaseWithBackend only launches a coroutine and returns.
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                billingClient.acknowledgePurchase(acknowledgePurchaseParams) { }
            }
        }
    }

    private fun verifyPurchaseWithBackend(purchase: Purchase) {
        binding.pricingProgress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                // Build the payment payload for backend verification
                val paymentPayload = JSONObject().apply {
                    // Plan fields come from the current selection rather than the purchase; with
                    // no selection the defaults are sent, and a lifetime plan (null durationDays)
                    // is sent with "30".
                    put("plan_name", selectedPlan?.name ?: "Unknown Plan")
                    put("amount", selectedPlan?.price ?: "0")
                    put("payment_method", "google_play")
                    put("purchase_token", purchase.purchaseToken)
                    // Only the purchase's first product ID is reported; an empty product list
                    // sends an empty string.
                    put("product_id", purchase.products.firstOrNull() ?: "")
                    put("duration_days", selectedPlan?.durationDays?.toString() ?: "30")
                }

                // The JSON is sent as a raw request body with an explicit UTF-8 JSON media type.
                val requestBody = paymentPayload.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
                val api = RetrofitClient.getApiService(this@PricingActivity)
                val response = api.subscribePremium(requestBody)

                // Hides the spinner for both success and error responses; exceptions hide it in
                // the catch block instead.
                binding.pricingProgress.visibility = View.GONE

                if (response.isSuccessful) {
                    // Premium status is stored locally only after the server accepts the purchase,
                    // and then the screen closes.
                    tokenManager.setPremiumStatus(true)
                    Toast.makeText(this@PricingActivity, "💎 Purchase Successful! You are now a VIP Member!", Toast.LENGTH_LONG).show()
                    finish()
                } else {
                    Toast.makeText(this@PricingActivity, "Failed to verify purchase with server.", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                binding.pricingProgress.visibility = View.GONE
                // Any exception from building or sending the request ends here, with its message
                // shown to the user.
                Toast.makeText(this@PricingActivity, "Verification error: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun setupListeners() {
        binding.btnPricingBack.setOnClickListener {
            finish()
        }

        // A successful reload rebuilds every card and reselects the first plan, so the earlier
        // selection is lost.
        binding.swipeRefreshPricing.setOnRefreshListener {
            loadPlans()
        }

        binding.btnPricingCheckout.setOnClickListener {
            if (selectedPlanId == -1) {
                Toast.makeText(this, "Please select a plan first", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Find standard ProductDetails matching selected plan's product ID
            val productDetails = productDetailsList.find { it.productId == selectedPlan?.googlePlayProductId }
            // Matching is by Play product ID against selectedPlan; a plan whose ID is null never
            // matches, because each ProductDetails has a non-null ID.
            if (productDetails != null) {
                // Uses the first subscription offer; if there is none, an empty token is passed to
                // the builder.
                val offerToken = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: ""
                val productDetailsParamsList = listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
                )

                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build()

                // The purchase outcome arrives later in onPurchasesUpdated, through the listener
                // set on the client.
                billingClient.launchBillingFlow(this, billingFlowParams)
            } else {
                // Selected plan has no matching Google Play product
                Toast.makeText(this, "Product not available for purchase via Google Play", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun loadPlans() {
        binding.pricingProgress.visibility = View.VISIBLE
        binding.plansListContainer.visibility = View.GONE
        // Stops the pull-to-refresh spinner at once, so only pricingProgress shows during the
        // load.
        binding.swipeRefreshPricing.isRefreshing = false

        lifecycleScope.launch {
            try {
                val api = RetrofitClient.getApiService(this@PricingActivity)
                val response = api.getSubscriptionPlans()
                binding.pricingProgress.visibility = View.GONE

                // An empty data list still counts as success: the container is shown empty and
                // nothing is selected.
                if (response.isSuccessful && response.body() != null) {
                    populatePlans(response.body()!!.data)
                    // Queried again here because plansMap has just been filled; the call made at
                    // billing setup may have run while it was still empty.
                    queryProductDetails()
                } else {
                    Toast.makeText(this@PricingActivity, "Failed to load plans.", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                binding.pricingProgress.visibility = View.GONE
                Toast.makeText(this@PricingActivity, "Network error.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun populatePlans(plans: List<SubscriptionPlan>) {
        // The maps are cleared along with the views, so no id can point at a card from an earlier
        // load.
        binding.plansListContainer.removeAllViews()
        binding.plansListContainer.visibility = View.VISIBLE
        planCardViews.clear()
        planIndicators.clear()
        plansMap.clear()

        plans.forEach { plan ->
            plansMap[plan.id] = plan

            // Inflated with attachToRoot set to false, so the container's layout params apply, and
            // the view is attached by the addView call below.
            val planView = layoutInflater.inflate(R.layout.item_subscription_plan, binding.plansListContainer, false)
            val cardPlan = planView.findViewById<MaterialCardView>(R.id.cardPlan)
            val selectionIndicator = planView.findViewById<View>(R.id.selectionIndicator)
            val tvPlanName = planView.findViewById<TextView>(R.id.tvPlanName)
            val tvPlanDuration = planView.findViewById<TextView>(R.id.tvPlanDuration)
            val tvPlanPrice = planView.findViewById<TextView>(R.id.tvPlanPrice)

            tvPlanName.text = plan.name
            // A null durationDays marks a lifetime plan; for example, 30 shows "30 Days Access".
            tvPlanDuration.text = if (plan.durationDays != null) "${plan.durationDays} Days Access" else "Lifetime VIP Access"
            val symbol = plan.currencySymbol ?: "$"
            val code = plan.currencyCode ?: "USD"
            // Missing currency fields fall back to defaults, so a price of 4.99 with neither field
            // set shows "$4.99 USD".
            tvPlanPrice.text = "$symbol${plan.price} $code"

            planCardViews[plan.id] = cardPlan
            planIndicators[plan.id] = selectionIndicator

            cardPlan.setOnClickListener {
                selectPlan(plan.id)
            }

            binding.plansListContainer.addView(planView)
        }

        if (plans.isNotEmpty()) {
            // Selecting the first plan lets checkout work without a tap.
            selectPlan(plans[0].id)
        }
    }

    private fun selectPlan(planId: Int) {
        selectedPlanId = planId
        // Both fields change together: checkout tests the id and reads the product ID from the
        // plan, and verification reads the plan.
        selectedPlan = plansMap[planId]

        // Every card is restyled on each call, so the previous selection is reset without being
        // tracked separately.
        planCardViews.forEach { (id, card) ->
            if (id == planId) {
                // Activate selection styling
                card.strokeColor = getColor(R.color.primary)
                card.setCardBackgroundColor(Color.parseColor("#33FF3366")) // translucent pink
                planIndicators[id]?.setBackgroundResource(R.drawable.bg_gradient)
            } else {
                // Deactivate
                card.strokeColor = Color.parseColor("#1AFFFFFF")
                card.setCardBackgroundColor(Color.parseColor("#1A1922"))
                planIndicators[id]?.setBackgroundResource(R.drawable.bg_circle_translucent)
            }
        }
    }
}
