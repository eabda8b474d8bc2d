/*
 * Draws a fixed credits screen: a centred title, contact lines each struck through across the
 * middle of their text, a further line and two subtitles in a second font, and the exit hint at
 * the bottom right. The class adds no state, timeline or key handling, so every repaint produces
 * the same picture.
 */
package com.meltafen.astra.screen;

import com.meltafen.astra.AstraMain;
import com.meltafen.uutils.i18n.Lang;
import com.meltafen.uutils.javafx.Color16;
import com.meltafen.uutils.javafx.screen.FxScreen;
import com.meltafen.uutils.javafx.util.FxUtils;

import javafx.geometry.Bounds;
import javafx.scene.layout.Pane;
import javafx.scene.text.TextAlignment;

public class Info extends FxScreen {

  static final String TITLE = "** Marek Tomanek **";
  static final String[] TEXT = {
    "Cont.:  (tel./fax.) +000/555/01234",
    "Ad.:    Lipova 12, 000 00 Sampletown, Samplecountry"
  };
  static final String TEXT_18 = "Email:  m.tomanek@mail.example";
  static final String SUBTITLE = "Programmed in QBasic 1998";
  static final String SUBTITLE_18 = "Remake in JavaFX 2018";
  static final String EXIT = "[ESC] -";

  public Info(Pane root) {
    super(root, ScreenMode.S9_640x350);
  }

  @Override
  protected void onRepaint() {
    clearScreen(Color16.WHITE_7.color);
    gc.setFont(AstraMain.FONT);
    gc.setTextAlign(TextAlignment.CENTER);
    gc.setFill(Color16.BLUE_1.color);
    gc.setStroke(Color16.BLUE_1.color);
    gc.fillText(TITLE, getWidth()/2,72);
    gc.setTextAlign(TextAlignment.LEFT);
    int y = 125;
    for (String text: TEXT) {
      gc.fillText(text, 145, y);
      Bounds bounds = FxUtils.getTextBounds(text, AstraMain.FONT);
      // Bounds are relative to the baseline, with minY negative above it, so y + minY + height / 2
      // is the vertical middle of the text. The strike spans the measured width starting from x
      // 145.
      gc.strokeLine(145+bounds.getMinX(),y+bounds.getMinY()+bounds.getHeight()/2,145+bounds.getMaxX(),y+bounds.getMinY()+bounds.getHeight()/2);
      y += 14;
    }
    // Each FONT_2018 line is followed by a switch back to FONT so the next text uses the main font
    // again.
    gc.setFont(AstraMain.FONT_2018);
    gc.fillText(TEXT_18, 155,y);
    gc.setFont(AstraMain.FONT);
    gc.setFill(Color16.MAGENTA_5.color);
    gc.fillText(SUBTITLE, 250,277);
    gc.setFont(AstraMain.FONT_2018);
    gc.fillText(SUBTITLE_18, 260,292);
    gc.setFont(AstraMain.FONT);
    gc.setTextAlign(TextAlignment.CENTER);
    gc.fillText(EXIT + Lang.getInstance().getString("info.exit"),540,320);
  }
}
