/*
 * A lane-based shooter screen: the rocket steps between fixed lanes along the bottom of a playing
 * rectangle and fires upward at asteroids that fall from random lanes. reset applies the mode's
 * parameters, lays out the area, score box and lives, and starts a frame timeline plus a 50 ms
 * timeline that polls held keys. Each frame onRepaint draws and advances every object, resolves
 * hits, then checks lives. Score changes pick the spawn interval from a threshold table and may
 * exit with the win command. All moving things share MovingObject, which dies when it leaves the
 * area vertically.
 */
package com.meltafen.astra.screen;

import com.meltafen.astra.AstraMain;
import com.meltafen.uutils.javafx.Color16;
import com.meltafen.uutils.javafx.screen.FxScreen;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;
import javafx.util.Duration;

public class Game extends FxScreen {

	public static final String COMMAND_WIN="win";
	public static final String COMMAND_GAMEOVER="go";
	public static final String COMMAND_GAMEOVER_ARCADE="go-arcade";
	public static final String COMMAND_EXIT="exit";

	// stroke paths of digits 0-9, drawn from the bottom right corner
	private static final String[] SCORE_DIGITS = new String[] {
		"u10 l5 d10 r5", "u10", "l5 u5 r5 u5 l5", "u10 l5 bd5 r5 d5 l5", "u10 d5 l5 u5",
		"l5 r5 u5 l5 u5 r5", "l5 u10 d5 r5 d5", "u10 l5",  "u10 l5 d5 r5 l5 d5 r5", "u10 l5 d5 r5",
	};

	/**
	 * Built in reset only when null, so later resets reuse the same timelines instead of
	 * registering them again.
	 */
	private Timeline timeline, keysTimeline, godModeTimeline;

	public enum GameMode {VANILLA, ARCADE};

	private GameMode mode;

	// playing area
	private Rectangle playingArea;

	// player
	private int positions;
	/**
	 * playerX always sits on the lane grid: leftPad + area x + k*playerShift.
	 */
	private int playerX, playerY;
	private int scoreX, scoreY;
	private int lifesX, lifesY;
	private int playerShift;

	// stars
	private int starsNum;
	private MovingObject[] stars;

	// shots
	private List<MovingObject> shots;
	private int shotsMax;

	// asteroids
	private List<MovingObject> asteroids;
	/**
	 * Rows are {minimum score, frames between spawns}; setNextAsteroid keeps the last row the
	 * score reaches, so thresholds must ascend.
	 */
	private int[][] asteroidFreq;
	/**
	 * nextAsteroidTick counts frames since the last spawn; nextAsteroid is the current spawn
	 * interval.
	 */
	private int nextAsteroidTick, nextAsteroid;
	private int asteroidsDestroyed, asteroidsMax;

	private boolean animateStars, asteroidsRandomSpeed;
	private double asteroidsRandomSpeedMax,	asteroidsRandomSpeedMin;
	private Random random = new Random();

	private int lifes;
	private int shotSpeed;
	private int leftPad;
	private int score;
	private int winScore;

	/**
	 * Holds the letters typed since the last F; checked against the cheat word when N is pressed.
	 */
	private StringBuilder keySequence = new StringBuilder();
	private boolean godMode;

	private Color16 lifesColor;
	private boolean godModeFlash;

	private Timeline lostLifeTimeline;
	private boolean lostLifeAnimation;
	private boolean lostLifeFlash;
	
	private boolean fullScreen;

	/** starts a new game */
	public Game(Pane root, GameMode mode) {
		super(root, ScreenMode.S7_320x200, false);
		this.mode = mode;
		// Arcade starts full-screen; the R key toggles this later.
		fullScreen = mode==GameMode.ARCADE;
		reset();
	}

	public int getScore() {
		return score;
	}

	@Override
	public void reset() {
		// Mode parameters must be set first because the layout below reads playerShift and
		// starsNum.
		if(mode==GameMode.VANILLA) {
			resetVanilla();
		} else {
			resetArcade();
		}

		if(fullScreen) {
			// using whole screen 
			playingArea = new Rectangle(1, 1, getWidth()-2, getHeight()-2);
		} else {
			// setting header and footer
			playingArea = new Rectangle(40, 30, 210, 120);
		}

		// default position of lifes in the footer
		lifesColor = Color16.RED_4;
		lifesX = 197;
		lifesY = 160;
		// if lifes overlap the playing area, they are moved just below its bottom right corner
		if(lifesY -5 < playingArea.getY()+playingArea.getHeight()) {
			lifesY = (int) (playingArea.getY()+playingArea.getHeight()+5);
			lifesX = (int) (playingArea.getX()+playingArea.getWidth()-7);
		}
		// if lifes are still below the screen, top right of playing area is used with brighter color
		if(lifesY>getHeight()-10) {
			lifesY = (int) (playingArea.getY()+5);
			lifesX = (int) (playingArea.getX()+playingArea.getWidth()-7);
			lifesColor = Color16.LIGHT_RED_12;
		}

		// default position of score in the header
		scoreX = 72;
		scoreY = 8;
		// Windowed: 25 > 30 is false, so the header is used; full screen: 25 > 1, so the box moves
		// inside the area at (6,6).
		if(scoreY+17 > playingArea.getY()) {
			// use top of playing area
			scoreY = (int) (playingArea.getY()+5);
			scoreX = (int) (playingArea.getX()+5);
		}

		score = 0;

		// Windowed: (210-10)/20+1 = 11 lanes, leftPad (210-200)/2 = 5, player starts at 5+40+20*5
		// = 145, the middle lane. Arcade full screen: 31 lanes, leftPad 9, start x 160.
		positions = (int)(playingArea.getWidth() - 10)/playerShift + 1;
		leftPad = ((int)playingArea.getWidth() - (positions-1)*playerShift) / 2;
		playerX = leftPad + (int)playingArea.getX() + playerShift * (positions/2);
		playerY = (int) (playingArea.getY() + playingArea.getHeight() - 10);

		// Stars start strictly inside the area; their 0.5 downward speed only matters when
		// animateStars is on.
		stars = new MovingObject[starsNum];
		for(int i=0;i<stars.length;i++)
			stars[i] = new MovingObject(random.nextInt((int)playingArea.getWidth()-1)+(int)playingArea.getX()+1, random.nextInt((int)playingArea.getHeight()-1)+(int)playingArea.getY()+1, 0, 0.5);

		shots = new ArrayList<>();
		asteroidsDestroyed = 0;
		asteroids = new ArrayList<>();
		// Called after score is zeroed so the interval matches score 0.
		setNextAsteroid();
		nextAsteroidTick = 0;

		if(timeline==null) {
			timeline = new Timeline(new KeyFrame(Duration.millis(AstraMain.GLOBAL_FPS_MS), event -> onRepaint()));
			timeline.setCycleCount(Timeline.INDEFINITE);
			registerAnimation(timeline);
		}
		timeline.play();

		if(keysTimeline==null) {
			// Polling held keys every 50 ms gives auto-repeat; ENTER fires like UP.
			keysTimeline = new Timeline(new KeyFrame(Duration.millis(50), event -> {
				if(isKey(KeyCode.RIGHT)) moveRight();
				if(isKey(KeyCode.LEFT)) moveLeft();
				if(isKey(KeyCode.UP)||isKey(KeyCode.ENTER)) fire();
			}));
			keysTimeline.setCycleCount(Timeline.INDEFINITE);
			registerAnimation(keysTimeline);
		}
		keysTimeline.play();

		// Not played here; each play toggles godModeFlash six times at 50 ms, giving a white flash
		// when the cheat toggles.
		if(godModeTimeline==null) {
			godModeFlash = false;
			godModeTimeline = new Timeline(
					new KeyFrame(Duration.millis(50), event -> {
						godModeFlash = !godModeFlash;
					}));
			godModeTimeline.setCycleCount(6);
			registerAnimation(godModeTimeline);
		}

		if(lostLifeTimeline==null) {
			lostLifeAnimation = false;
			lostLifeTimeline = new Timeline(
					new KeyFrame(Duration.millis(50), event -> {
						lostLifeFlash = !lostLifeFlash;
					}));
			// Clears the flag when the six toggles end, so the warning line stops being drawn.
			lostLifeTimeline.setOnFinished(event -> lostLifeAnimation = false);
			lostLifeTimeline.setCycleCount(6);
			registerAnimation(lostLifeTimeline);
		}
	}

	public void resetVanilla() {
		lifes = 5;
		winScore = 150;
		godMode = AstraMain.config.debugMode;
		playerShift = 20;
		starsNum = 100;
		animateStars = false;
		shotSpeed = 5;
		shotsMax = 5;

		asteroidsMax = 150;
		// Spawn interval falls from 100 frames at score 0 to 5 at score 140; winning needs 150.
		asteroidFreq = new int[][] {{0,100},{10,85},{20,70},{30,55},{40,40},{50,25},{60,20},{140,5}};

		asteroidsRandomSpeed = false;
	}

	public void resetArcade() {
		lifes = 10;
		// MAX_VALUE win score and asteroid limit leave losing all lives as the only game-over path
		// in arcade.
		winScore = Integer.MAX_VALUE;
		godMode = AstraMain.config.debugMode;
		playerShift = 10;
		starsNum = 150;
		animateStars = true;
		shotSpeed = 5;
		shotsMax = 12;

		asteroidsMax = Integer.MAX_VALUE;
		asteroidFreq = new int[][] {{0,60},{50,50},{100,40},{150,30},{200,20},{500,10},{600,5},{800,1}};

		asteroidsRandomSpeed = true;
		asteroidsRandomSpeedMin = 1;
		asteroidsRandomSpeedMax = 2;
	}


	@Override
	protected void onRepaint() {
		// Advanced once per frame; drawAsteroids spawns once it exceeds nextAsteroid.
		nextAsteroidTick ++;

		// clear screen
		clearScreen(Color16.CYAN_3.color);

		// draw playing area
		gc.setFill(Color16.GRAY_8.color);
		gc.fillRect(playingArea.getX(), playingArea.getY(), playingArea.getWidth(), playingArea.getHeight());
		gc.setLineWidth(1);
		gc.setStroke(Color16.LIGHT_BLUE_9.color);
		strokeRect(
				(int)playingArea.getX(),
				(int)playingArea.getY(),
				(int)(playingArea.getX() + playingArea.getWidth()),
				(int)(playingArea.getY() + playingArea.getHeight())
				);

		// The draw methods also advance their objects after drawing them, so checkHits below sees
		// the moved positions.
		drawStars();
		drawShots();
		drawAsteroids();
		drawRocket(playerX, playerY, Color16.LIGHT_GREEN_10, Color16.YELLOW_14);
		drawScore();
		drawLifes();
		if(lostLifeAnimation) {
			gc.setStroke(lostLifeFlash? Color16.LIGHT_RED_12.color : Color16.HI_WHITE_15.color);
			gc.strokeLine(
					playingArea.getX()+5, playingArea.getY()+playingArea.getHeight()-12,
					playingArea.getX()+playingArea.getWidth()-5, playingArea.getY()+playingArea.getHeight()-12);
		}

		// Hits are resolved before checkLives so a frame's score is counted even if the last life
		// is lost.
		checkHits();
		checkLives();
		
		// Paints over the whole frame while the god-mode flash is on.
		if(godModeFlash) clearScreen(Color16.HI_WHITE_15.color);
	}

	private void checkLives() {
		if(lifes <= 0)
			exit(mode==GameMode.VANILLA ? COMMAND_GAMEOVER : COMMAND_GAMEOVER_ARCADE);
	}

	private void checkHits() {
		// An asteroid is removed with the first shot within 5 pixels; the break stops removing the
		// same asteroid twice.
		for(Iterator<MovingObject> itAst=asteroids.iterator();itAst.hasNext();) {
			MovingObject asteroid = itAst.next();
			for(Iterator<MovingObject> itShot=shots.iterator();itShot.hasNext();) {
				MovingObject shot = itShot.next();
				if(asteroid.hits(shot, 5)) {
					itAst.remove();
					itShot.remove();
					onScoreChange(score+1);
					++asteroidsDestroyed;
					break;
				}
			}
		}
	}

	/** Called on every score change.
	 * The win condition is also checked in here.
	 * negative newScore means ignoring call.  */
	private void onScoreChange(int newScore) {
		// Lets the cheat keys subtract without the score going below zero: from 5, minus 10 is
		// simply ignored.
		if(newScore<0) return;

		score = newScore;
		setNextAsteroid();

		if(score>=winScore) exit(COMMAND_WIN);
	}

	private void setNextAsteroid() {
		for(int i=0;i<asteroidFreq.length;i++) {
			// No early exit: with the vanilla table, score 25 matches rows 0, 10 and 20, leaving
			// 70.
			if(score>=asteroidFreq[i][0]) nextAsteroid = asteroidFreq[i][1]; 
		}
	}

	private void drawAsteroids() {
		// Spawns in a random lane at the top edge; arcade speed is uniform in [1, 2), vanilla
		// falls one pixel per frame.
		if(nextAsteroidTick>nextAsteroid && asteroidsDestroyed<asteroidsMax) {
			asteroids.add(new MovingObject(
					leftPad + (int)playingArea.getX() + playerShift*random.nextInt(positions),
					(int) playingArea.getY(),
					0,
					asteroidsRandomSpeed?(asteroidsRandomSpeedMax-asteroidsRandomSpeedMin)*random.nextDouble()+asteroidsRandomSpeedMin:1));
			nextAsteroidTick = 0;
		}

		gc.setStroke(Color16.HI_WHITE_15.color);
		for(Iterator<MovingObject> it=asteroids.iterator();it.hasNext();) {
			MovingObject asteroid = it.next();
			drawAsteroid(asteroid.x, asteroid.y);
			asteroid.tick(playingArea);
			// An asteroid falling past the bottom costs a life unless god mode is on; stop then
			// play restarts the warning flash from its first cycle.
			if(!asteroid.isAlive()) {
				it.remove();
				if(!godMode) lifes--;
				lostLifeAnimation = true;
				lostLifeTimeline.stop();
				lostLifeTimeline.play();
			}
		}
	}

	private void drawAsteroid(double x, double y) {
		drawPixel(x, y-1);
		gc.strokeLine(x-1, y, x+1, y);
		drawPixel(x, y+1);
	}

	private void drawShots() {
		gc.setStroke(Color16.LIGHT_GREEN_10.color);
		for(Iterator<MovingObject> it=shots.iterator();it.hasNext();) {
			MovingObject shot = it.next();
			drawPixel(shot.x, shot.y);
			shot.tick(playingArea);
			if(!shot.isAlive()) it.remove();
		}
	}

	private void drawLifes() {
		for(int i = 0; i<lifes; i++) {
			// Lives are drawn leftward from lifesX, 10 pixels apart.
			drawRocket(lifesX-i*10, lifesY, lifesColor, lifesColor);
		}
	}

	private void drawStars() {
		gc.setStroke(Color16.HI_WHITE_15.color);
		for(MovingObject star : stars) {
			drawPixel(star.x, star.y);

			if(animateStars) {
				star.tick(playingArea);
				// A fallen star reappears just below the top edge at a random x.
				if(!star.isAlive()) star.set(random.nextInt((int)playingArea.getWidth()-1)+(int)playingArea.getX()+1, (int)playingArea.getY()+1);
			}
		}
	}

	private void drawScore() {
		gc.setStroke(Color16.HI_WHITE_15.color);
		// box
		strokeRect(scoreX, scoreY, scoreX+30, scoreY+14);
		// digits
		parseAndDraw(scoreX+28,scoreY+12,SCORE_DIGITS[score%10]);
		// Digits are taken right to left; score 137 gives 7, then 37/10 = 3, then 1, then 0. Only
		// four digits show.
		parseAndDraw(scoreX+21,scoreY+12,SCORE_DIGITS[(score%100)/10]);
		parseAndDraw(scoreX+14,scoreY+12,SCORE_DIGITS[(score%1000)/100]);
		parseAndDraw(scoreX+7,scoreY+12,SCORE_DIGITS[(score%10000)/1000]);
	}

	/**
	 * One tip pixel, then rows three and five pixels wide, then two fins with a gap at x.
	 */
	private void drawRocket(int x, int y, Color16 colorTip, Color16 colorBody) {
		gc.setStroke(colorTip.color);
		drawPixel(x, y);
		gc.setStroke(colorBody.color);
		y++;
		gc.strokeLine(x-1, y, x+1, y);
		y++;
		gc.strokeLine(x-2, y, x+2, y);
		y++;
		gc.strokeLine(x-1, y, x-2, y);
		gc.strokeLine(x+1, y, x+2, y);
	}

	@Override
	public boolean onKeyReleased(KeyEvent keyEvent) {
		switch(keyEvent.getCode()) {
		case ESCAPE:
			// Escape is handled on release, not on press.
			exit(COMMAND_EXIT);
			break;
		default:
			return super.onKeyReleased(keyEvent);
		}
		return true;
	}

	@Override
	public boolean onKeyPressed(KeyEvent keyEvent) {
		switch(keyEvent.getCode()) {
		case A:
			moveLeft();
			break;
		case S:
			moveRight();
			break;
		case Q:
			fire();
			break;

		case X:
			animateStars = !animateStars;
			break;
		case R:
			// Toggling layout restarts the game, so score and lives return to their starting
			// values.
			fullScreen = !fullScreen;
			reset();
			return false;

			// detecting code sequence 
		case F:
			// F always restarts the buffer; other keys leave it untouched, so only F, U, N in that
			// order toggles god mode.
			keySequence.setLength(0);
			keySequence.append("F");
			return false;
		case U:
			keySequence.append("U");
			return false;
		case N:
			keySequence.append("N");
			if(keySequence.toString().equals("FUN")) {
				godMode = !godMode;
				godModeTimeline.stop();
				godModeTimeline.play();
			}
			return false;

		default:
			// Digit cheats work only in god mode; other keys go to the superclass.
			if(godMode) {
				// allow cheats in god mode
				switch(keyEvent.getCode()) {
				case DIGIT1:
					onScoreChange(score+10);
					break;
				case DIGIT2:
					onScoreChange(score-10);
					break;
				case DIGIT3:
					onScoreChange(score+1);
					break;
				case DIGIT4:
					onScoreChange(score-1);
					break;
				case DIGIT5:
					lifes++;
					break;
				case DIGIT6:
					if(lifes>0) lifes--;
					break;
				default:
					return super.onKeyPressed(keyEvent);
				}
			} else {
				return super.onKeyPressed(keyEvent);
			}
		}
		return true;

	}

	private void fire() {
		// At the limit, every shot in flight is dropped before the new one is added.
		if(shots.size()>=shotsMax) shots.clear();
		shots.add(new MovingObject(playerX, playerY, 0, -shotSpeed));
	}

	private void moveRight() {
		// Moves only while the next lane stays strictly inside the area's side edges.
		if(playerX + playerShift < playingArea.getX() + playingArea.getWidth())
			playerX += playerShift;
	}

	private void moveLeft() {
		if(playerX - playerShift > playingArea.getX())
			playerX -= playerShift;
	}

	public static class MovingObject {
		/**
		 * Package-private so Game reads positions directly.
		 */
		double x, y, speedX, speedY;
		boolean alive;

		public MovingObject(int x, int y, double speedX, double speedY) {
			this.speedX = speedX;
			this.speedY = speedY;
			set(x, y);
		}

		/**
		 * Only the vertical bounds end an object; horizontal speed is never checked against the
		 * sides.
		 */
		void tick(Rectangle bounds) {
			x += speedX;
			y += speedY;
			if(y>bounds.getY()+bounds.getHeight()) alive = false;
			else if(y<bounds.getY()) alive = false;
		}

		boolean isAlive() { return alive; }

		public void set(int x, int y) {
			this.x = x;
			this.y = y;
			alive = true;
		}

		/**
		 * True when the Euclidean distance between centres is at most the tolerance.
		 */
		public boolean hits(MovingObject mo, int tolerance) {
			return Point2D.distance(x, y, mo.x, mo.y)<=tolerance;
		}
	}

}
