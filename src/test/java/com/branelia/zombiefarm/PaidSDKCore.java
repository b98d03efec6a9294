package com.branelia.zombiefarm;

import android.app.Activity;
import android.content.Intent;

import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Tests alone: makes the UC pay stand-in answer paid, and keeps the orders it was handed. */
@Implements(SDKCore.class)
public class PaidSDKCore {
    static final List<Intent> orders = new ArrayList<>();

    @Implementation
    protected static void pay(Activity activity, Intent intent, SDKCallbackListener listener) {
        orders.add(intent);
        listener.onSuccessful(0, new Response(101, 1, "{}"));
    }
}
