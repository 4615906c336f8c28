package com.dalvevia.guanguan.launch;

import android.app.Activity;

import com.dalvevia.guanguan.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would (the manifest's launcher, with the stand-in server running), lets it move on
 * through the screens it opens by itself, and prints what the last screen shows. Run through ActivityLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchActivityRun {
    @Test
    public void run() throws Exception {
        AppDriver.startServer();
        Activity current = AppDriver.launch();
        long seconds = Long.getLong("launch.seconds", 10);
        for (int i = 0; i < seconds * 10; i++) {
            AppDriver.waitUntil(() -> false, 20);
            AppDriver.idle(100);
            Activity next = AppDriver.next(current);
            if (next != null) {
                System.out.println("[launch] " + current.getClass().getSimpleName() + " -> " + next.getClass().getSimpleName());
                current = next;
            }
        }
        System.out.println("[launch] screen: " + current.getClass().getName());
        for (String text : AppDriver.texts(current.getWindow().getDecorView())) {
            System.out.println("[launch]   " + text.replace('\n', ' '));
        }
        String png = System.getProperty("launch.png", "");
        if (!png.isEmpty()) {
            AppDriver.png(current, png);
            System.out.println("[launch] wrote " + png);
        }
    }
}
