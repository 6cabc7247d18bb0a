/*
 * Main menu of the video tools. Ten tiles and a creation button each record a number in the static
 * selectedOption and then either call interstitialAd.a.c() or start the next screen directly. The
 * tiles lead to SelectVideoActivity and the creation button leads to My_Work. The home button
 * opens the app's store page, and the back image closes the screen. onCreate also prepares a
 * working folder under external storage and removes .jpg files left in it. It then builds the
 * interstitial and its listener, whose onAdClosed() requests a new ad and starts the screen
 * matching selectedOption.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brabera.photo.maker.slideshow.editor.R;

import java.io.File;

public class VideoEditor extends Activity {

    /**
     * Static, so it keeps the last tapped tile across instances of this activity. Values 1 to 10
     * lead to SelectVideoActivity and 11 to My_Work. The onAdClosed() callback near the end of onCreate
     * reads it, so it must be set before interstitialAd.a.c() is called.
     */
    public static int selectedOption;
    /**
     * Opens My_Work through the same branch that the tiles use, with selectedOption set to 11.
     */
    Button creationButton;
    /**
     * Opens the store page for this app's package instead of navigating inside the app.
     */
    Button homeButton;
    /**
     * Tapping it goes through onBackPressed(), so it closes the screen the same way the system
     * back key does.
     */
    ImageView backImage;
    /**
     * The ten tool tiles. Each one only sets its own selectedOption value before taking the shared
     * branch.
     */
    LinearLayout videoToMp3Layout, videoToGifLayout, videoToAudioLayout,muteVideoLayout,fastVideoLayout,reverseVideoLayout,rotateVideoLayout,compressLayout,convertLayout,mirrorVideoLayout;
    /**
     * Assigned near the end of onCreate, after every click listener has been registered.
     */
    InterstitialAd interstitialAd;
    /**
     * Starts null on each new instance, so onCreate fills it with the default path below.
     */
    private String folderPath;

    /**
     * Builds a fresh request on every call. It runs once at startup and again from the onAdClosed()
     * callback, so a new request follows each use.
     */
    private void loadAd() {
        // A new request is built each time because this runs both at startup and after every
        // close.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }


    @Override
    public void onBackPressed() {
        // Only finishes this activity and starts nothing, so the previous activity in the task
        // comes back.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.activity_video_editor_v);

        backImage=findViewById(R.id.rl_back);
        creationButton=findViewById(R.id.creation);
        homeButton=findViewById(R.id.home_toolbar);
        creationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 11 is the only value that the onAdClosed() callback routes to My_Work.
                selectedOption=11;
                // When interstitialAd.a.a() is true, nothing is started here and the onAdClosed() callback
                // opens the screen instead. Otherwise the screen opens at once.
                if (interstitialAd != null) {
                    if (interstitialAd.a.a())
                        interstitialAd.a.c();
                    else
                        startActivity(new Intent(VideoEditor.this, My_Work.class));
                }else {
                    startActivity(new Intent(VideoEditor.this, My_Work.class));
                }
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address ends with getPackageName(), so the page shown is always the listing
                // of the installed package.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The activity that handles the view intent starts in its own task, separate from
                // this app's screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // 1 is the number for this tile. Tracing a tap: if interstitialAd.a.a() is false,
        // SelectVideoActivity starts at once. If it is true, the code calls a.c() and waits, and
        // the first onAdClosed() branch starts the same screen.
        videoToMp3Layout=findViewById(R.id.videotomp3);
        videoToMp3Layout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedOption=1;


                        // The intent below has no extras, so the only record of which tile was
                        // tapped is the static selectedOption.
                        if (interstitialAd != null) {
                            if (interstitialAd.a.a())
                                interstitialAd.a.c();
                            else
                                startActivity(new Intent(VideoEditor.this, SelectVideoActivity.class));
                        }else {
                            startActivity(new Intent(VideoEditor.this, SelectVideoActivity.class));
                        }


                    }
                });
        videoToAudioLayout =findViewById(R.id.videotoaudio);
        videoToAudioLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The video-to-audio tile uses 10, not the next number after the tiles
                        // above it, so its value follows a fixed numbering rather than the tile
                        // order.
                        selectedOption=10;

                        if (interstitialAd != null) {
                            if (interstitialAd.a.a())
                                interstitialAd.a.c();
                            else
                                startActivity(new Intent(VideoEditor.this, SelectVideoActivity.class));
                        }else {
                            startActivity(new Intent(VideoEditor.this, SelectVideoActivity.class));
                        }




                    }
                });
        muteVideoLayout =findViewById(R.id.mute_video);
        muteVideoLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The mute tile uses 5. Each tile's number must stay unique, or
                        // onAdClosed() could not tell the choices apart.
                        selectedOption=5;

                        if (interstitialAd != null) {
                            if (interstitialAd.a.a())
                                interstitialAd.a.c();
                            else
                                startActivity(new Intent(VideoEditor.this, SelectVideoActivity.class));
                        }else {
                            startActivity(new Intent(VideoEditor.this, SelectVideoActivity.class));
                        }



                    }
                });

        videoToGifLayout =findViewById(R.id.videotogif);
        videoToGifLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The GIF tile uses 2.
                        selectedOption=2;
                        if (interstitialAd != null) {
                            if (interstitialAd.a.a())
                                interstitialAd.a.c();
                            else
                                startActivity(new Intent(VideoEditor.this, SelectVideoActivity.class));
                        }else {
                            startActivity(new Intent(VideoEditor.this, SelectVideoActivity.class));
                        }


                    }
                });
        rotateVideoLayout =findViewById(R.id.rotatevideo);
        rotateVideoLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The rotate tile uses 6.
                        selectedOption=6;
                        if (interstitialAd != null) {
                            if (interstitialAd.a.a())
                                interstitialAd.a.c();
                            else
                                startActivity(new Intent(VideoEditor.this, SelectVideoActivity.class));
                        }else {
                            startActivity(new Intent(VideoEditor.this, SelectVideoActivity.class));
                        }



                    }
                });
        fastVideoLayout =findViewById(R.id.fastvideo);
        fastVideoLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fast tile uses 3.
                        selectedOption=3;
                        if (interstitialAd != null) {
                            if (interstitialAd.a.a())
                                interstitialAd.a.c();
                            else
                                startActivity(new Intent(VideoEditor.this, SelectVideoActivity.class));
                        }else {
                            startActivity(new Intent(VideoEditor.this, SelectVideoActivity.class));
                        }



                    }
                });
        mirrorVideoLayout =findViewById(R.id.mirrorvideo);
        mirrorVideoLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The mirror tile uses 8.
                        selectedOption=8;
                        if (interstitialAd != null) {
                            if (interstitialAd.a.a())
                                interstitialAd.a.c();
                            else
                                startActivity(new Intent(VideoEditor.this, SelectVideoActivity.class));
                        }else {
                            startActivity(new Intent(VideoEditor.this, SelectVideoActivity.class));
                        }




                    }
                });
        reverseVideoLayout =findViewById(R.id.reversevideo);
        reverseVideoLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reverse tile uses 4.
                        selectedOption=4;
                        if (interstitialAd != null) {
                            if (interstitialAd.a.a())
                                interstitialAd.a.c();
                            else
                                startActivity(new Intent(VideoEditor.this, SelectVideoActivity.class));
                        }else {
                            startActivity(new Intent(VideoEditor.this, SelectVideoActivity.class));
                        }




                    }
                });
        compressLayout =findViewById(R.id.compress);
        // Looked up here, next to compress, but its listener is attached only after compress's
        // listener.
        convertLayout=findViewById(R.id.convert);
        compressLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // The compress tile uses 7. For example, a tap here when a.a() is true
                            // leaves selectedOption at 7, and the seventh check in onAdClosed()
                            // then opens SelectVideoActivity.
                            selectedOption=7;
                        if (interstitialAd != null) {
                            if (interstitialAd.a.a())
                                interstitialAd.a.c();
                            else
                                startActivity(new Intent(VideoEditor.this, SelectVideoActivity.class));
                        }else {
                            startActivity(new Intent(VideoEditor.this, SelectVideoActivity.class));
                        }


                    }
                });
        convertLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // The convert tile uses 9, which completes the set 1 to 10 that all
                            // lead to SelectVideoActivity.
                            selectedOption=9;
                        if (interstitialAd != null) {
                            if (interstitialAd.a.a())
                                interstitialAd.a.c();
                            else
                                startActivity(new Intent(VideoEditor.this, SelectVideoActivity.class));
                        }else {
                            startActivity(new Intent(VideoEditor.this, SelectVideoActivity.class));
                        }





                    }
                });



        if (this.folderPath == null) {
            // The folder named "Video Maker" sits directly under the external storage root, and
            // both the create and cleanup steps below use this path.
            this.folderPath =  Environment.getExternalStorageDirectory().getPath() + "/Video Maker";
        }
        // Create the working folder, or clear leftover .jpg files from it
        File s = new File( folderPath);
        if (!s.exists()) {
            s.mkdirs();
        }else if(s.exists()){
            File[] arr;
            // listFiles() returns null when the path is not a readable directory, which is why the
            // null check follows.
            arr = s.listFiles();
            if (arr != null) {
                for (File item : arr) {
                    // Only files directly inside the folder are checked, and only names ending in
                    // ".jpg", which is case-sensitive. Subfolders and other files are left alone.
                    if (item.getName().endsWith(".jpg")) {
                        // The boolean returned by delete() is ignored, so a file that cannot be
                        // removed stays without any error.
                        item.delete();
                    }
                }
            }
        }




        // The click handlers read this field when a tap comes in. Taps are handled only after
        // onCreate returns, by which time this assignment has already run.
        interstitialAd = new InterstitialAd(this);
        // The ad unit ID comes from a string resource and is set before the first loadAd() at the
        // end of onCreate.
        interstitialAd.setAdUnitId(getString(R.string.admob_int));
        // Its onAdClosed() carries out the navigation the tile handlers put off. It requests again first,
        // then starts the screen chosen by selectedOption. A value outside 1 to 11 starts nothing.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                // A new request is made before navigating, so the next tap has an ad loading while
                // the chosen screen opens.
                loadAd();

                // The checks are separate ifs on one value, so at most one branch matches. Values
                // 1 to 10 all start SelectVideoActivity without extras.
                if(selectedOption==1){
                    startActivity(new Intent(VideoEditor.this,SelectVideoActivity.class));
                }

                if(selectedOption==2) {
                    startActivity(new Intent(VideoEditor.this,SelectVideoActivity.class));
                }

                if(selectedOption==3) {

                    startActivity(new Intent(VideoEditor.this,SelectVideoActivity.class));

                }

                if(selectedOption==4) {
                    startActivity(new Intent(VideoEditor.this,SelectVideoActivity.class));
                }

                if(selectedOption==5) {
                    startActivity(new Intent(VideoEditor.this,SelectVideoActivity.class));
                }

                if(selectedOption==6) {
                    startActivity(new Intent(VideoEditor.this,SelectVideoActivity.class));
                }
                if(selectedOption==7) {
                    startActivity(new Intent(VideoEditor.this,SelectVideoActivity.class));
                }

                if(selectedOption==8) {
                    startActivity(new Intent(VideoEditor.this,SelectVideoActivity.class));


                }
                if(selectedOption==9) {
                    startActivity(new Intent(VideoEditor.this,SelectVideoActivity.class));
                }

                if(selectedOption==10) {
                    startActivity(new Intent(VideoEditor.this,SelectVideoActivity.class));
                }
                // 11 is the only value that opens My_Work, and only the creation button sets it.
                if(selectedOption==11) {
                    startActivity(new Intent(VideoEditor.this,My_Work.class));


                }

            }
        });
        // This first load comes after the ad unit ID and listener are set, so the listener is
        // already attached when the first ad finishes.
        loadAd();
    }

}
