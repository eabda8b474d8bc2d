/*
 * Draws a credits screen that redraws itself on a repeating timer. reset builds the looping
 * timeline once and starts it. Each tick calls onRepaint, which clears the screen and draws a
 * heading from the language bundle, then the fixed text lines and a corner label. All of it is
 * drawn in one color picked at random for that frame.
 */
package com.meltafen.astra.screen;

import com.meltafen.astra.AstraMain;
import com.meltafen.uutils.i18n.Lang;
import com.meltafen.uutils.javafx.Color16;
import com.meltafen.uutils.javafx.screen.FxScreen;

import java.util.Random;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.scene.layout.Pane;
import javafx.scene.text.TextAlignment;
import javafx.util.Duration;

public class Titles extends FxScreen {

  static final String[] TITLES_TEXT = new String[]{
          "",
          "",
          "",
          "",
          "",
          "",
          "PETER NOVAK"};

  static final String YEAR_TEXT = "1998";

  private Timeline timeline;
  private Random random = new Random();

  public Titles(Pane root) {
    super(root, ScreenMode.S9_640x350, false);
    reset();
  }

  @Override
  public void reset() {
    // The timeline is built and registered only on the first call, so later resets only resume it
    // and never stack extra timers.
    if (timeline == null) {
      timeline = new Timeline(new KeyFrame(
              Duration.millis(AstraMain.GLOBAL_FPS_MS * 2),
              e -> onRepaint()));
      timeline.setCycleCount(Timeline.INDEFINITE);
      registerAnimation(timeline);
    }
    timeline.play();
  }

  @Override
  protected void onRepaint() {
    clearScreen(Color16.WHITE_7.color);
    gc.setFont(AstraMain.FONT);
    gc.setTextAlign(TextAlignment.CENTER);

    // nextInt(5) yields 0..4, so colorId is 8..12 (GRAY_8 through LIGHT_RED_12), and the text
    // flickers between these five colors.
    int colorId = random.nextInt(5) + 8;
    gc.setFill(Color16.getColor(colorId));

    // Lines sit 14 pixels apart: the heading is at 40, then the entries at 54, 68, and so on.
    int y = 40;
    gc.fillText(Lang.getInstance().getString("titles.text"), getWidth() / 2, y);
    y += 14;

    for (String text : TITLES_TEXT) {
      gc.fillText(text, getWidth() / 2, y);
      y += 14;
    }

    // This label sits at a fixed point near the lower right of the 640x350 screen instead of
    // following the centered list.
    gc.fillText(YEAR_TEXT, 555.0, 320.0);
  }

}
