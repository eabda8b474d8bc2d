/*
 * Checks Game's rules by calling its key handler and repaint directly on games built in the test,
 * with private fields such as asteroids, shots, playerX and lifes read by reflection. Each test
 * runs inside a single fx call. Debug mode is switched on before each test; the life test turns it
 * off before building its game.
 */
package com.meltafen.astra.screen;

import static com.meltafen.uutils.javafx.FxTestSupport.fx;
import static com.meltafen.uutils.javafx.FxTestSupport.get;
import static javafx.scene.input.KeyCode.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meltafen.astra.AstraMain;

import java.util.List;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Game rules through its key handling and repaint. Each test runs in one FX call, so no
 * animation frame comes between its steps.
 */
class GameTest {

	@BeforeEach
	void godModeFromDebug() {
		// config is static, so this also undoes the change the life test leaves behind.
		AstraMain.config.debugMode = true;
	}

	private static void press(Game game, KeyCode... codes) {
		for(KeyCode code : codes)
			game.onKeyPressed(new KeyEvent(KeyEvent.KEY_PRESSED, KeyEvent.CHAR_UNDEFINED, "", code, false, false, false, false));
	}

	@SuppressWarnings("unchecked")
	private static List<Game.MovingObject> list(Game game, String name) throws Exception {
		return (List<Game.MovingObject>) get(game, name);
	}

	private static double areaWidth(Game game) throws Exception {
		return ((Rectangle) get(game, "playingArea")).getWidth();
	}

	@Test
	void rSwitchesThePlayingArea() throws Exception {
		fx(() -> {
			Game game = new Game(new Pane(), Game.GameMode.VANILLA);
			// VANILLA starts with an area 210 wide, and R toggles it to 318 and back, setting
			// lifesY to 6; ARCADE starts at 318.
			assertEquals(210, areaWidth(game));
			press(game, R);
			assertEquals(318, areaWidth(game));
			assertEquals(6, get(game, "lifesY"));
			press(game, R);
			assertEquals(210, areaWidth(game));

			Game arcade = new Game(new Pane(), Game.GameMode.ARCADE);
			assertEquals(318, areaWidth(arcade));
			press(arcade, R);
			assertEquals(210, areaWidth(arcade));
			return null;
		});
	}

	@Test
	void shotHitsNearAsteroidAndScores() throws Exception {
		fx(() -> {
			Game game = new Game(new Pane(), Game.GameMode.VANILLA);
			list(game, "asteroids").add(new Game.MovingObject(100, 100, 0, 0));
			list(game, "asteroids").add(new Game.MovingObject(200, 100, 0, 0));
			// The shot differs from the first asteroid by 4 in one coordinate and from the second
			// by 100 in the other, so one repaint removes only the first asteroid and the shot and
			// adds 1 to the score.
			list(game, "shots").add(new Game.MovingObject(100, 104, 0, 0));
			game.onRepaint();
			assertEquals(1, game.getScore());
			assertEquals(1, list(game, "asteroids").size());
			assertEquals(0, list(game, "shots").size());
			return null;
		});
	}

	@Test
	void asteroidFallingThroughCostsALifeExceptInGodMode() throws Exception {
		AstraMain.config.debugMode = false;
		fx(() -> {
			Game game = new Game(new Pane(), Game.GameMode.VANILLA);
			// With a nonzero last argument the asteroid falls through during the repaint, and
			// lifes reads 4 afterwards.
			list(game, "asteroids").add(new Game.MovingObject(100, 150, 0, 1));
			game.onRepaint();
			assertEquals(4, get(game, "lifes"));
			// Pressing F, U, N in order turns on god mode, so the second falling asteroid is
			// removed without costing a life.
			press(game, F, U, N);
			list(game, "asteroids").add(new Game.MovingObject(100, 150, 0, 1));
			game.onRepaint();
			assertEquals(4, get(game, "lifes"));
			assertEquals(0, list(game, "asteroids").size());
			return null;
		});
	}

	@Test
	void playerShotsAndScoreStayWithinLimits() throws Exception {
		fx(() -> {
			Game game = new Game(new Pane(), Game.GameMode.VANILLA);
			// Twenty presses of S push playerX to its right limit of 245, and twenty presses of A
			// push it to the left limit of 45.
			for(int i=0;i<20;i++) press(game, S);
			assertEquals(245, get(game, "playerX"));
			for(int i=0;i<20;i++) press(game, A);
			assertEquals(45, get(game, "playerX"));

			// Five shots stay in the list, but a sixth Q leaves it holding one; no repaint runs
			// between these presses.
			for(int i=0;i<5;i++) press(game, Q);
			assertEquals(5, list(game, "shots").size());
			press(game, Q);
			assertEquals(1, list(game, "shots").size());

			// DIGIT3 then DIGIT2 leave the score at 1, and DIGIT4 takes it to 0.
			press(game, DIGIT3, DIGIT2);
			assertEquals(1, game.getScore());
			press(game, DIGIT4);
			assertEquals(0, game.getScore());
			return null;
		});
	}
}
