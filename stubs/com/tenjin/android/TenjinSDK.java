// Stand-in for the Tenjin attribution SDK (the SDK can't be had here): one instance per API key in
// an application. Nothing leaves the device: what the SDK would send (connect, events,
// transactions) is kept in sent(), and only while the user has opted in.
package com.tenjin.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TenjinSDK {
    private static Context application;
    private static final Map<String, TenjinSDK> instances = new HashMap<>();

    private final List<String> sent = new ArrayList<>();
    private boolean optedIn;

    public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
        if (application != context.getApplicationContext()) {
            application = context.getApplicationContext();
            instances.clear();
        }
        return instances.computeIfAbsent(apiKey, key -> new TenjinSDK());
    }

    public void optIn() {
        optedIn = true;
    }

    public void optOut() {
        optedIn = false;
    }

    public void connect() {
        send("connect");
    }

    public void eventWithName(String name) {
        send("event " + name);
    }

    public void eventWithNameAndValue(String name, String value) {
        send("event " + name + "=" + value);
    }

    public void transaction(String productName, String productId, int quantity, double unitPrice, String currencyCode, String transactionId) {
        send("transaction " + productName + " " + productId + " " + quantity + " x " + unitPrice + " " + currencyCode + " " + transactionId);
    }

    public List<String> sent() {
        return sent;
    }

    private void send(String record) {
        if (optedIn) {
            sent.add(record);
        }
    }
}
