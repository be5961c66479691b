/*
 * Checks the ad slot on the smoke-free, money-saved and life-extended screens. Without a purchase,
 * each screen creates an AdView in its public mAdView field, and because ad loads fail under
 * Robolectric the slot ends up hidden. In the second test a fake store reports a "removeads"
 * purchase, and the billing library loads it into its cache before the screens open. With that
 * purchase in the cache, no AdView is expected. adOf builds one screen, checks that the visibility
 * of the slot agrees with the field, and returns the field.
 */
package com.norvorix.smotivator.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.IInAppBillingService;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.android.gms.ads.AdView;
import com.norvorix.smotivator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * getField finds only public fields, so mAdView must stay public or this throws
     * NoSuchFieldException.
     */
    private AdView adOf(Class<? extends Activity> screen) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Idling delivers the failed ad load, which is what hides the slot before the visibility
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        // The slot is hidden exactly when an ad was requested, since every load fails here.
        assertEquals(View.GONE == activity.findViewById(R.id.adView).getVisibility(), screen.getField("mAdView").get(activity) != null);
        return (AdView) screen.getField("mAdView").get(activity);
    }

    @Test
    public void unpaidTheAdIsRequestedAndItsSlotHiddenWhenTheLoadFails() throws Exception {
        assertNotNull(adOf(SmokeFreeActivity.class));
        assertNotNull(adOf(MoneySavedActivity.class));
        assertNotNull(adOf(LifeExtendedActivity.class));
    }

    @Test
    public void withRemoveAdsOwnedNoAdIsRequested() throws Exception {
        // The test plays the store: it reports "removeads" as owned, and the billing library
        // restores that purchase into its cache.
        final IInAppBillingService store = (IInAppBillingService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IInAppBillingService.class}, (proxy, method, args) -> {
                    // The proxy answers every call to the service with a purchases Bundle.
                    // RESPONSE_CODE 0 is the billing API's success code.
                    Bundle purchases = new Bundle();
                    purchases.putInt("RESPONSE_CODE", 0);
                    // args[2] is the purchase type. Only "inapp" gets the one purchase; any other
                    // type, such as subscriptions, gets an empty list.
                    purchases.putStringArrayList("INAPP_PURCHASE_DATA_LIST", "inapp".equals(args[2])
                            ? new ArrayList<>(Collections.singletonList("{\"productId\":\"removeads\"}")) : new ArrayList<String>());
                    return purchases;
                });
        // Any bind to the store's component gets this Binder. Because queryLocalInterface returns
        // the proxy, the AIDL asInterface call hands the proxy to the library directly, with no
        // IPC.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "Billing"), new Binder() {
                    @Override
                    public IInterface queryLocalInterface(String descriptor) {
                        return store;
                    }
                });
        BillingProcessor billing = new BillingProcessor(RuntimeEnvironment.getApplication(), "YOUR_LICENSE_KEY", null);
        // Idling runs the service-connected callback, so the library is bound before it is asked
        // to load the owned purchases.
        shadowOf(Looper.getMainLooper()).idle();
        billing.loadOwnedPurchasesFromGoogle();

        assertNull(adOf(SmokeFreeActivity.class));
        assertNull(adOf(MoneySavedActivity.class));
        assertNull(adOf(LifeExtendedActivity.class));
    }
}
