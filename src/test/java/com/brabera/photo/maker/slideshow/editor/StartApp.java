package com.brabera.photo.maker.slideshow.editor;

import android.app.Activity;

import com.brabera.photo.maker.slideshow.editor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Starts the app as a user does, on the host parts of {@link Host}: prints the texts and the
 * clickable view ids of the first screen and saves it as target/screen.png. Not part of the test
 * run; run it with {@code mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.install();
        Class<? extends Activity> main = Class.forName("com.brabera.photo.maker.slideshow.editor.MainActivity")
                .asSubclass(Activity.class);
        Activity activity = Host.start(main);
        System.out.print(Host.screen(activity));
        System.out.println("screen: " + Host.saveScreen(activity, new File("target/screen.png")).getAbsolutePath());
    }
}
