/*
 * Shows a credits screen with a fixed title, a back button that behaves like the system back key,
 * and a clickable music link.
 */
package com.brabera.photo.maker.slideshow.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CreditActivity extends Activity {


    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credits_layout);
        // Android O and later leave orientation to the system; older versions are locked to
        // portrait.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ImageView backBtn = findViewById(R.id.credits_back);
        TextView titleText = findViewById(R.id.credits_text);
        titleText.setText("Credits");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView tv = findViewById(R.id.textView);
        tv.setClickable(true);
        // Without this movement method the link text would show but taps would not open it.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "<a href='http://www.bensound.com/royalty-free-music'>http://www.bensound.com/royalty-free-music </a>";
        // Html.fromHtml turns the anchor markup into a spanned link that the movement method can
        // act on.
        tv.setText(Html.fromHtml(text));
    }
}
