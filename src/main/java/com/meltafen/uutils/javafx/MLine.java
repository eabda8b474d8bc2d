/*
 * Line in general form a·x + b·y + c = 0, built from two points. a and b come from their
 * difference, and c from a point on the line. setPoint moves the line while keeping its direction.
 * The other methods intersect two lines or solve for one coordinate.
 */
package com.meltafen.uutils.javafx;

import javafx.geometry.Point2D;

public class MLine {

  double a;
  double b;
  double c;
  Point2D point;
  private Point2D normal;

  public MLine(Point2D p1, Point2D p2) {
    this(p1.getX(), p1.getY(), p2.getX(), p2.getY());
  }

  public MLine(double x1, double y1, double x2, double y2) {
    // For (0,0)-(2,1): a=1, b=-2, and c=0.
    a = y2 - y1;
    b = x1 - x2;
    normal = new Point2D(a, b).normalize();
    setPoint(x1, y1);
  }

  private MLine(MLine line) {
    this.a = line.a;
    this.b = line.b;
    this.c = line.c;
    this.point = new Point2D(line.point.getX(), line.point.getY());
    this.normal = new Point2D(line.normal.getX(), line.normal.getY());
  }

  MLine setPoint(double x, double y) {
    point = new Point2D(x, y);
    // c is recomputed so that (x,y) satisfies the equation with the same a and b.
    c = -a * x - b * y;
    return this;
  }

  public Point2D intersection(MLine line) {
    // Solves both equations by Cramer's rule, and parallel lines make the denominator zero, giving
    // infinite or NaN results.
    final double y = (-a * line.c + c * line.a) / (-b * line.a + a * line.b);
    // for a horizontal line x has to be taken from the other line
    final double x = a != 0 ? (-b * y - c) / a : (-line.b * y - line.c) / line.a;
    return new Point2D(x, y);
  }

  public double getX(double y) {
    // Dividing by a gives infinity or NaN for a horizontal line (a=0), as getY does by b for a
    // vertical one.
    return (-b * y - c) / a;
  }

  public double getY(double x) {
    return (-a * x - c) / b;
  }

  @Override
  public MLine clone() {
    return new MLine(this);
  }

  public Point2D getNormal() {
    return normal;
  }
}
