/*
 * Sells three subscriptions through the Google Play Billing library and sends subscribers on to
 * NumerosVIP. onCreate wires the drawer and three cards and builds the billing client. When
 * today's date and a saved purchase flag are found in preferences, it jumps straight to
 * NumerosVIP; otherwise establishConnection runs, and on success showProducts checks owned
 * subscriptions and loads product details. A card tap stores its product id in SUBSCRIPTION_ID and
 * calls purchase, which reconnects if needed and runs initiateSubsc to launch the purchase flow;
 * the result reaches whichever listener the current client was built with. Debug messages collect
 * in tra and become toasts only when islong or islong2 is set.
 */
package com.software.nac.winstonumeros;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.material.navigation.NavigationView;
import com.google.common.collect.ImmutableList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Relies on AllFunciones for the drawer field, go and startOpenWebPage, and is itself both the
 * drawer's item-selected listener and the purchases listener for any client built with
 * setListener(this).
 */
public class Suscripcion 
		extends AllFunciones implements View.OnClickListener, PurchasesUpdatedListener {

    /**
     * Cards for the three subscription choices; each click handler sets SUBSCRIPTION_ID to one of
     * the productIds entries and calls purchase, and showProducts enables them once product
     * details arrive.
     */
    CardView sem, mens, tresm;


    private static final String TAG = "USU";

    /**
     * Holds the stored date under the key fec; this is a different preferences file from
     * PREF_FILE, which holds the subscribed flag.
     */
    SharedPreferences prefs;

    public static final String PREF_FILE = "MyPref";

    /**
     * Reassigned more than once: built twice in onCreate and rebuilt in purchase whenever it is
     * not ready, so the purchases listener in effect depends on which build ran last.
     */
    private BillingClient billingClient;

    /**
     * Key of the boolean subscribed flag inside PREF_FILE; reads give false when it has never been
     * written.
     */
    public static final String PURCHASE_KEY = "com.anjlab.test.iab.s2.p5";

    /**
     * Created in onCreate on the main thread, so the delayed tasks posted to it can touch views.
     */
    Handler handler;

    ProgressBar loadProducts;

    /**
     * Holds details from the last non-empty details query; cleared and refilled each time one
     * arrives.
     */
    List<ProductDetails> productDetailsList;
    /**
     * Subscription ids in card order; showProducts reads indices 0 to 2, so the list must hold at
     * least three entries.
     */
    List<String> productIds;
    private static final String PRODUCT_IDx = "id_num_dia";
    /**
     * Gate for showtoast: while false, messages only go into tra.
     */
    boolean islong = false;

    boolean islong2 = false;


    /**
     * Required by View.OnClickListener; the cards set their own anonymous listeners instead.
     */
    @Override
    public void onClick(View v) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_suscripcion);

        // The toggle gets no toolbar, and selections in the navigation view go to this activity.
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);


        ButtonsListener buttonsListener2 = new ButtonsListener(this, new OnReadyListenerInst());
        buttonsListener2.setSelected(3);

        sem = findViewById(R.id.textxcd);
        mens = findViewById(R.id.mensual);
        tresm = findViewById(R.id.tresmeces);

        handler = new Handler();

        // Ids are inserted at explicit indices 0, 1 and 2 so their order matches the
        // productIds.get calls in showProducts.
        productIds = new ArrayList<>();
        productDetailsList = new ArrayList<>();
        productIds.add(0, "id_wnold_sem");
        productIds.add(1, "id_wnold_mes");
        productIds.add(2, "id_wnold_3m");

        loadProducts = findViewById(R.id.loadProducts);

        showtoast("ENTRA...", 1);

        // Each card stores its id before calling purchase, because initiateSubsc and
        // handlePurchases read SUBSCRIPTION_ID rather than a parameter.
        sem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SUBSCRIPTION_ID = "id_wnold_sem";
                showtoast("DI CLICK " , 10);
                purchase(v);
            }
        });

        mens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SUBSCRIPTION_ID = "id_wnold_mes";
                showtoast("DI CLICK " , 11);
                purchase(v);
            }
        });

        tresm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SUBSCRIPTION_ID = "id_wnold_3m";
                showtoast("DI CLICK " , 12);
                purchase(v);
            }
        });

        // This client has the activity as listener, but it is overwritten by the build below
        // before any connection starts.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();

        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                showtoast("4x. Comprado COD: " + billingResult.getResponseCode() + " LIST: " + purchases.size() ,4);
            }
        };


        // setListener is called twice on this builder; the lambda is the later call, and it hands
        // each successful purchase to verifySubPurchase for acknowledgement.
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .setListener((billingResult, purchases) -> {
                    // A non-OK code, such as a cancelled flow, or a null list leaves everything
                    // unchanged.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

                        for (Purchase purchase : purchases) {
                            verifySubPurchase(purchase);
                        }

                    }

                })
                .build();

        // The formatted date is compared as text with the stored fec value, so both sides must use
        // this exact pattern.
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd");
        String fec = simpleDateFormat.format(new Date());

        prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);

        // The shortcut needs the stored fec to equal today's date and the PREF_FILE flag to be
        // true; an empty or different fec, or a false flag, falls through to establishConnection.
        // Example: fec equal to today with the flag true opens NumerosVIP without contacting the
        // billing service.
        if (!(prefs.getString("fec", "").equals("")) && prefs.getString("fec", "").equals(fec)) {
            if(getPurchaseValueFromPref()){
                goEntrar();
            }else{
                establishConnection();
            }
        }else{
            establishConnection();
        }

    }

    /**
     * Acknowledges one purchase from the onCreate listener; only after an OK acknowledgement does
     * it compare the first product id, open NumerosVIP on a match and schedule reloadScreen two
     * seconds later.
     */
    void verifySubPurchase(Purchase purchases) {
        showtoast("4x. verifySubPurchase: ", 4);
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchases.getPurchaseToken())
                        .build();

        // The callback runs when the billing service answers, not inline, so nothing after this
        // call waits for it.
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                showtoast("4x. verifySubPurchase:OK ", 4);
                for(int ii = 0 ; ii < productIds.size() ; ii++){

                    // Only the first entry of getProducts is compared, against these three literal
                    // ids rather than the productIds list.
                    if ((purchases.getProducts().get(0)).equals("id_nyyo_sem")) {
                        showtoast("ENTRA POR AA", 4);
                        goEntras();

                    } else if ((purchases.getProducts().get(0)).equals("id_nyyo_mes")) {
                        showtoast("ENTRA POR BB", 4);
                        goEntras();
                    }else if ((purchases.getProducts().get(0)).equals("id_nyyo_3m")) {
                        showtoast("ENTRA POR CC", 4);
                        goEntras();
                    }
                }

                String productDetail = purchases.getProducts().get(0);
                String purchaseToken = purchases.getPurchaseToken();
                // Inside the lambda, this is the enclosing activity, so the method reference
                // points at its reloadScreen.
                handler.postDelayed(this::reloadScreen, 2000);

            }
        });
    }


    /**
     * Restarts the activity with its own intent; both overridePendingTransition(0, 0) calls
     * suppress the closing and opening animations so the screen seems to refresh in place.
     */
    private void reloadScreen(){
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    /**
     * Finishing after starting NumerosVIP removes this screen from the back stack.
     */
    private void goEntras(){
        startActivity(new Intent(this, NumerosVIP.class));
        finish();
    }

    private void showLog(String lg){
        Log.e("SUSC LOG" , "L: " + lg);
    }

    /**
     * Runs after a successful connection and fires two independent async queries: owned
     * subscriptions, which send the user to NumerosVIP if any exist, and details for the three
     * productIds, which enable the cards. Neither waits for the other, so their callbacks can
     * arrive in either order.
     */
    void showProducts() {
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productIds.get(0))
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productIds.get(1))
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productIds.get(2))
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());

        // No product ids are given, so any subscription the user owns in this app counts, not only
        // the three in productIds.
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();

        billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (purchases != null) {
                        showtoast("purchases size: " + purchases.size(), 2);

                        // Any non-empty list is enough here; purchase state and acknowledgement
                        // are not looked at.
                        if(purchases.size() > 0){
                            showtoast("ENTRA POR B", 3);
                            goEntras();
                        }

                        showtoast("5x. CqueryPurchasesAsync: " + billingResult.getResponseCode() + " LIST: " + purchases.size() ,4);
                    }
                }
            }
        });

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();


        showLog("QUEWRY ");
        // An empty details list leaves the spinner and cards in their current state.
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, detailsList) -> {
                    showLog("PRODUC LIST: " + detailsList.size());
                    if(detailsList.size() > 0){
                        productDetailsList.clear();

                        // The view changes and the copy into productDetailsList are posted to the
                        // main-thread handler with a two-second delay, so they run on the thread
                        // that owns the views.
                        handler.postDelayed(() -> {
                            loadProducts.setVisibility(View.GONE);
                            sem.setEnabled(true);
                            mens.setEnabled(true);
                            tresm.setEnabled(true);
                            // Visibility ends as INVISIBLE, the later of the two calls, so the
                            // spinner keeps its space in the layout.
                            loadProducts.setVisibility(View.INVISIBLE);
                            productDetailsList.addAll(detailsList);
                        }, 2 * 1000);

                    }
                }
        );

    }


    /**
     * On OK the setup callback runs showProducts; any other code is only logged. A lost connection
     * calls this method again, retrying startConnection on the same client with no limit or delay.
     */
    void establishConnection() {
        showLog("establishConnection");
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                showLog("CON RESULT CODE: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    showLog("CONECTEC");
                    showProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                showLog("onBillingServiceDisconnected: ");
                establishConnection();
            }
        });
    }

    /**
     * Same navigation as the String overload, but without a reason in the trace.
     */
    private void goEntrar() {

        startActivity(new Intent(this, NumerosVIP.class));
        finish();
    }



    /**
     * Mode 0 is Context.MODE_PRIVATE; using the application context gives the same file to every
     * caller.
     */
    private SharedPreferences getPreferenceObject() {
        return getApplicationContext().getSharedPreferences(PREF_FILE, 0);
    }

    private SharedPreferences.Editor getPreferenceEditObject() {

        SharedPreferences pref =
                getApplicationContext().getSharedPreferences(PREF_FILE, 0);
        return pref.edit();

    }

    private boolean getPurchaseValueFromPref() {
        return getPreferenceObject().getBoolean(PURCHASE_KEY, false);
    }

    private void savePurchaseValueToPref(boolean value) {
        // commit writes synchronously, so the flag is stored before the caller moves on to
        // NumerosVIP.
        getPreferenceEditObject().putBoolean(PURCHASE_KEY, value).commit();
    }

    private void showToast(String message) {
    }

    /**
     * Set by the card listeners; while it keeps this initial value, handlePurchases accepts any of
     * the three ids instead of one.
     */
    String SUBSCRIPTION_ID = "xxxxxxxxxx";

    /**
     * Starts the flow for the id in SUBSCRIPTION_ID. When the client is not ready, a fresh client
     * with this activity as listener replaces it, so later updates from that client reach
     * onPurchasesUpdated instead of the lambda set in onCreate.
     */
    public void purchase(View view) {
        if (billingClient.isReady()) {
            initiateSubsc();
        } else {
            billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // initiateSubsc runs only after a successful setup; any other code shows the
                    // debug message in a toast.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        initiateSubsc();
                        showtoast("on Billing Setup Finished 2 (" + billingResult.getResponseCode() + ") " + billingResult.getDebugMessage() , 12);
                    } else{
                        Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A disconnect is only recorded in the trace; nothing retries here.
                    showtoast("o nBilling Service Disconnected 2" , 13);
                }
            });
        }
    }

    /**
     * Uses the SKU-details query with a one-element list holding SUBSCRIPTION_ID and opens the
     * purchase screen for the first match. A null or empty result shows a not-found toast, and a
     * non-OK code shows the debug message.
     */
    private void initiateSubsc() {
        showtoast("initiat Subsc Response " + SUBSCRIPTION_ID, 14);
        List<String> skuList = new ArrayList<>();
        skuList.add(SUBSCRIPTION_ID);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {

                        showtoast("query SkuDetails Async (" + billingResult.getResponseCode() + ") (" + billingResult.getDebugMessage() + ")", 15);

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            showtoast("on SkuDetails Response (" + billingResult.getResponseCode() + ") " + billingResult.getDebugMessage(), 16);

                            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetailsList.get(0))
                                        .build();
                                // The purchase outcome is delivered later to the client's
                                // purchases listener, not returned here.
                                billingClient.launchBillingFlow(Suscripcion.this, billingFlowParams);

                            } else {
                                Toast.makeText(getApplicationContext(), "Suscripcion (Producto no encontrado)", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), " Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                        }


                    }
                });
    }

    /**
     * Listener for clients built with setListener(this); each purchase in a successful update goes
     * to handlePurchase.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

            for (Purchase purchase : purchases) {

                handlePurchase(purchase);

            }

        }
    }

    /**
     * Consumes the purchase by its token; a successful consume only adds a trace line and neither
     * changes the saved flag nor navigates.
     */
    void handlePurchase(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    showtoast("4x. onConsumeResponse: ", 4);

                }
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }


    /**
     * Callback for acknowledgements started in handlePurchases. Code 0 is BillingResponseCode.OK:
     * the flag is saved, a toast confirms and NumerosVIP opens; any other code is only traced.
     */
    AcknowledgePurchaseResponseListener ackPurchase = billingResult -> {
        showtoast("Acknowledge Purchase Response: (" + billingResult.getResponseCode() + ") " + billingResult.getDebugMessage(), 34);
        if (billingResult.getResponseCode() == 0) {
            showtoast(" .Acknowledge Purchase Response OK", 35);
            savePurchaseValueToPref(true);
            Toast.makeText(getApplicationContext(), "Producto Suscrito   ", Toast.LENGTH_SHORT).show();
            goEntrar("ackPurchase");
        } else {
            showtoast(" .Acknowledge Purchase Response ERR", 36);
        }
    };



    /**
     * Records why navigation happened, e.g. GO VIP: ackPurchase, then opens NumerosVIP and
     * finishes.
     */
    private void goEntrar(String porque) {
        showtoast("GO VIP: " + porque, 37);
        startActivity(new Intent(this, NumerosVIP.class));
        finish();
    }

    /**
     * Decides access per purchase. With no card chosen, owning any of the three ids saves true and
     * opens NumerosVIP, and other purchases save false. With a card chosen, only purchases
     * containing SUBSCRIPTION_ID count: purchased ones pass the signature step and are
     * acknowledged or, if already acknowledged, recorded; pending ones get a toast; unspecified
     * ones clear the flag.
     */
    void handlePurchases(List<Purchase>  purchases) {

        for (Purchase purchase:purchases) {
            showtoast("purchases " + purchases.size() , 22);

            Log.d(TAG, "Purchase Token: " + purchase.getPurchaseToken());
            Log.d(TAG, "Purchase Time: " + purchase.getPurchaseTime());
            Log.d(TAG, "Purchase getSkus: " + purchase.getSkus());
            Log.d(TAG, "Purchase OrderID: " + purchase.getOrderId());


            showtoast("SKU " + purchase.getSkus() + " : " + purchase.getPurchaseState() , 23);

            // Example: with no card tapped, a purchase whose skus contain id_wnold_mes saves true
            // and navigates, while one containing none of the three saves false.
            if(SUBSCRIPTION_ID.equals("xxxxxxxxxx")){
                if (purchase.getSkus().indexOf("id_wnold_3m")>-1 ||
                        purchase.getSkus().indexOf("id_wnold_mes")>-1 ||
                        purchase.getSkus().indexOf("id_wnold_sem")>-1) {
                    savePurchaseValueToPref(true);
                    goEntrar(" HANDLER XXX");
                }
                else{
                    savePurchaseValueToPref(false);
                }
            }else {


                if(purchase.getSkus().indexOf(SUBSCRIPTION_ID)>-1){
                    showtoast("SI ES  " , 24);
                }else{
                    showtoast("NOOOO ES  " + SUBSCRIPTION_ID, 25);
                }

                showtoast(" STATExx:  " + purchase.getSkus() + " : " + purchase.getPurchaseState(), 26);
                // indexOf above -1 means the sku list contains SUBSCRIPTION_ID.
                if (purchase.getSkus().indexOf(SUBSCRIPTION_ID) > -1 && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                    showtoast(" .PURCHASED  " + SUBSCRIPTION_ID + " (" + purchase.getPurchaseState() + ")", 27);

                    if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                        // Invalid purchase
                        // show error to user
                        showtoast(" Error : suscripcion invalida  " + SUBSCRIPTION_ID, 28);
                        Toast.makeText(getApplicationContext(), "Error : suscripcion invalida", Toast.LENGTH_SHORT).show();
                        // Moves on to the next purchase and leaves the saved flag untouched.
                        continue;
                    }
                    // else purchase is valid
                    //if item is purchased and not acknowledged
                    if (!purchase.isAcknowledged()) {
                        showtoast("PRODUCTO    isAcknowledged " , 29);
                        // Acknowledgement is asynchronous; ackPurchase saves the flag and
                        // navigates once it succeeds.
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();

                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);

                    }
                    //else item is purchased and also acknowledged
                    else {

                        // Already acknowledged: navigation happens only while the flag is still
                        // false; with the flag already true only a trace line is added.
                        if (!getPurchaseValueFromPref()) {

                            showtoast(" .SET SAVE ", 30);
                            savePurchaseValueToPref(true);
                            Toast.makeText(getApplicationContext(), "Producto Suscrito", Toast.LENGTH_SHORT).show();
                            goEntrar(" HANDLER 1");

                        } else {
                            showtoast("PRODUCTO NO SUSCRITO " , 31);
                        }

                    }
                } else if (purchase.getSkus().indexOf(SUBSCRIPTION_ID) > -1 && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {

                    // A pending payment neither saves nor clears the flag.
                    showtoast(" .La suscripcion esta pendiente. Por favor complete la transaccion " , 32);
                    Toast.makeText(getApplicationContext(), "La suscripcion esta pendiente. Por favor complete la transaccion", Toast.LENGTH_SHORT).show();

                } else if (purchase.getSkus().indexOf(SUBSCRIPTION_ID) > -1 && purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {

                    showtoast(" .Estado de suscripcion  No suscrito ", 33);
                    // Clearing the flag means the date shortcut in onCreate will not skip the
                    // billing checks next time.
                    savePurchaseValueToPref(false);
                    Toast.makeText(getApplicationContext(), "Estado de suscripcion  No suscrito", Toast.LENGTH_SHORT).show();

                } else {
                    showtoast("UNKOWN RESPONSE " + purchase.getPurchaseState() + "  " + purchase.getSkus() + "==" + SUBSCRIPTION_ID, 33);
                }
            }
        }

    }
    private boolean verifyValidSignature(String signedData, String signature) {
        // The signature is not checked; every purchase is accepted
        return true;
    }

    /**
     * Ends the connection of the client currently held in billingClient when the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * Same as showtoast but prefixed with t2. and gated by islong2.
     */
    void showtoast2x(String ss){
        tra = tra + "t2." + ss + "\n";
        if(islong2)
            Toast.makeText(this, "   " + ss, Toast.LENGTH_SHORT).show();
    }

    /**
     * Grows by one line per message for the life of the activity; nothing in this class clears it.
     */
    String tra = "";
    // Appends the message to the trace; the toast is only shown when islong is set
    private void showtoast(String ss, Integer comeIdx){
        // Example: showtoast("ENTRA...", 1) appends 1.ENTRA... followed by a newline.
        tra = tra + comeIdx + "." + ss + "\n";
        if(islong)
            Toast.makeText(this, "   " + ss, Toast.LENGTH_SHORT).show();
    }



    /**
     * Opens cl with an empty extras bundle and finishes this activity, so back from cl does not
     * come here.
     */
    @Override
    void go(Class cl){
        Intent act;
        act = new Intent(this, cl);
        Bundle b = new Bundle();
        act.putExtras(b);
        startActivity(act);
        finish();
    }
    /**
     * The settings item is reported as handled without any action; other items go to the base
     * class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows message in an editable field inside an alert dialog with COPIAR and No buttons.
     */
    private void sM(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        EditText edittext = new EditText(this);
        edittext.setText(message);
        builder.setView(edittext);
        builder.setPositiveButton("COPIAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                edittext.getText();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Back goes to MenuVertical through go, which finishes this screen; returning true stops the
     * default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            go(MenuVertical.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens a fixed store page through the inherited startOpenWebPage; the View parameter gives it
     * the signature a layout onClick attribute needs.
     */
    public void goMasapp(View view) {
        startOpenWebPage("https://play.google.com/store/apps/details?id=com.ask.numeroscerteros");
    }



}
