/*
 * Shows an animated splash screen before the main screen opens. The library base class gets its
 * settings through initSplash, and animationsFinished is the hook where the activity moves on. The
 * settings reveal the background with a circular animation, stroke and fill a vector outline given
 * as SVG path data, and animate a title line in a custom font. Colours are passed as resource ids.
 */
package com.ellaLix.medicamentMaroc;

import android.content.Intent;

import com.daimajia.androidanimations.library.Techniques;
import com.viksaa.sssplash.lib.activity.AwesomeSplash;
import com.viksaa.sssplash.lib.model.ConfigSplash;

public class SplashActivity extends AwesomeSplash {

    /**
     * Duration in milliseconds, used only for the circular reveal; the path and title durations
     * are set separately below.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1500;
    /**
     * SVG path data made of absolute move, cubic curve and close commands. Its coordinates are
     * measured against the 350 by 400 original size set in initSplash, so those two numbers must
     * change if the path is redrawn at another scale.
     */
    String LOGOP = "M 187.85,25.00\n" +
            "           C 197.00,35.61 206.73,50.51 210.93,63.96\n" +
            "             210.93,63.96 213.01,73.01 213.01,73.01\n" +
            "             216.68,84.82 220.85,100.66 221.00,113.00\n" +
            "             221.00,113.00 221.00,124.00 221.00,124.00\n" +
            "             220.98,136.85 211.56,168.28 208.65,184.00\n" +
            "             206.78,193.79 203.96,209.89 208.65,218.98\n" +
            "             214.05,229.30 224.92,226.77 231.99,219.96\n" +
            "             245.10,207.30 245.16,193.81 250.00,178.00\n" +
            "             261.27,192.18 263.62,218.61 260.72,236.00\n" +
            "             259.42,243.75 252.91,260.17 256.31,266.98\n" +
            "             257.59,269.55 259.56,271.22 262.00,272.64\n" +
            "             270.23,277.39 278.51,274.27 284.70,267.83\n" +
            "             295.31,256.78 299.93,234.99 300.00,220.00\n" +
            "             300.02,214.85 299.22,205.48 301.00,201.00\n" +
            "             311.59,217.27 319.97,240.44 320.00,260.00\n" +
            "             320.00,260.00 320.00,277.00 320.00,277.00\n" +
            "             319.88,287.25 316.60,300.28 313.33,310.00\n" +
            "             297.94,355.73 258.77,383.49 213.00,393.58\n" +
            "             195.77,397.37 180.45,397.20 163.00,397.00\n" +
            "             130.60,396.62 93.65,381.91 70.00,359.91\n" +
            "             47.10,338.61 30.05,303.61 30.00,272.00\n" +
            "             30.00,272.00 30.00,255.00 30.00,255.00\n" +
            "             30.10,246.62 32.78,234.03 35.34,226.00\n" +
            "             38.60,215.82 45.48,198.37 53.00,191.00\n" +
            "             51.87,196.60 50.03,202.25 50.03,208.00\n" +
            "             50.03,230.30 62.58,252.75 78.00,268.00\n" +
            "             83.35,273.28 90.07,278.91 98.00,279.35\n" +
            "             109.27,279.98 116.48,267.05 115.91,257.00\n" +
            "             114.41,230.72 91.14,194.23 100.75,160.00\n" +
            "             104.89,145.22 121.09,130.71 130.33,117.00\n" +
            "             138.95,104.22 149.97,85.77 154.29,71.00\n" +
            "             154.29,71.00 155.97,63.00 155.97,63.00\n" +
            "             159.60,47.69 161.21,36.67 157.78,21.00\n" +
            "             155.90,12.44 150.99,7.07 148.00,0.00\n" +
            "             163.41,2.17 177.91,13.49 187.85,25.00 Z";

    /**
     * Empty public no-argument constructor, which the system needs in order to create the
     * activity.
     */
    public SplashActivity() {


    }


    @Override
    public void initSplash(ConfigSplash configSplash) {

        // The colour setters in this method take R.color ids, not resolved ARGB ints.
        configSplash.setBackgroundColor(R.color.splash_screen_bg); //any color you want form colors.xml
        configSplash.setAnimCircularRevealDuration(SPLASH_DISPLAY_LENGTH); //int ms
        configSplash.setRevealFlagX(4);
        configSplash.setRevealFlagY(2);

        //Customize Path
        configSplash.setPathSplash(LOGOP); //set path String
        // Height and width give the box that the coordinates in LOGOP refer to.
        configSplash.setOriginalHeight(400); //in relation to your svg (path) resource
        configSplash.setOriginalWidth(350); //in relation to your svg (path) resource
        // Stroke drawing and filling are each set to 2000 ms, longer than the 1500 ms reveal.
        configSplash.setAnimPathStrokeDrawingDuration(2000);
        configSplash.setPathSplashStrokeSize(3);
        configSplash.setPathSplashStrokeColor(R.color.splash_screen_stroke); //any color you want form color.xml
        configSplash.setAnimPathFillingDuration(2000);
        configSplash.setPathSplashFillColor(R.color.splash_screen_stroke); //path object filling color


        //Customize Title
        configSplash.setTitleSplash(getString(R.string.developper_name));
        configSplash.setTitleTextColor(R.color.splash_screen_stroke);
        configSplash.setTitleTextSize(40f); //float value
        configSplash.setAnimTitleDuration(1000);
        // The title animation runs for 1000 ms using the library's FlipInX technique.
        configSplash.setAnimTitleTechnique(Techniques.FlipInX);
        configSplash.setTitleFont("fonts/myfont.otf"); //provide string to your font located in assets/fonts/

    }


    /**
     * Finishing after starting MainActivity removes the splash from the back stack, so pressing
     * back on the main screen does not show it again.
     */
    @Override
    public void animationsFinished() {
        //transit to the main activity
        Intent it = new Intent(SplashActivity.this,MainActivity.class);
        startActivity(it);
        this.finish();
    }
}
