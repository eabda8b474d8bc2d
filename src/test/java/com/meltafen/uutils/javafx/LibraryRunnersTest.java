package com.meltafen.uutils.javafx;

import static com.meltafen.uutils.javafx.FxTestSupport.fx;
import static com.meltafen.uutils.javafx.FxTestSupport.get;
import static com.meltafen.uutils.javafx.FxTestSupport.key;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltafen.uutils.javafx.about.About;
import com.meltafen.uutils.javafx.screen.example.ColorsScreen;
import com.meltafen.uutils.javafx.screen.example.FontsScreen;

import javafx.scene.Scene;
import javafx.scene.image.PixelReader;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;

import org.junit.jupiter.api.Test;

/**
 * Exercises three library views on the FX thread: the size the About window gets from its config,
 * the sixteen colour bands of ColorsScreen read back from a snapshot, and the page index of
 * FontsScreen when paging past the end.
 */
class LibraryRunnersTest {

  @Test
  void aboutSizesItsWindowFromItsConfig() throws Exception {
    About.AboutConfig config = new About.AboutConfig();
    config.projectTitle = "Astra";
    config.author = "Author";
    config.desc = new String[] { "one", "two", "three" };
    // About.create runs on the FX thread, and the window is hidden in the finally block even when
    // an assertion fails.
    About about = fx(() -> About.create(null, "Astra", null, config));
    try {
      // 100 for the title, 55 for the author, 20 a desc line; no additional title
      assertEquals(215, about.getScene().getHeight());
      assertEquals(365, about.getScene().getWidth());
    } finally {
      fx(about::hide);
    }
  }

  @Test
  void colorsScreenPaintsTheSixteenBandsInOrder() throws Exception {
    PixelReader pixels = fx(() -> {
      Pane pane = new Pane();
      // The pane gets a 320 by 200 scene and is resized to match, so the snapshot covers exactly
      // that area.
      new Scene(pane, 320, 200);
      new ColorsScreen(pane);
      pane.resize(320, 200);
      return pane.snapshot(null, null).getPixelReader();
    });
    for (int i = 0; i < 16; i++) {
      // Sampling at x 10 + 20*i, y 100 hits the middle of band i if the sixteen bands each take 20
      // of the 320 pixels: band 0 is read at 10 and band 15 at 310.
      assertEquals(Color16.getColor(i), pixels.getColor(10 + 20 * i, 100), "band " + i);
    }
  }

  @Test
  void fontsScreenStaysOnItsLastPage() throws Exception {
    Pane pane = new Pane();
    Scene scene = fx(() -> new Scene(pane, 1024, 768));
    FontsScreen screen = fx(() -> {
      pane.resize(1024, 768);
      return new FontsScreen(pane);
    });
    int families = fx(() -> Font.getFamilies().size());
    // This sends one more DOWN than there are font families, so the screen ends on its last page.
    for (int i = 0; i <= families; i++) {
      key(scene, KeyCode.DOWN);
    }
    int last = (int) fx(() -> get(screen, "screen"));
    // A further DOWN must leave the page index unchanged.
    key(scene, KeyCode.DOWN);
    assertEquals(last, fx(() -> get(screen, "screen")));
    assertTrue(last < families);
  }
}
