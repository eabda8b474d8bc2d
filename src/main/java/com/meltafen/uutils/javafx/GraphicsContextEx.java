/*
 * Wraps a GraphicsContext with shortcuts that set colors and draw in one call. Overloads that take
 * a color change the context's stroke or fill. That color stays set for any drawing done
 * afterward. Points are drawn as filled circles centered on the given coordinates.
 */
package com.meltafen.uutils.javafx;

import javafx.geometry.Point2D;
import javafx.scene.SubScene;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.paint.Color;

/**
 * Graphic Context extended methods
 */
public class GraphicsContextEx {

  /**
   * Diameter in pixels used by the fillPoint overloads that take no width.
   */
  public static final int DEFAULT_POINT_WIDTH = 5;

  public GraphicsContext gc;

  public GraphicsContextEx(GraphicsContext gc) {
    this.gc = gc;
  }

  public GraphicsContextEx(Canvas canvas) {
    gc = canvas.getGraphicsContext2D();
  }

  public void clearScreen(SubScene scene) {
    // Clears a rectangle sized to the SubScene from the origin, not to the canvas.
    gc.clearRect(0, 0, scene.getWidth(), scene.getHeight());
  }

  public void setStroke(Color color) {
    gc.setStroke(color);
  }

  public void setFill(Color color) {
    gc.setFill(color);
  }

  public void setStrokeAndFill(Color colorStroke, Color colorFill) {
    gc.setStroke(colorStroke);
    gc.setFill(colorFill);
  }

  public void setStrokeAndFill(Color color) {
    gc.setStroke(color);
    gc.setFill(color);
  }

  public void strokeLine(double x1, double y1, double x2, double y2) {
    gc.strokeLine(x1, y1, x2, y2);
  }

  public void strokeLine(double x1, double y1, double x2, double y2, Color color) {
    // The new stroke color remains on the context after the line is drawn.
    gc.setStroke(color);
    gc.strokeLine(x1, y1, x2, y2);
  }

  public void strokeLine(Point2D px1, Point2D px2) {
    gc.strokeLine(px1.getX(), px1.getY(), px2.getX(), px2.getY());
  }

  public void strokeLine(Point2D px1, Point2D px2, Color color) {
    gc.setStroke(color);
    gc.strokeLine(px1.getX(), px1.getY(), px2.getX(), px2.getY());
  }

  public void fillPoint(double x, double y, double width) {
    // The corner is shifted by half the width so the circle is centered, for example x=10, width=5
    // spans 7.5 to 12.5.
    gc.fillOval(x - width / 2, y - width / 2, width, width);
  }

  public void fillPoint(double x, double y) {
    fillPoint(x, y, DEFAULT_POINT_WIDTH);
  }

  public void fillPoint(double x, double y, Color color) {
    // The fill color stays set, and later fills use it.
    gc.setFill(color);
    fillPoint(x, y, DEFAULT_POINT_WIDTH);
  }

  public void fillPoint(Point2D p) {
    fillPoint(p.getX(), p.getY(), DEFAULT_POINT_WIDTH);
  }

  /**
   * Each point uses the current fill and the default width, and an empty call draws nothing.
   */
  public void fillPoints(Point2D... points) {
    for (Point2D p : points) {
      fillPoint(p);
    }
  }

}
