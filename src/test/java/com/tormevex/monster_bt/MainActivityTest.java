package com.tormevex.monster_bt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheGameUnderItsCoverUntilStart() {
        App app = new App(true);
        FrameLayout root = app.engine.getRootFrameLayout();
        assertSame(root, ((android.view.ViewGroup) app.activity.findViewById(android.R.id.content)).getChildAt(0));
        ImageView cover = (ImageView) root.getChildAt(1);
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertNotNull(cover.getDrawable());
        System.out.println(ShadowLog.getLogsForTag("Egret"));
        app.game("{\"msg\":\"start\"}");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(View.GONE, cover.getVisibility());
    }
}
