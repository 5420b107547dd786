/*
 * Stand-in for the JiuYou (UC) channel SDK, which is not served: only what JiuYouSdkImpl uses.
 * The order that the cashier reports with events 7 and 8.
 */
package cn.gundam.sdk.shell.open;

public class OrderInfo {
    private final String orderId;
    private final int payWay;
    private final String payWayName;

    public OrderInfo(String orderId, int payWay, String payWayName) {
        this.orderId = orderId;
        this.payWay = payWay;
        this.payWayName = payWayName;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPayWay() {
        return payWay;
    }

    public String getPayWayName() {
        return payWayName;
    }
}
