/*
 * Runs the app against a local YiHaoServer and prints what it shows. The bindphone and realname
 * system properties set the server's two flags, and the send property holds a JSON array of game
 * messages handed to App.game in order.
 */
package com.tormevex.monster_bt;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import yihao.server.YiHaoServer;

/**
 * The README's start, not a test: the app under Robolectric, its host here.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        YiHaoServer server = App.server(Boolean.getBoolean("bindphone"), Boolean.getBoolean("realname"));
        try {
            App app = new App(true);
            // With no send property, the array is empty and only the start-up state is printed.
            JSONArray send = new JSONArray(System.getProperty("send", "[]"));
            for (int i = 0; i < send.length(); i++) {
                app.game(send.getString(i));
            }
            // The condition never holds, so this waits as long as await allows. Pending replies
            // can land before anything is printed.
            App.await(() -> false);
            System.out.println("shows: " + describe(app.activity.getWindow().getDecorView()));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog: " + describe(dialog.getWindow().getDecorView()));
            }
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            System.out.println("sent to the game: " + app.sentToGame());
        } finally {
            server.stop();
        }
    }

    /**
     * Renders a view tree as text. Each visible view gives its simple class name, its quoted text
     * if it is a TextView, and its children in brackets, e.g. LinearLayout[TextView"Hi"
     * Button"Go"]. A view that is not VISIBLE gives an empty string, which hides its whole
     * subtree.
     */
    private static String describe(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        String text = view instanceof TextView ? "\"" + ((TextView) view).getText() + "\"" : "";
        StringBuilder children = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                children.append(describe(((ViewGroup) view).getChildAt(i))).append(' ');
            }
        }
        String inner = children.toString().trim();
        return view.getClass().getSimpleName() + text + (inner.isEmpty() ? "" : "[" + inner + "]");
    }
}
