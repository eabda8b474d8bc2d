/*
 * Runs the whole application through its JavaFX scene with keystrokes, then checks which screen
 * object AstraMain holds in its private currentScreen field. Before each test the shared static
 * config is reset with debug mode on and a windowed start, and Lang is reloaded. Each test then
 * starts a fresh AstraMain on a new Stage, which is hidden afterwards. Screen switches that happen
 * on the key are asserted at once, while switches that come on a later frame are awaited by
 * polling. Digit keys drive games to a loss or a win without real play.
 */
package com.meltafen.astra;

import static com.meltafen.uutils.javafx.FxTestSupport.fx;
import static com.meltafen.uutils.javafx.FxTestSupport.get;
import static com.meltafen.uutils.javafx.FxTestSupport.key;
import static com.meltafen.uutils.javafx.FxTestSupport.type;
import static com.meltafen.uutils.javafx.FxTestSupport.waitUntil;
import static javafx.scene.input.KeyCode.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltafen.astra.screen.Game;
import com.meltafen.astra.screen.GameOver;
import com.meltafen.astra.screen.HiScoreScreen;
import com.meltafen.astra.screen.Info;
import com.meltafen.astra.screen.IntroAstraLogo;
import com.meltafen.astra.screen.IntroJaverLogo;
import com.meltafen.astra.screen.MainMenu;
import com.meltafen.astra.screen.Outro;
import com.meltafen.astra.screen.Rules;
import com.meltafen.astra.screen.Story;
import com.meltafen.astra.screen.TheEnd;
import com.meltafen.astra.screen.Titles;
import com.meltafen.uutils.i18n.Lang;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import javafx.scene.Scene;
import javafx.scene.input.KeyCode;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives AstraMain as a player does: debug mode, windowed, keys sent to its scene.
 */
class AstraFlowTest {
  private AstraMain main;
  private Stage     stage;
  private Scene     scene;

  @BeforeEach
  void configure() throws Exception {
    // config is static and shared by every test in the JVM, so it is reset here; the tests below
    // rely on debug keys such as R resetting a screen.
    AstraMain.config.setDefault();
    AstraMain.config.debugMode = true;
    AstraMain.config.startFullscreen = false;
    // Lang is a singleton that another test may have switched to another language, so it is
    // initialized again with the config's default.
    Lang.getInstance().initialize("lang/text", AstraMain.config.defaultLang);
  }

  private void startMain() throws Exception {
    main = new AstraMain();
    // AstraMain.start must run on the FX thread, so the stage is built inside fx, which returns it
    // or fails after ten seconds.
    stage = fx(() -> {
      Stage s = new Stage();
      main.start(s);
      return s;
    });
    scene = stage.getScene();
  }

  @AfterEach
  void close() throws Exception {
    // stage stays null if startMain was never called or failed before the assignment.
    if (stage != null) {
      fx(stage::hide);
    }
  }

  private Object current() throws Exception {
    return fx(() -> get(main, "currentScreen"));
  }

  private void waitFor(Class<?> screenClass) throws Exception {
    // Polls up to 200 times, 50 ms apart (about ten seconds), so animation frames can advance the
    // screen between polls.
    waitUntil(() -> screenClass.isInstance(get(main, "currentScreen")));
  }

  private void keys(KeyCode code, int times) throws Exception {
    // Sends the same key the given number of times, each one as a full press, typed and release
    // sequence.
    key(scene, Collections.nCopies(times, code).toArray(new KeyCode[0]));
  }

  @Test
  void lostGameShowsGameOverAndEscReturnsToMenu() throws Exception {
    startMain();
    key(scene, B);
    assertInstanceOf(Game.class, current());
    keys(DIGIT6, 5);
    // The switch to GameOver comes on a later frame, so it is awaited rather than asserted at
    // once.
    waitFor(GameOver.class);
    key(scene, ESCAPE);
    assertInstanceOf(MainMenu.class, current());
  }

  @Test
  void menuKeysOpenTheirScreensAndComeBack() throws Exception {
    startMain();
    assertInstanceOf(MainMenu.class, current());
    // Each row holds the menu key, the expected screen class and the key that leaves that screen;
    // the rows run in order, and each starts from the menu.
    Object[][] cases = {
        { A, Story.class, ESCAPE }, { C, Rules.class, ENTER }, { X, Info.class, ESCAPE },
        { V, HiScoreScreen.class, ENTER }, { B, Game.class, ESCAPE }, { W, Game.class, ESCAPE } };
    for (Object[] c : cases) {
      key(scene, (KeyCode) c[0]);
      Object screen = current();
      assertInstanceOf((Class<?>) c[1], screen, c[0].toString());
      if (c[0] == W) {
        // W opens the same Game class as B, so only its mode field shows that the arcade variant
        // was chosen.
        assertEquals(Game.GameMode.ARCADE, get(screen, "mode"));
      }
      key(scene, (KeyCode) c[2]);
      assertInstanceOf(MainMenu.class, current(), c[0].toString());
    }
    // Q toggles the language: from the default sk, the first press gives EN and the second gives
    // SK again.
    key(scene, Q);
    assertEquals("EN", Lang.getInstance().getLang());
    key(scene, Q);
    assertEquals("SK", Lang.getInstance().getLang());
  }

  @Test
  void introsReachMenuAndDebugRResetsTheScreen() throws Exception {
    startMain();
    key(scene, D);
    assertInstanceOf(IntroJaverLogo.class, current());
    key(scene, ENTER);
    Object intro = current();
    assertInstanceOf(IntroAstraLogo.class, intro);
    key(scene, ENTER);
    // After ENTER the logo intro moves on to DRAWING_LINES over several frames, so the state is
    // polled.
    waitUntil(() -> "DRAWING_LINES".equals(get(intro, "state").toString()));
    // In debug mode R puts the intro back into its first state, MOVING_STARS, at once.
    key(scene, R);
    assertEquals("MOVING_STARS", fx(() -> get(intro, "state").toString()));
    key(scene, ENTER);
    waitUntil(() -> "DRAWING_LINES".equals(get(intro, "state").toString()));
    key(scene, ENTER, ENTER);
    assertInstanceOf(MainMenu.class, current());
  }

  @Test
  void wonGameRunsOutroTheEndAndTitles() throws Exception {
    startMain();
    key(scene, B);
    keys(DIGIT1, 15);
    assertInstanceOf(Outro.class, current());
    // Outro is current right after the last key, but TheEnd comes only after the outro runs, hence
    // the wait.
    waitFor(TheEnd.class);
    key(scene, ENTER);
    assertInstanceOf(Titles.class, current());
    key(scene, ENTER);
    assertInstanceOf(MainMenu.class, current());
  }

  @Test
  void arcadeRecordIsNamedAndSaved() throws Exception {
    // With no file the table starts from the ten default rows, which the comment below relies on.
    Files.deleteIfExists(Path.of(AstraMain.HISCORE_FILENAME));
    startMain();
    key(scene, W);
    keys(DIGIT1, 6);
    keys(DIGIT6, 10);
    waitFor(HiScoreScreen.class);
    Object screen = current();
    // the ten defaults end with 50, so 60 takes the tenth row
    assertEquals(9, get(screen, "newRecordId"));
    // The saved row below shows the result: Backspace removed the b, and R then added one letter,
    // giving Ar.
    type(scene, "Ab");
    key(scene, BACK_SPACE, R);
    // R types a letter here; debug mode does not reset this screen
    assertEquals(9, fx(() -> get(screen, "newRecordId")));
    key(scene, ENTER);
    // ENTER commits the name: newRecordId drops to -1 and the table is written to
    // HISCORE_FILENAME.
    assertEquals(-1, fx(() -> get(screen, "newRecordId")));
    assertTrue(Files.readString(Path.of(AstraMain.HISCORE_FILENAME)).contains("Ar;60;"));
    key(scene, ENTER);
    assertInstanceOf(MainMenu.class, current());
  }

  @Test
  void arcadeScoreOutsideFullTableShowsGameOver() throws Exception {
    // Fifteen rows scoring 100 leave no place for the score this run reaches, so the run ends on
    // GameOver instead of the table.
    Files.write(Path.of(AstraMain.HISCORE_FILENAME), Collections.nCopies(15, "Hero;100;1"));
    startMain();
    key(scene, W);
    keys(DIGIT6, 10);
    waitFor(GameOver.class);
  }
}
