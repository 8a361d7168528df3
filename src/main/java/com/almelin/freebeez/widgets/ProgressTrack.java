/*
 * Progress bar made of an outline track, an ImagePartial fill and three marker icons with outlines
 * set at three thresholds. setProgress sets the fill portion and each marker's flag, dividing by
 * the third threshold, which therefore acts as the full mark. n lays the parts out from k() and
 * then reapplies the stored progress.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.scenes.scene2d.ui.o;
import com.almelin.freebeez.GameAssets;

public class ProgressTrack extends o {
    private float width;
    private final float trackWidth = 120;
    private final float minProgress = 0;
    private final float maxProgress = 1;
    private final float scaleMax = 1.0f;
    private final float halfScale = 0.5f;
    private final float bottomRatio = 0.94f;



    private int thresholds[];
    private int progress;

    private com.badlogic.gdx.scenes.scene2d.ui.Image track;
    private ImagePartial fillBar;
    private com.badlogic.gdx.scenes.scene2d.ui.Image markerHighlights[];
    private com.badlogic.gdx.scenes.scene2d.ui.Image markerIcons[];

    public ProgressTrack(int[] thresholds, Camera camera) {
        super();
        // Only the first three entries are copied, so the array needs at least three, and
        // thresholds[2] must be nonzero since every position divides by it.
        this.thresholds = new int[3];

        this.thresholds[0] = thresholds[0];
        this.thresholds[1] = thresholds[1];
        this.thresholds[2] = thresholds[2];

        progress = 0;
        // load graphics
        track = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.wandOutlineRegion);
        fillBar = new ImagePartial(GameAssets.wandRegion, camera);
        b(track);
        b(fillBar);

        markerHighlights = new com.badlogic.gdx.scenes.scene2d.ui.Image[3];
        markerIcons = new com.badlogic.gdx.scenes.scene2d.ui.Image[3];
        for (int i=0; i<=2; i++) {
            markerHighlights[i] = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.dripOutlineRegion);
            markerIcons[i] = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.dripRegions.a(i));
            b(markerHighlights[i]);
            b(markerIcons[i]);
        }

        setProgress(0);
    }

    public float getFillAspect() {

        return fillBar.y().e()/(fillBar.y().f() * 1.47f);

    }



    @Override
    protected void n() {
        this.width = k();

        // trackHeight is width times fillBar.y()'s f() over e(): width 120 with e() 240 and f() 40
        // gives 20.
        float trackHeight = width * fillBar.y().f()/fillBar.y().e();



        for (int i=0; i <=2; i++) {
            markerIcons[i].e(trackHeight * halfScale);

            markerIcons[i].d(
            markerIcons[i].l() * markerIcons[i].y().e()/ markerIcons[i    ].y().f()
            );
            // With minProgress 0 and maxProgress 1 this is width × thresholds[i] / thresholds[2]
            // less half of k(); thresholds {10, 20, 40} and width 120 give 30, 60 and 120 before
            // that offset.
            markerIcons[i].a(
            width * ( minProgress + (maxProgress - minProgress) *  (float) thresholds[i]/(float) thresholds[2]) -  markerIcons[i].k()/2,
            0
            );
            markerHighlights[i].a(
                markerIcons[i].i(),
                markerIcons[i].j(),
                markerIcons[i].k(),
                markerIcons[i].l()

            );
        }



        track.a(
            0,
            markerIcons[0].l() * bottomRatio,
            width,
            trackHeight
        );

        fillBar.a(
            track.i(),
            track.j(),
            track.k(),
            track.l()
        );

        setProgress(progress); // this is to set the image part
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // thresholds {10, 20, 40} and progress 25 give 25 / 40 = 0.625; anything above 40 is
        // capped at 1, while negative values pass through.
        fillBar.setPortion(

                        Math.min(minProgress + (maxProgress - minProgress) * progress/(float) thresholds[2], maxProgress),
                        ImagePartial.PortionType.LEFT_TO_RIGHT
        );

        for (int i=0; i < 3; i++ ) {
            // Marker i gets true once progress reaches thresholds[i]; at 25 with those thresholds
            // markers 0 and 1 get true and marker 2 false.
            markerIcons[i].a(progress >= thresholds[i]);
        }
    }

}
