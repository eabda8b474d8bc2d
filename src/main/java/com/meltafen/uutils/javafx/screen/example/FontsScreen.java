/*
 * Browses the installed font families page by page. Each family gets a 48-pixel band holding the
 * lowercase, uppercase and digit sample strings, its family name and a MONO tag. Bands are split
 * into pages by the canvas height. A key handler, registered on the scene in the constructor,
 * moves between pages with UP and DOWN and toggles a monospace-only filter with M, repainting
 * after each key. Whether a font is monospace is judged by comparing the measured widths of its
 * alphabet strings.
 */
package com.meltafen.uutils.javafx.screen.example;

import com.meltafen.uutils.javafx.screen.FxScreen;
import com.meltafen.uutils.javafx.util.FxUtils;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.stage.Stage;

public class FontsScreen extends FxScreen {
	int screen = 0;
	String small;
	String big;
	String numbers;
	private boolean showMonoOnly;

	public FontsScreen(Pane root) {
		super(root);
		StringBuilder sb = new StringBuilder();
		for (char c = 'a'; c <= 'z'; c++)
			sb.append(c);
		small = sb.toString();
		sb.setLength(0);
		for (char c = 'A'; c <= 'Z'; c++)
			sb.append(c);
		big = sb.toString();
		sb.setLength(0);
		for (char c = '0'; c <= '9'; c++)
			sb.append(c);
		numbers = sb.toString();

		screen = 0;
		// The pane must already belong to a Scene when this constructor runs, because the handler
		// is attached to it; the runner below creates the Scene first for this reason.
		root.getScene().addEventHandler(KeyEvent.KEY_PRESSED, e -> {
			switch (e.getCode()) {
				case UP:
					if (screen > 0)
						screen--;
					onRepaint();
					break;
				case DOWN:
					// DOWN has no upper bound here; onRepaint pulls screen back to the last page
					// that exists.
					screen++;
					onRepaint();
					break;
				case M:
					showMonoOnly = !showMonoOnly;
					onRepaint();
					break;
				default:
					break;
			}
		});

		onRepaint();
	}

	@Override
	protected void onRepaint() {
		gc.clearRect(0, 0, getWidth(), getHeight());
		int y = 20;
		int currentScreen = 0;
		for (int fontIndex = 0; fontIndex < Font.getFamilies().size(); fontIndex++) {
			String fontFamily = Font.getFamilies().get(fontIndex);
			Font f = Font.font(fontFamily, 20);
			gc.setFont(f);
			// The font is set on gc before isMono runs because isMono measures gc's current font.
			// A skipped family does not advance y, so it takes no band.
			if (showMonoOnly && !isMono())
				continue;
			if (currentScreen == screen) {
				gc.setFill(Color.WHITE);
				gc.fillText(small, 0, y);
				gc.fillText(fontFamily + " SCREEN 7 " + f.getStyle() + (isMono() ? " MONO " : ""), 400, y);
			}
			y += 18;
			if (currentScreen == screen) {
				gc.fillText(big, 0, y);
				gc.fillText(numbers, 400, y);
			}
			y += 30;
			// A page ends once the running y passes the canvas height, and the next family starts
			// again at y = 20 on the next page. The family that crossed the limit has already been
			// drawn on the old page.
			if (y > getHeight()) {
				currentScreen++;
				y = 20;
			}
		}
		// If screen points past the last page, for example after DOWN or after M shrinks the list,
		// it is clamped and the page is drawn once more. The second pass does not recurse again
		// because screen then equals the page count.
		if (screen > currentScreen) {
			screen = currentScreen;
			onRepaint();
		}
	}

	private int getTextWidth(String text) {
		return (int) FxUtils.getTextBounds(text, gc.getFont()).getWidth();
	}

	boolean isMono() {
		// A font counts as monospace when the a–z and A–Z strings have the same width, truncated
		// to int, in the current gc font.
		return getTextWidth(small) == getTextWidth(big);
	}

	public static void main(String[] args) {
		Application.launch(FontsScreenRunner.class, args);
	}

	public static class FontsScreenRunner extends Application {
		@Override
		public void start(Stage primaryStage) throws Exception {
			// setup window
			Pane pane = new Pane();
			Scene scene = new Scene(pane, 1024, 768, Color.BLACK);

			// kanwa
			new FontsScreen(pane);

			// window config
			primaryStage.setTitle("FontsScreenTest");
			primaryStage.setScene(scene);
			primaryStage.setOnCloseRequest(e -> {
				Platform.exit();
			});
			primaryStage.sizeToScene();
			primaryStage.show();
		}
	}

}
