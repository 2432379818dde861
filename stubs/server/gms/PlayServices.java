/*
 * Stand-in for Google Play services on the device (an app of its own that can't be had on the JVM):
 * the host installs it as the package com.google.android.gms, whose instance-ID service answers the
 * app's token request (com.google.iid.TOKEN_REQUEST, sent by Firebase Messaging's getToken() through
 * play-services-cloud-messaging) with a registration token for that app instance, as Play services
 * does on a phone. Nothing is sent anywhere.
 */
package gms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Message;
import android.os.Messenger;

import org.robolectric.shadows.ShadowPackageManager;

import java.util.UUID;

public final class PlayServices {
    static final String PACKAGE = "com.google.android.gms";
    static final String TOKEN_REQUEST = "com.google.iid.TOKEN_REQUEST";

    private PlayServices() {
    }

    /** Installs the package and its token service for this app (once per application object). */
    public static void install(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        // a version that takes token requests by broadcast
        info.versionCode = 11_000_000;
        info.requestedPermissions = new String[] {"com.google.android.c2dm.permission.SEND"};
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName service = new ComponentName(PACKAGE, PACKAGE + ".iid.InstanceIdService");
        pm.addReceiverIfNotPresent(service);
        pm.addIntentFilterForReceiver(service, new IntentFilter(TOKEN_REQUEST));
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent request) {
                answer(request);
            }
        }, new IntentFilter(TOKEN_REQUEST), Context.RECEIVER_EXPORTED);
    }

    /** A token for the requesting instance ("appid"), sent back through the request's messenger under its "kid". */
    static void answer(Intent request) {
        Messenger reply = request.getParcelableExtra("google.messenger");
        String kid = request.getStringExtra("kid");
        if (reply == null || kid == null) {
            return;
        }
        String token = request.getStringExtra("appid") + ":" + UUID.randomUUID();
        Message message = Message.obtain();
        message.obj = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", kid + token);
        try {
            reply.send(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
