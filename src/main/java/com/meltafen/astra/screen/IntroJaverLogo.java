/*
 * Draws an intro logo by random sampling: each repaint picks one random point inside a bounding
 * box per letter, and plots it with two offset white shadow pixels only when it falls inside the
 * letter's outline. The screen is not cleared between repaints, so the shapes fill in gradually.
 * reset clears the canvas, starts an endless frame timeline that runs a hundred repaints per tick,
 * and restarts a one-shot timeline. From three seconds on, that timeline makes every repaint also
 * draw PRESENTS, and it shifts the word's color at five and seven seconds. Resizing calls reset,
 * which wipes the accumulated pixels.
 */
package com.meltafen.astra.screen;

import com.meltafen.astra.AstraMain;
import com.meltafen.uutils.javafx.Color16;
import com.meltafen.uutils.javafx.screen.FxScreen;

import java.util.Random;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.geometry.VPos;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.TextAlignment;
import javafx.util.Duration;

public class IntroJaverLogo extends FxScreen {

    /**
     * Frame timeline, created on the first reset and reused after that; each tick runs onRepaint a
     * hundred times, so about a hundred sample points per letter are tried per frame.
     */
    private Timeline timeline;
    /**
     * Timeline that drives showPresents and presentsColor; its cycle count is left at the default
     * single run.
     */
    private Timeline timelinePresents;
    private final Random r = new Random();
    /**
     * Read by onRepaint; it is false until the first key frame of timelinePresents fires, and
     * reset sets it back to false.
     */
    private boolean showPresents;
    /**
     * Fill for the PRESENTS text; it is only set from timelinePresents key frames, so it is null
     * until showPresents becomes true.
     */
    private Color presentsColor;

    public IntroJaverLogo(Pane root) {
        super(root, ScreenMode.S9_640x350, false);
        reset();
    }

    @Override
    public void reset() {
        // Wipes any pixels accumulated earlier, since onRepaint itself never clears.
        clearScreen();

        // The null check keeps repeated resets from building and registering a second timeline.
        if (timeline == null) {
            timeline = new Timeline(new KeyFrame(Duration.millis(AstraMain.GLOBAL_FPS_MS), event -> {
                for (int i = 0; i < 100; i++) {
                    onRepaint();
                }
            }));
            timeline.setCycleCount(Animation.INDEFINITE);
            registerAnimation(timeline);
        }
        timeline.play();

        // Hidden again on every reset, so the three-second delay starts over along with the
        // timeline.
        showPresents = false;
        if (timelinePresents == null) {
            timelinePresents = new Timeline(
                new KeyFrame(Duration.seconds(3), event -> {
                    showPresents = true;
                    presentsColor = Color16.LIGHT_BLUE_9.color;
                }),
                new KeyFrame(Duration.seconds(5), event -> {
                    presentsColor = Color16.BLUE_1.color;
                }),
                new KeyFrame(Duration.seconds(7), event -> {
                    presentsColor = Color16.GRAY_8.color;
                }));
            registerAnimation(timelinePresents);
        }
        // Calling stop before play makes the timeline start over from zero instead of resuming
        // where it paused.
        timelinePresents.stop();
        timelinePresents.play();
    }

    @Override
    protected void onRepaint() {
        // Offsets that place the letters on screen. The j test works in local coordinates and adds
        // them only when drawing, while the other letters are sampled in screen coordinates and
        // add the offsets inside their tests.
        int baseX = 120;
        int baseY = 120;

        int[] px = new int[5];
        int[] py = new int[5];

        // j
        px[0] = r.nextInt(100);
        // Each pair of random values covers one letter's bounding box. For example, px[1] in
        // 240..329 and py[1] in 160..239 fall within the a test's range of baseX+120..baseX+210 by
        // baseY+40..baseY+120.
        py[0] = r.nextInt(120);

        // a
        px[1] = r.nextInt(90) + 240;
        py[1] = r.nextInt(80) + 160;

        // v
        px[2] = r.nextInt(80) + 340;
        py[2] = r.nextInt(80) + 160;

        // e
        px[3] = r.nextInt(80) + 440;
        py[3] = r.nextInt(80) + 160;

        // r
        px[4] = r.nextInt(60) + 540;
        py[4] = r.nextInt(110) + 160;

        {
            // draw each letter
            // j
            int j_shiftX = 10;
            // Each letter has its own vertical shadow offset, falling by twenty from j (110) down
            // to r (30), so the shadow copies spread further for the letters on the left.
            int j_shiftY = 110;

            // Rejection test: the point is kept only if it lies in one of the rectangles that make
            // up the letter. Example: a sample at (50, 20) passes the first rectangle and is
            // plotted at (170, 140), with shadow pixels at (180, 30) and (180, 250).
            if (
                (px[0] <= 100 && py[0] >= 0 && py[0] <= 40)
                    || (px[0] >= 60 && px[0] <= 100 && py[0] >= 40 && py[0] <= 80)
                    || (px[0] >= 20 && px[0] <= 100 && py[0] >= 80 && py[0] <= 120)
                    || (px[0] >= 10 && px[0] <= 20 && py[0] >= 80 && py[0] <= 110)
                    || (px[0] >= 0 && px[0] <= 10 && py[0] >= 70 && py[0] <= 100)
            ) {
                drawPixel(px[0] + baseX, py[0] + baseY, Color16.GRAY_8.color);
                drawShadow(px[0]  + baseX, py[0]  + baseY, j_shiftX, j_shiftY);
            }

            // a
            int a_shiftX = 10;
            int a_shiftY = 90;

            if (
                (px[1] >= baseX + 140 && px[1] <= baseX + 180 && py[1] >= baseY + 40 && py[1] <= baseY + 50)
                    || (px[1] >= baseX + 130 && px[1] <= baseX + 190 && py[1] >= baseY + 50 && py[1] <= baseY + 60)
                    || (px[1] >= baseX + 120 && px[1] <= baseX + 140 && py[1] >= baseY + 60 && py[1] <= baseY + 100)
                    || (px[1] >= baseX + 180 && px[1] <= baseX + 200 && py[1] >= baseY + 60 && py[1] <= baseY + 100)
                    || (px[1] >= baseX + 130 && px[1] <= baseX + 200 && py[1] >= baseY + 100 && py[1] <= baseY + 110)
                    || (px[1] >= baseX + 140 && px[1] <= baseX + 210 && py[1] >= baseY + 110 && py[1] <= baseY + 120)
            ) {
                drawPixel(px[1], py[1], Color16.GRAY_8.color);
                drawShadow(px[1], py[1], a_shiftX, a_shiftY);
            }

            // v
            int v_shiftX = 10;
            int v_shiftY = 70;

            if (
                (px[2] >= baseX + 220 && px[2] <= baseX + 240 && py[2] >= baseY + 40 && py[2] <= baseY + 90)
                    || (px[2] >= baseX + 280 && px[2] <= baseX + 300 && py[2] >= baseY + 40 && py[2] <= baseY + 90)
                    || (px[2] >= baseX + 230 && px[2] <= baseX + 250 && py[2] >= baseY + 90 && py[2] <= baseY + 100)
                    || (px[2] >= baseX + 270 && px[2] <= baseX + 290 && py[2] >= baseY + 90 && py[2] <= baseY + 100)
                    || (px[2] >= baseX + 240 && px[2] <= baseX + 280 && py[2] >= baseY + 100 && py[2] <= baseY + 120)
            ) {
                drawPixel(px[2], py[2], Color16.GRAY_8.color);
                drawShadow(px[2], py[2], v_shiftX, v_shiftY);
            }

            // e
            int e_shiftX = 10;
            int e_shiftY = 50;

            if (
                (px[3] >= baseX + 340 && px[3] <= baseX + 380 && py[3] >= baseY + 40 && py[3] <= baseY + 50)
                    || (px[3] >= baseX + 330 && px[3] <= baseX + 390 && py[3] >= baseY + 50 && py[3] <= baseY + 60)
                    || (px[3] >= baseX + 320 && px[3] <= baseX + 340 && py[3] >= baseY + 60 && py[3] <= baseY + 100)
                    || (px[3] >= baseX + 380 && px[3] <= baseX + 400 && py[3] >= baseY + 60 && py[3] <= baseY + 80)
                    || (px[3] >= baseX + 340 && px[3] <= baseX + 390 && py[3] >= baseY + 110 && py[3] <= baseY + 120)
                    || (px[3] >= baseX + 330 && px[3] <= baseX + 400 && py[3] >= baseY + 100 && py[3] <= baseY + 110)
                    || (px[3] >= baseX + 340 && px[3] <= baseX + 380 && py[3] >= baseY + 70 && py[3] <= baseY + 80)
            ) {
                drawPixel(px[3], py[3], Color16.GRAY_8.color);
                drawShadow(px[3], py[3], e_shiftX, e_shiftY);
            }

            // r
            int r_shiftX = 10;
            int r_shiftY = 30;

            // r is built from only a vertical stem and a short top arm; samples in the rest of its
            // 540..599 by 160..269 box are discarded.
            if (
                (px[4] >= baseX + 420 && px[4] <= baseX + 440 && py[4] >= baseY + 40 && py[4] <= baseY + 120)
                    || (px[4] >= baseX + 440 && px[4] <= baseX + 450 && py[4] >= baseY + 40 && py[4] <= baseY + 50)
            ) {
                drawPixel(px[4], py[4], Color16.GRAY_8.color);
                drawShadow(px[4], py[4], r_shiftX, r_shiftY);
            }
        }

        // Drawn on every repaint, so at a hundred repaints per tick the text is refilled many
        // times per frame in the current presentsColor.
        if (showPresents) {
            gc.setFont(AstraMain.FONT);
            gc.setFill(presentsColor);

            gc.setTextAlign(TextAlignment.CENTER);
            gc.setTextBaseline(VPos.CENTER);
            // Centered both horizontally and vertically on x = 182, at half the screen height.
            gc.fillText("PRESENTS", 182, getHeight() / 2);
        }
    }

    /**
     * Plots two white pixels shiftX to the right of the sample, one shiftY above it and one shiftY
     * below it, which mirrors each letter point vertically.
     */
    private void drawShadow(int x, int y, int shiftX, int shiftY) {
        // draw shadow points
        drawPixel(x + shiftX, y - shiftY, Color16.WHITE_7.color);
        drawPixel(x + shiftX, y + shiftY, Color16.WHITE_7.color);
    }

    @Override
    protected void onResize() {
        // Calling reset after the base-class resize clears the canvas and restarts both timelines,
        // so the logo builds up again from nothing.
        super.onResize();
        reset();
    }

}
