/*
 * Shows how a host app uses PlayerController. In onCreate, an activity builds a surface view
 * inside an AspectRatioFrameLayout plus a status TextView, creates the controller with them and
 * itself as state listener, and initializes it. The play test is a manual run: it takes the stream
 * URL and type from the url and type system properties and prints the resulting status and latest
 * toast instead of asserting.
 */
package com.quabetia.player;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.*;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.quabetia.player.listener.QuabetiaPlayerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** The host app's part; see the README. */
@RunWith(RobolectricTestRunner.class)
public class PlayerExample {

    public static class ExampleActivity extends Activity implements QuabetiaPlayerState {
        AspectRatioFrameLayout layout;
        TextView status;
        PlayerController controller;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            RelativeLayout root = new RelativeLayout(this);
            layout = new AspectRatioFrameLayout(this);
            SurfaceView surfaceView = new SurfaceView(this);
            layout.addView(surfaceView);
            root.addView(layout, new RelativeLayout.LayoutParams(-1, -1));
            root.addView(status = new TextView(this));
            setContentView(root);
            controller = new PlayerController(surfaceView, layout, status, this, this, null);
            controller.initialize();
        }

        /**
         * Each state callback only logs its name under the Example tag, which the controller tests
         * read back.
         */
        public void stateIDLE() { Log.i("Example", "IDLE"); }
        public void statePREPARING() { Log.i("Example", "PREPARING"); }
        public void stateBUFFERING() { Log.i("Example", "BUFFERING"); }
        public void stateREADY() { Log.i("Example", "READY"); }
        public void stateENDED() { Log.i("Example", "ENDED"); }
        public void stateUNKNOWN() { Log.i("Example", "UNKNOWN"); }
    }

    @Test
    public void play() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Defaults to a local HLS URL and type 3, the HLS builder, when the properties are absent.
        activity.controller.play(Uri.parse(System.getProperty("url", "http://localhost:8080/live.m3u8")),
                Integer.getInteger("type", 3));
        System.out.println("status: " + activity.status.getText());
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
