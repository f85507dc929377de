/*
 * Main menu with five tappable panels and a looping promo video. All panels share one touch
 * listener: it highlights a panel on press, restores it on release or cancel, and turns a release
 * close to the press point into a click. A shared click listener then opens HomeActivity for live
 * or VideoGridActivity for VOD; the radio, music and maintenance panels do nothing. showBig starts
 * the video in onCreate, and onPause and onDestroy stop playback. Back ends the whole process.
 */
package com.zalveza.mainmenu.abamobmin.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.zalveza.mainmenu.R;
import com.zalveza.mainmenu.abamobmin.vod.VideoGridActivity;

public class MenuScreen extends Activity{
/**
 * Panels for live, VOD, radio, music and maintenance. The listeners tell them apart by view id.
 */
RelativeLayout relLive,relVOD,relRadio,relMusic,relMainten;
    VideoView videoBig,videoSmall;
   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.menu_screen);
       relLive=(RelativeLayout) findViewById(R.id.relLive);
       relVOD=(RelativeLayout)findViewById(R.id.relVoD);
       relRadio=(RelativeLayout) findViewById(R.id.relRadio);
       relMusic=(RelativeLayout) findViewById(R.id.relMusic);
       relMainten=(RelativeLayout) findViewById(R.id.relMaintenance);
       relLive.setOnClickListener(allbtnClicks);
       relVOD.setOnClickListener(allbtnClicks);
       relRadio.setOnClickListener(allbtnClicks);
       relMusic.setOnClickListener(allbtnClicks);
       relMainten.setOnClickListener(allbtnClicks);
       relLive.setOnTouchListener(menusTouchLisner);
       relVOD.setOnTouchListener(menusTouchLisner);
       relRadio.setOnTouchListener(menusTouchLisner);
       relMusic.setOnTouchListener(menusTouchLisner);
       relMainten.setOnTouchListener(menusTouchLisner);
       showBig();
   }
    /**
     * The press position is saved on ACTION_DOWN and compared on ACTION_UP. An UP with no earlier
     * DOWN would find it null.
     */
    Point p;
    /**
     * Returns true for every event, consuming it, so the view's own click detection never runs.
     * Clicks happen only through performClick below.
     */
    View.OnTouchListener menusTouchLisner=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                            if (relLive.getId() == v.getId()) {
                                relLive.setBackgroundResource(R.drawable.drawer_bg_hori_selected);
                            } else if (relVOD.getId() == v.getId())
                            {
                                relVOD.setBackgroundResource(R.drawable.drawer_bg_hori_selected);
                            } else if (relRadio.getId() == v.getId()) {
                                relRadio.setBackgroundResource(R.drawable.drawer_bg_hori_selected);
                            } else if (relMusic.getId() == v.getId()) {
                                relMusic.setBackgroundResource(R.drawable.drawer_bg_hori_selected);
                            } else if (relMainten.getId() == v.getId()) {
                                relMainten.setBackgroundResource(R.drawable.drawer_bg_hori_selected);
                            }
                    // Coordinates are truncated to whole pixels and are relative to the touched
                    // panel.
                    p = new Point((int) event.getX(), (int) event.getY());
                    break;
                }
                case MotionEvent.ACTION_UP: {
              Point p1=new Point((int)event.getX(),(int)event.getY());
                    // A release counts as a tap only if it moved less than 15 pixels on both axes.
                    // Down at (100,40) and up at (110,30) differ by 10 and 10, so it clicks. Up at
                    // (120,40) differs by 20 in x, so it does not.
                    if (Math.abs(p1.x - p.x)<15 && Math.abs(p1.y - p.y)<15)
                    {
                        v.performClick();
                    }
                    // The highlight is cleared after the click check, whether or not a click
                    // fired.
                    if (relLive.getId() == v.getId()) {
                        relLive.setBackgroundResource(R.drawable.drawer_bg_hori);
                    } else if (relVOD.getId() == v.getId()) {
                        relVOD.setBackgroundResource(R.drawable.drawer_bg_hori);
                    } else if (relRadio.getId() == v.getId()) {
                        relRadio.setBackgroundResource(R.drawable.drawer_bg_hori);
                    } else if (relMusic.getId() == v.getId()) {
                        relMusic.setBackgroundResource(R.drawable.drawer_bg_hori);
                    } else if (relMainten.getId() == v.getId()) {
                        relMainten.setBackgroundResource(R.drawable.drawer_bg_hori);
                    }
                    break;
                }
                // A cancel, such as a parent taking over the gesture, only restores the background
                // and fires no click.
                case MotionEvent.ACTION_CANCEL: {
                    if (relLive.getId() == v.getId()) {
                        relLive.setBackgroundResource(R.drawable.drawer_bg_hori);
                    } else if (relVOD.getId() == v.getId()) {
                        relVOD.setBackgroundResource(R.drawable.drawer_bg_hori);
                    } else if (relRadio.getId() == v.getId()) {
                        relRadio.setBackgroundResource(R.drawable.drawer_bg_hori);
                    } else if (relMusic.getId() == v.getId()) {
                        relMusic.setBackgroundResource(R.drawable.drawer_bg_hori);
                    } else if (relMainten.getId() == v.getId()) {
                        relMainten.setBackgroundResource(R.drawable.drawer_bg_hori);
                    }


                    break;
                }
            }
            return true;
        }
    };
    /**
     * Views are matched by id, and a view that matches no panel does nothing.
     */
    View.OnClickListener allbtnClicks=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Each tap starts a new activity without finishing this one, so the menu stays in the
            // back stack.
            if(relLive.getId()==v.getId())
                {
                startActivity(new Intent(MenuScreen.this, HomeActivity.class));
                }

            else if(relVOD.getId()==v.getId())
               {
                   Intent intent = new Intent(MenuScreen.this,VideoGridActivity.class);
                   startActivity(intent);
               }
            else if(relRadio.getId()==v.getId())
                {

                }
            else if(relMusic.getId()==v.getId())
                {

                }
            else if(relMainten.getId()==v.getId())
                {
                }
        }
    };


    /**
     * Streams the 360p promo from the server into videoBig. Playback starts once the video is
     * prepared, and restarting on completion makes it loop until stopPlayback.
     */
    void showBig() {

        String vidAddress = "http://appserver.example/hdd1/comerciais/360p/Comercial_vod.mp4";
        Uri vidUri = Uri.parse(vidAddress);
        videoBig = (VideoView) findViewById(R.id.videoBig);
        videoBig.setVideoURI(vidUri);
        videoBig.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }

        });
        videoBig.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
            }
        });


    }
    /**
     * Sets up the same loop for videoSmall with the 480p file, muted by setting both channel
     * volumes to 0 once playback starts.
     */
    void showSmall() {

        String vidAddress = "http://appserver.example/hdd1/comerciais/480p/Comercial_vod.mp4";
        Uri vidUri = Uri.parse(vidAddress);
        videoSmall = (VideoView) findViewById(R.id.videoSmall);
        videoSmall.setVideoURI(vidUri);

        videoSmall.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setVolume(0, 0);
            }

        });

        videoSmall.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();

            }
        });

    }

    @Override
    public void onBackPressed() {

        // Back hides the task and then ends the process, so no earlier screen is shown and the
        // static state in BroadKingdomApplication is lost.
        moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // videoBig is assigned in onCreate through showBig, so it is non-null here, and its
        // playback stops whenever the screen is left.
        videoBig.stopPlayback();
        // showSmall() may never have run
        if (videoSmall != null) {
            videoSmall.stopPlayback();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoBig.stopPlayback();
        if (videoSmall != null) {
            videoSmall.stopPlayback();
        }

    }


}
