/*
 * Checks two SDK views on a bare Robolectric activity: the rules web dialog and the text view that
 * shrinks its text to fit.
 */
package sdk.yihao.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.TypedValue;
import android.webkit.WebView;

import com.tormevex.monster_bt.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdk.yihao.util.YiHaoResourcesManager;

@RunWith(RobolectricTestRunner.class)
public class YiHaoViewsTest {

    /**
     * JUnit builds a new test object for each test, so each test gets its own started activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void ruleWebLoadsItsUrlAndThePageClosesIt() {
        YiHaoRuleWeb rules = new YiHaoRuleWeb(activity);
        rules.setUrl("https://example.com/rules.html");
        rules.show();
        // View ids are looked up by resource name through YiHaoResourcesManager.
        WebView web = (WebView) rules.findViewById(YiHaoResourcesManager.getViewId(activity, "yl_web_rule"));
        assertEquals("https://example.com/rules.html", shadowOf(web).getLastLoadedUrl());
        // The dialog registers itself as the page's YiHao JavaScript object, which is how the page
        // can close it.
        assertSame(rules, shadowOf(web).getJavascriptInterface("YiHao"));
        rules.close();
        // The dismissal is checked only after idle, so close is expected to take effect through
        // posted work.
        App.idle();
        assertFalse(rules.isShowing());
    }

    @Test
    public void textViewTakesItsStyleAndShrinksTextTooWideNeverBelowItsMinimum() {
        YiHaoTextView text = new YiHaoTextView(activity);
        float preferred = text.getTextSize();
        // The default size is 18sp, converted to pixels with the activity's display metrics.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, activity.getResources().getDisplayMetrics()), preferred, 0.01);
        text.setMinTextSize(4);
        text.setText("OK");
        // With a layout 40 pixels wide, "OK" fits, so the size stays exactly at the preferred
        // value.
        text.layout(0, 0, 40, 60);
        assertEquals(preferred, text.getTextSize(), 0);

        // Text too wide for those 40 pixels must shrink, but never below the floor of 4 set above.
        text.setText("A text far too long to fit in a button forty pixels wide");
        assertTrue(text.getTextSize() < preferred);
        assertTrue(text.getTextSize() >= 4);
    }
}
