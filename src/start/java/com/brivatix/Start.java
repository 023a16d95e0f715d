/*
 * Boots the app under Robolectric as a home-screen launcher would, then saves a picture of the
 * screen it settles on. The order matters: storage state and device id go in before the activity
 * is built, C2DM's reply is sent only after launch has queued the app's REGISTER, the main looper
 * is pumped so background work can post back, and only then is the decor view drawn. The launched
 * class comes from the package manager's launch intent, so it follows whatever the manifest
 * declares.
 */
package com.brivatix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app as its host does, under Robolectric: the manifest's Application and launcher
 * activity on a phone with its card in, C2DM answering the app's registration, and, once the
 * screen has settled, a screenshot in target/screenshot.png. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the activity is built, so anything the app reads at startup already sees
        // mounted storage and this device id.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so the window has a decor
        // view to draw later.
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();

        // C2DM's part: the app's REGISTER is answered with a registration id
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; )
            if ("com.google.android.c2dm.intent.REGISTER".equals(service.getAction()))
                app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(app.getPackageName())
                        .addCategory(app.getPackageName()).putExtra("registration_id", UUID.randomUUID().toString()),
                        Manifest.permission.C2D_MESSAGE);

        // Runs a fixed 100 rounds of idle plus a 30 ms sleep, about 3 seconds. Unlike
        // AppHarness.waitFor there is no condition to stop on, and work that takes longer is not
        // waited for.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero, so the window must have been measured by setup().
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File("target/screenshot.png");
        // try-with-resources closes the stream even if compress throws; the quality of 100 has no
        // effect for PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
