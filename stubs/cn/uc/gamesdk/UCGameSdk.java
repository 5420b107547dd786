/*
 * Stand-in for the JiuYou (UC) channel SDK, a sign-in and billing service that is not served:
 * only the members JiuYouSdkImpl calls. It answers by calling the registered receiver's
 * @Subscribe(event = N) methods at once: 1/2 init, 4 login, 7/8 order created / cashier closed,
 * 13 logout, 15 exit. As a billing stand-in it answers unpaid (8); only a test sets paid (7).
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.UUID;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

public class UCGameSdk {

    private static final String[] ROLE_KEYS = {"roleId", "roleName", "roleLevel", "roleCTime", "zoneId", "zoneName"};
    private static UCGameSdk sdk;
    /** Set by tests alone: the cashier then reports a created order instead of a closed one. */
    public static boolean paid;
    private SDKEventReceiver receiver;

    public static synchronized UCGameSdk defaultSdk() {
        if (sdk == null)
            sdk = new UCGameSdk();
        return sdk;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        this.receiver = receiver;
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        if (this.receiver == receiver)
            this.receiver = null;
    }

    public void initSdk(Activity activity, SDKParams params) {
        Object gameParams = params.get("gameParams");
        if (gameParams instanceof ParamInfo && ((ParamInfo) gameParams).getGameId() > 0) {
            send(1);
        } else {
            send(2, "gameParams has no positive gameId");
        }
    }

    public void login(Activity activity, SDKParams params) {
        send(4, UUID.randomUUID().toString());
    }

    public void submitRoleData(Context context, SDKParams params) {
        for (String key : ROLE_KEYS) {
            if (params.get(key) == null)
                throw new IllegalArgumentException("missing role key " + key);
        }
    }

    public void pay(Activity activity, SDKParams params) {
        if (params.get("sign") == null || params.get("notifyUrl") == null)
            throw new IllegalArgumentException("order is not signed");
        OrderInfo order = new OrderInfo("uc" + params.get("cpOrderId"), 1, "stand-in cashier");
        send(paid ? 7 : 8, order);
    }

    public void exit(Activity activity, SDKParams params) {
        send(15, "exit");
    }

    /** What the channel's own account screen does when the user logs out there. */
    public void userLogout() {
        send(13);
    }

    private void send(int event, Object... args) {
        SDKEventReceiver target = receiver;
        if (target == null)
            return;
        for (Method method : target.getClass().getDeclaredMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe != null && subscribe.event() == event) {
                try {
                    method.setAccessible(true);
                    method.invoke(target, method.getParameterTypes().length == 0 ? new Object[0] : args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
