/*
 * Checks pay after a verified login. The server receives amount, order number and the login's
 * openId, and the UCGameSdk.paid flag chooses between a cancelled and a completed result. The last
 * test covers refusal before init, a second call within 3 s being dropped, and a zero amount
 * failing.
 */
package com.daldara.game.sdk;

import static org.junit.Assert.assertEquals;

import com.daldara.game.sdk.platform.PayData;

import org.junit.Test;

import cn.uc.gamesdk.UCGameSdk;

public class PayTest extends GameTestBase {

    private static PayData payData(int money, String order) {
        PayData payData = new PayData();
        payData.setMoney(money);
        payData.setBoRanOrderNum(order);
        return payData;
    }

    /**
     * Every call uses order "ord-1" and a new Recorder, so each result list holds only that call's
     * answers.
     */
    private Recorder pay(int money) throws Exception {
        Recorder recorder = new Recorder();
        SdkManager.defaultSDK().pay(activity, payData(money, "ord-1"), recorder);
        return recorder;
    }

    @Test
    public void signedOrderReachesTheCashierUnpaid() throws Exception {
        String openId = initAndLogin();
        Recorder recorder = pay(6);
        recorder.await(1);
        // With paid left false the cashier result is 221 "payment cancelled".
        assertEquals("[221 支付已取消]", recorder.calls.toString());
        // lastPayParams holds what the pay-sign server received: money 6 as "6", the order as
        // cpOrderId and the login's openId as accountId.
        assertEquals("6", server.lastPayParams.get("amount"));
        assertEquals("ord-1", server.lastPayParams.get("cpOrderId"));
        assertEquals(openId, server.lastPayParams.get("accountId"));
    }

    @Test
    public void paidOrderIsReported() throws Exception {
        initAndLogin();
        // Reset to false by GameTestBase after the test; here the result becomes 223 "payment
        // done, waiting for the result".
        UCGameSdk.paid = true;
        Recorder recorder = pay(6);
        recorder.await(1);
        assertEquals("[223 支付完成，等待结果]", recorder.calls.toString());
    }

    @Test
    public void refusedEarlyAndRepeatedPays() throws Exception {
        Recorder recorder = pay(6);
        // Before init pay is refused at once with 222 "SDK not initialised successfully".
        assertEquals("[222 SDK未初始化成功]", recorder.calls.toString());
        recorder = pay(6);
        // The repeat is dropped silently: no callback at all, not even a refusal.
        assertEquals("a second pay within 3 s is dropped", 0, recorder.calls.size());

        initAndLogin();
        // Waits out the 3 s window so the next call is not dropped; then money 0 fails with 222
        // "payment failed", which comes back asynchronously, hence the await.
        Thread.sleep(3000);
        recorder = pay(0);
        recorder.await(1);
        assertEquals("[222 支付失败]", recorder.calls.toString());
    }
}
