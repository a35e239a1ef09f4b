/*
 * Stand-in for the splash animation library com.viksaa.sssplash.lib, which no registry serves
 * here (its path drawing is a renderer): shows the configured background colour and title, plays
 * the title's technique, and calls animationsFinished once the configured durations have passed.
 */
package com.viksaa.sssplash.lib.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

import com.daimajia.androidanimations.library.YoYo;
import com.viksaa.sssplash.lib.model.ConfigSplash;

public abstract class AwesomeSplash extends AppCompatActivity {

    public abstract void initSplash(ConfigSplash configSplash);

    public abstract void animationsFinished();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigSplash config = new ConfigSplash();
        initSplash(config);

        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setBackgroundColor(ContextCompat.getColor(this, config.getBackgroundColor()));
        title.setText(config.getTitleSplash());
        title.setTextColor(ContextCompat.getColor(this, config.getTitleTextColor()));
        title.setTextSize(config.getTitleTextSize());
        title.setTypeface(Typeface.createFromAsset(getAssets(), config.getTitleFont()));
        setContentView(title);
        YoYo.with(config.getAnimTitleTechnique()).duration(config.getAnimTitleDuration()).playOn(title);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                animationsFinished();
            }
        }, config.getAnimCircularRevealDuration() + config.getAnimPathStrokeDrawingDuration()
                + config.getAnimPathFillingDuration() + config.getAnimTitleDuration());
    }
}
