package com.valbero.sarutv.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.valbero.sarutv.data.local.TokenManager;
import com.valbero.sarutv.ui.splash.SplashActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's launcher: does the host's part and no more. It starts the backend
 * replacement on a free localhost port, installs the keystore stand-in, launches SplashActivity
 * under Robolectric, then follows each screen the app opens, printing its name and writing a
 * screenshot to target/screens/. With -Dstart.signedIn=true the seed user's session is stored
 * first, as a device that signed in earlier would have it.
 *
 *   mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.signedIn=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Start {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        System.setProperty("sarutv.baseUrl", backend.baseUrl());
        AndroidKeyStoreStandIn.install();
        System.out.println("[start] backend at " + backend.baseUrl());
        if (Boolean.getBoolean("start.signedIn")) storeSeedSession(backend);

        File dir = new File("target/screens");
        dir.mkdirs();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int screen = 1; activity != null && screen <= 6; screen++) {
            String name = activity.getClass().getSimpleName();
            Intent next = settle(activity, 2_000);
            File png = new File(dir, screen + "-" + name + ".png");
            screenshot(activity, png);
            System.out.println("[start] screen " + screen + ": " + name + " -> " + png);
            if (next == null) next = settle(activity, 8_000);
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        backend.stop();
    }

    /** Runs the app for up to ms of its time; returns the next screen it starts, if any. */
    private static Intent settle(Activity activity, long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20); // lets the app's network calls answer
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    private static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A full layout pass first, as the next frame on a device would run it.
        forceLayout(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void forceLayout(View view) {
        view.forceLayout();
        if (view instanceof android.view.ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) forceLayout(group.getChildAt(i));
        }
    }

    private static void storeSeedSession(Backend backend) throws Exception {
        String idToken = new JSONObject().put("uid", "seed-user-1").toString();
        HttpRequest request = HttpRequest.newBuilder(URI.create(backend.baseUrl() + "api/firebase-login"))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(new JSONObject().put("token", idToken).toString()))
                .build();
        JSONObject body = new JSONObject(HttpClient.newHttpClient()
                .send(request, HttpResponse.BodyHandlers.ofString()).body());
        JSONObject user = body.getJSONObject("user");
        new TokenManager(RuntimeEnvironment.getApplication()).saveAuthData(body.getString("token"),
                "seed-user-1", user.optString("name"), user.optString("email"), user.optString("phone"), "email");
    }
}
