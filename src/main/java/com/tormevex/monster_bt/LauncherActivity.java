package com.tormevex.monster_bt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jxwl.xjzz.R;

import java.io.File;

/**
 * The app's start: hands MainActivity the game's entry URL and its preload folder, both from the
 * app's settings, and finishes.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File preload = new File(getFilesDir(), getString(R.string.preload_dir));
        preload.mkdirs();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("gameUrl", getString(R.string.game_url));
        intent.putExtra("preloadPath", preload.getAbsolutePath());
        intent.putExtra("hasUpdate", false);
        startActivity(intent);
        finish();
    }
}
