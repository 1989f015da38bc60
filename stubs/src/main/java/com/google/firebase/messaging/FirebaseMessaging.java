// Stand-in for Firebase Cloud Messaging (not served): the push token is a random id made once per install and kept.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import h8.i_2;
import h8.j_2;

public final class FirebaseMessaging {
    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static FirebaseMessaging l() {
        return new FirebaseMessaging(m9.e_2.getInstance().getApplicationContext());
    }

    // The token task completes on the main looper.
    public i_2<String> o() {
        j_2<String> source = new j_2<>();
        new Handler(Looper.getMainLooper()).post(() -> source.c(token()));
        return source.a();
    }

    private String token() {
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
