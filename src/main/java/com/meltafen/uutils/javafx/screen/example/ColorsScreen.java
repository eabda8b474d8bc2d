/*
 * Paints one vertical stripe per Color16 constant, left to right in declaration order, each the
 * full height of a canvas in ScreenMode.S7_320x200, and includes a standalone JavaFX launcher that
 * places it in a 1024x768 black window.
 */
package com.meltafen.uutils.javafx.screen.example;

import com.meltafen.uutils.javafx.Color16;
import com.meltafen.uutils.javafx.screen.FxScreen;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

public class ColorsScreen extends FxScreen {
	public ColorsScreen(Pane root) {
		super(root, ScreenMode.S7_320x200);
	}

	@Override
	protected void onRepaint() {
		int x = 0;
		for(Color16 col : Color16.values()){
			gc.setFill(col.color);
			// The stripe width and the step for x use the same expression, so the stripes sit edge
			// to edge in constant order.
			gc.fillRect(x, 0, getWidth() / Color16.values().length, getHeight());
			x += getWidth() / Color16.values().length;
		}
	}

	public static void main(String[] args) {
		Application.launch(ColorsScreenRunner.class, args);
	}

	public static class ColorsScreenRunner extends Application {
		@Override
		public void start(Stage primaryStage) throws Exception {
			// setup window
			Pane pane = new Pane();
			Scene scene = new Scene(pane, 1024, 768, Color.BLACK);

			// kanwa
			new ColorsScreen(pane);

			// window config
			primaryStage.setTitle("ColorsScreenTest");
			primaryStage.setScene(scene);
			// Closing the window ends the whole JavaFX application through Platform.exit.
			primaryStage.setOnCloseRequest(e -> {
				Platform.exit();
			});
			primaryStage.sizeToScene();
			primaryStage.show();
		}
	}

}
