/*
 * Scrolls one localized line of text from right to left across the screen and exits once the text
 * has fully left it.
 */
package com.meltafen.astra.screen;

import com.meltafen.astra.AstraMain;
import com.meltafen.uutils.i18n.Lang;
import com.meltafen.uutils.javafx.Color16;
import com.meltafen.uutils.javafx.screen.FxScreen;
import com.meltafen.uutils.javafx.util.FxUtils;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.geometry.VPos;
import javafx.scene.layout.Pane;
import javafx.util.Duration;

public class Outro extends FxScreen {

    private String text = Lang.getInstance().getString("outro.text");
    private Timeline timeline;
    private int textX;
    /**
     * Measured once with FONT, the same font onRepaint uses, so the exit check matches the drawn
     * width. The text is read at construction, so a later language change is not reflected.
     */
    private double textWidth = FxUtils.getTextBounds(text, AstraMain.FONT).getWidth();

    public Outro(Pane root) {
        super(root, ScreenMode.S7_320x200, false);
        reset();
    }

    @Override
    public void reset() {
        // The text starts 20 pixels past the right edge and moves 3 pixels left per frame.
        // Example: with width 320 and textWidth 200, textX runs 340, 337 and so on, and exit fires
        // on frame 181, when textX reaches -203.
        textX = getWidth() + 20;

        if (timeline == null) {
            timeline = new Timeline(new KeyFrame(Duration.millis(AstraMain.GLOBAL_FPS_MS), event -> {
                textX -= 3;
                if (textX + textWidth < 0) {
                    exit();
                    // Returning here skips the repaint after exit.
                    return;
                }
                onRepaint();
            }));
            timeline.setCycleCount(Animation.INDEFINITE);
            registerAnimation(timeline);
        }
        timeline.play();
    }

    @Override
    protected void onRepaint() {
        clearScreen();

        gc.setFill(Color16.LIGHT_GREEN_10.color);
        gc.setFont(AstraMain.FONT);
        gc.setTextBaseline(VPos.CENTER);

        gc.fillText(text, textX, getHeight() / 2);
    }

}
