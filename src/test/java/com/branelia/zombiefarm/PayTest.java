/*
 * Tests the UC payment path against a local GameServer set as the pay address. An order goes to
 * the server and then to the UC SDK, and the outcome reaches Lua as VRechargeCallBack JSON and a
 * dialog. Without the PaidSDKCore shadow the SDK answers unpaid; with it, the SDK answers paid and
 * keeps the orders it was handed.
 */
package com.branelia.zombiefarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends Launched {
    /**
     * The order's JSON parameters; the server must receive sid and client_ver from them.
     */
    private static final String EXTEND = "{\"sid\":3,\"client_ver\":\"1.0\"}";
    private GameServer server;

    @Before
    public void start() throws Exception {
        server = new GameServer();
        launch();
        AppActivity.setPayAddress(server.url());
        // orders is static, so it is cleared before each test.
        PaidSDKCore.orders.clear();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static JSONObject rechargeCallBack() throws Exception {
        waitFor(() -> !lua("VRechargeCallBack").isEmpty());
        return new JSONObject(lua("VRechargeCallBack").get(0));
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void anOrderReachesTheServerAndTheUnpaidAnswerReachesLua() throws Exception {
        // getExtend runs first so the stored device facts carry the screen size, which the order
        // shows as screenWidth 800.
        AppActivity.getExtend(800, 480);
        AppActivity.pay(1, 10001, 1990, EXTEND, 1001);

        JSONObject result = rechargeCallBack();
        assertFalse(result.getBoolean("ok"));
        assertEquals(1001, result.getInt("channel"));
        assertEquals("支付失败", dialogMessage());
        JSONObject order = server.orders.get(0);
        assertEquals(10001, order.getInt("userId"));
        // userId and targetId both come from the one chargeId, 10001.
        assertEquals(10001, order.getInt("targetId"));
        assertEquals(1990, order.getInt("amount"));
        assertEquals(3, order.getInt("sid"));
        assertEquals("1.0", order.getString("client_ver"));
        assertEquals("钻石", order.getString("goodsName"));
        assertEquals("uc", order.getString("market_channel"));
        assertEquals(800, order.getInt("screenWidth"));
        String handedToSdk = logs("SDKCore").get(0);
        // Worked example: 1990 cents reaches the SDK as order_amount=19.9, the first order has
        // cp_order_id 1, and the notify url is the pay address plus /charge/notifyPayUC.
        assertTrue(handedToSdk, handedToSdk.contains("cp_order_id=1,") && handedToSdk.contains("order_amount=19.9,")
                && handedToSdk.contains("notify_url=" + server.url() + "/charge/notifyPayUC"));
    }

    @Test
    @Config(shadows = PaidSDKCore.class, instrumentedPackages = "cn.uc.paysdk")
    public void aPaidOrderShowsSuccessAndTellsLua() throws Exception {
        AppActivity.pay(1, 10001, 600, EXTEND, 1001);

        JSONObject result = rechargeCallBack();
        assertTrue(result.getBoolean("ok"));
        assertEquals(1001, result.getInt("channel"));
        assertEquals("支付成功", dialogMessage());
    }

    @Test
    public void anOrderThatTheServerRefusesTellsLuaTheServersErrorAndBillsNothing() throws Exception {
        AppActivity.pay(1, 10001, 600, EXTEND, 1001);
        rechargeCallBack();
        // A second order with an amount of 0 is refused by the server, and the server's error text
        // is passed to Lua.
        AppActivity.pay(1, 10001, 0, EXTEND, 1001);

        waitFor(() -> lua("VRechargeCallBack").size() > 1);
        JSONObject result = new JSONObject(lua("VRechargeCallBack").get(1));
        assertFalse(result.getBoolean("ok"));
        assertEquals("订单无效", result.getString("error"));
        // Waits and drains the looper so that any late SDK call would be logged; only the first
        // order's call may be there.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logs("SDKCore").size());
    }

    @Test
    @Config(shadows = PaidSDKCore.class, instrumentedPackages = "cn.uc.paysdk")
    public void anSmsChannelWithTheServerUnreachableStillPaysWithATimeIdAndTheOperatorsCode() throws Exception {
        TelephonyManager telephony = (TelephonyManager) AppActivity.instance.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperator("46001");
        // Port 1 on the local host refuses connections, so the order never reaches the server.
        AppActivity.setPayAddress("http://127.0.0.1:1");
        long before = System.currentTimeMillis();

        AppActivity.pay(1, 10001, 1900, EXTEND, 1004);

        waitFor(() -> !PaidSDKCore.orders.isEmpty());
        Intent order = PaidSDKCore.orders.get(0);
        // Without a server order id, the order id falls back to a time in milliseconds no earlier
        // than the time taken before paying, and the pay code follows the SIM operator.
        assertTrue(Long.parseLong(order.getStringExtra("cp_order_id")) >= before);
        assertEquals("012", order.getStringExtra("pay_code"));
    }
}
