/*
 * Top-level Game class for the app. The constructor stores the platform in a static field before
 * any other method runs. a() configures tweening, creates the AssetManager, passes it to a new
 * SplashScreen and builds the batch. b() advances tweens and music volumes before handing on to
 * Game. e() runs Game's own e() first, then makes the calls through f() and the AssetManager, and
 * stops screen recording last.
 */
package com.almelin.freebeez;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.debug.ScreenCapture;
import com.almelin.freebeez.screens.ScreenUtils;
import com.almelin.freebeez.screens.SplashScreen;
import com.almelin.freebeez.tween.TweenConfig;

public class FreeBeez extends Game {

    public static PlatformType platformType;

    public enum PlatformType {ANDROID, DESKTOP, IOS, HTML}

    g batch;
    private AssetManager assetManager;

    public FreeBeez(PlatformType platform) {
        FreeBeez.platformType = platform;
    }

    @Override
    public void a() {
        com.badlogic.gdx.Gdx.a.a_(1);
        TweenConfig.configure();

        assetManager = new AssetManager();

        a(new SplashScreen(assetManager));

        batch = new g();

        // Tilt stays enabled only if it was already supported and ScreenUtils does not report a
        // narrow screen.
        Settings.tiltSupported = Settings.tiltSupported && !ScreenUtils.isNarrowScreen();
    }

    @Override
    public void b() {
        // cap the frame delta
        Globals.frameTime = Math.min(0.05F, com.badlogic.gdx.Gdx.b.f());
        // Tweens advance by the capped Globals.frameTime, so a reading of 0.2 moves them by only
        // 0.05.
        TweenConfig.manager.update(Globals.frameTime);

        Musics.applyVolumes();
        super.b();
    }

    @Override
    public void e() {
        super.e();
        f().e();
        assetManager.c();

        ScreenCapture.stopRecording();
    }
}
