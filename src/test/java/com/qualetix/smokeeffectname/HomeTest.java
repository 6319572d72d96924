package com.qualetix.smokeeffectname;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void homeShowsLoadingThenHidesIt() {
        GC_MainActivity activity = Robolectric.buildActivity(GC_MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.l1).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.l1).getVisibility());
    }
}
