/*
 * Drives the app's launch in Robolectric, screen by screen, against the stub backend. The single
 * test builds a screen, advances the main looper in ticks until that screen starts another
 * activity, then builds the started one from its intent. tapGuidePage clicks the current guide
 * page from time to time, and print with collect dumps each screen's visible texts. After the
 * first main screen the walk restarts at LunchActivity, and it ends at the second.
 */
package com.app.wantoutiao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.wantoutiao.view.lunch.LunchActivity;
import com.app.wantoutiao.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start (run by StartMain, not by the test suite): the stub backend, then LunchActivity, following the
 * screens it opens on a first launch (the guide, tapped through) up to the main screen, then a later launch (the
 * splash and its countdown) up to the main screen again, printing each screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProbe {

    @Test
    public void start() throws Exception {
        System.out.println("stub backend on 127.0.0.1:" + TestSupport.backend().port());
        Class<? extends Activity> screen = LunchActivity.class;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        int mainScreens = 0;
        // At most eight screens are built; each pass either follows the next intent or, on a main
        // screen, restarts from LunchActivity.
        for (int step = 0; step < 8; step++) {
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            Intent next = null;
            // Each tick advances the main looper 100 ms of virtual time and sleeps 20 ms of real
            // time so background work such as network replies can arrive; 400 ticks allow up to 40
            // virtual seconds per screen.
            for (int tick = 0; tick < 400 && next == null; tick++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                // Texts are printed once, at tick 20, about two virtual seconds in.
                if (tick == 20) {
                    print(activity);
                }
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // Every tenth tick without a new screen (ticks 9, 19, 29 and on) taps the guide
                // once.
                if (next == null && tick % 10 == 9) {
                    tapGuidePage(activity);
                }
            }
            // The main screen is checked only after the tick loop, so when it starts nothing the
            // loop first runs all 400 ticks.
            if (activity instanceof MainActivity) {
                if (++mainScreens == 2) {
                    return;
                }
                System.out.println("-- a later launch");
                screen = LunchActivity.class;
                intent = new Intent(RuntimeEnvironment.getApplication(), screen);
                continue;
            }
            if (next == null) {
                throw new AssertionError(screen.getSimpleName() + " opened no next screen");
            }
            intent = next;
            screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        }
    }

    /** A person taps through the first-run guide: the page the guide shows now, if this screen has one. */
    private static void tapGuidePage(Activity activity) {
        View pager = activity.findViewById(R.id.viewPager);
        int[] pages = {R.id.welcome_page_first, R.id.welcome_page_two, R.id.welcome_page_three};
        if (pager instanceof android.support.v4.view.ViewPager) {
            // The pager's current item indexes the three page ids, so item 0 clicks
            // welcome_page_first.
            View page = activity.findViewById(pages[((android.support.v4.view.ViewPager) pager).getCurrentItem()]);
            if (page != null) {
                page.performClick();
            }
        }
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown also requires every ancestor to be visible, so a hidden container drops its
        // whole subtree from the dump.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their texts are included; newlines are
        // flattened to keep one line per screen.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText().toString().replace('\n', ' ')).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
