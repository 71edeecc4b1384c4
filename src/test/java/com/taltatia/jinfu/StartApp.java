/*
 * Drives the app's start under Robolectric and prints what each screen shows, with no assertions.
 * Splash is built first, and each later screen is built from the intent the previous screen
 * started, so the chain follows the app's own navigation and extras. collect walks a decor view
 * and gathers every visible, non-empty TextView, and print puts them on one line. After cycling
 * the four tabs, it reselects the first tab, renders the decor view into an ARGB bitmap and writes
 * it as a PNG. NATIVE graphics mode and the fixed screen qualifiers give that bitmap real pixels
 * and a known layout size.
 */
package com.taltatia.jinfu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltatia.jinfu.activity.GuideActivity;
import com.taltatia.jinfu.activity.MainActivity;
import com.taltatia.jinfu.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test suite): starts the stand-in server, launches
 * the launcher activity, follows Splash → Guide → Main, prints each screen's visible texts,
 * switches through the four tabs and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends JobTestSupport {
    /**
     * Tab views in the order the loop clicks them; index 0 is clicked again at the end so the
     * screenshot shows the first tab.
     */
    private static final int[] TABS = {R.id.fm_jinfu, R.id.fm_data_qurey, R.id.fm_productLibrary, R.id.fm_user_center};

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + server.baseUrl());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print("SplashActivity", splash);
        // getNextStartedActivity removes the intent Splash started, so Guide receives the same
        // extras the app passes.
        Intent guideIntent = shadowOf(splash).getNextStartedActivity();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        print("GuideActivity", guide);

        // Clicking this button is what makes Guide start Main; its intent is read on the next
        // line.
        guide.findViewById(R.id.bt_go_login).performClick();
        Intent mainIntent = shadowOf(guide).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        for (int tab : TABS) {
            main.findViewById(tab).performClick();
            // Lets 3000 ms pass after each click so the tab's content has time to appear before
            // its texts are printed.
            advance(3000);
            // The label is looked up inside the clicked tab view, so each tab reports its own
            // tv_tab_name.
            print("MainActivity, tab " + ((TextView) main.findViewById(tab).findViewById(R.id.tv_tab_name)).getText(), main);
        }
        main.findViewById(TABS[0]).performClick();
        advance(3000);
        File png = new File("target/main-screen.png");
        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height here would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if the target folder does not exist,
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen written to " + png.getAbsolutePath());
    }

    private static void print(String screen, Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + screen + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view cuts off its whole subtree, so text inside an invisible container
        // is never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped so separators are not doubled: texts "A", "" and "B" print as "A
        // | B".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
