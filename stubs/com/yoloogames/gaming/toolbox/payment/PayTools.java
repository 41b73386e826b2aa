package com.yoloogames.gaming.toolbox.payment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.yoloogames.gaming.toolbox.CommonResponseDataProduct;
import com.yoloogames.gaming.toolbox.YolooException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the gaming SDK's store and billing, which are not rebuilt here. It answers unpaid:
 * a payment fails with failureMessage unless a test's own call sets paid. Results are posted on
 * the main looper.
 */
public class PayTools {

    public static final String TAG = "PayTools";
    public static final int PAID_CODE = 1;

    public interface ProductListListener {
        void onFailure(YolooException exception);

        void onSuccess(List<CommonResponseDataProduct> products);
    }

    public interface NativePayListener {
        void onPaySuccess(int resultCode, String resultMsg);

        void onPayFailure(YolooException e);
    }

    public interface CheckNativeOrderListener {
        void onSuccess(int resultCode);

        void onFailure(YolooException e);
    }

    /**
     * The store's products, empty at start; a test or the launcher fills it.
     */
    public static final List<CommonResponseDataProduct> products = new ArrayList<>();
    /**
     * Only a test's own call sets these.
     */
    public static boolean paid;
    public static String failureMessage = "not paid";

    private static PayTools instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String payMessage;

    public static PayTools getInstance(Context context) {
        if (instance == null) {
            instance = new PayTools();
        }
        return instance;
    }

    public void getProductList(final ProductListListener listener) {
        final List<CommonResponseDataProduct> list = new ArrayList<>(products);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(list);
            }
        });
    }

    public void nativePay(int productId, String extraInfo, final NativePayListener listener) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("productId", productId);
        order.put("extraInfo", extraInfo);
        payMessage = new Gson().toJson(order);
        final boolean orderPaid = paid;
        final String message = failureMessage;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (orderPaid) {
                    listener.onPaySuccess(PAID_CODE, "paid");
                } else {
                    listener.onPayFailure(new YolooException(message));
                }
            }
        });
    }

    public String getPayMessage() {
        return payMessage;
    }

    public void checkMissOrder(final CheckNativeOrderListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(0);
            }
        });
    }

    public void showIapProductEvent(int productId) {
        Log.i(TAG, "showIapProductEvent " + productId);
    }

    public void sendIapRewardEvent(String placementId) {
        Log.i(TAG, "sendIapRewardEvent " + placementId);
    }
}
