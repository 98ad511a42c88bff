/*
 * mergePolygonPoints is the only entry point and runs a fixed pipeline: both inputs become
 * counterclockwise double arrays, each polygon's edges are cut against the other and filtered, the
 * surviving pieces are chained into one loop, and collinear points are dropped. A is filtered with
 * keepShared true and B with false, so a shared piece running the same way comes from A alone. All
 * distance tests use EPS.
 */
package com.brivolix.loveball.utils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The outline of the union of two overlapping or touching polygons (flat x,y arrays, either
 * winding, may be concave). Every edge is cut where the other polygon's boundary crosses or touches
 * it; the pieces outside the other polygon are kept (a piece shared by both is kept once when both
 * run the same way, dropped when they run opposite ways, i.e. the polygons meet there), and the
 * pieces are chained from the leftmost point. The result runs counterclockwise without collinear
 * points; holes of the union are left out.
 */
public class MergePolygon {
    /**
     * The same tolerance MathUtil.checkOverlapping uses to call polygons touching.
     */
    private static final double EPS = MathUtil.EPSILON;

    public static ArrayList<double[]> mergePolygonPoints(float[] polyA, float[] polyB) {
        double[][] a = counterclockwise(polyA);
        double[][] b = counterclockwise(polyB);
        ArrayList<double[][]> edges = new ArrayList<double[][]>();
        addOutsideEdges(a, b, true, edges);
        addOutsideEdges(b, a, false, edges);
        return simplify(chain(edges));
    }

    /**
     * Drops consecutive points within EPS and a closing copy of the first point, then reverses
     * when the shoelace sum is negative: (0,0),(0,1),(1,1),(1,0) sums to -2 and is reversed.
     */
    private static double[][] counterclockwise(float[] poly) {
        ArrayList<double[]> points = new ArrayList<double[]>();
        for (int i = 0; i < poly.length; i += 2) {
            double[] p = {poly[i], poly[i + 1]};
            if (points.isEmpty() || !same(points.get(points.size() - 1), p, EPS)) {
                points.add(p);
            }
        }
        if (points.size() > 1 && same(points.get(0), points.get(points.size() - 1), EPS)) {
            points.remove(points.size() - 1);
        }
        double area = 0;
        for (int i = 0; i < points.size(); i++) {
            double[] p = points.get(i), q = points.get((i + 1) % points.size());
            area += p[0] * q[1] - q[0] * p[1];
        }
        if (area < 0) {
            Collections.reverse(points);
        }
        return points.toArray(new double[0][]);
    }

    /**
     * For each edge p→q, collects parameters t along it where the other boundary crosses it or
     * where one of its vertices lies within EPS, splits the edge at them and adds the pieces that
     * keep() accepts.
     */
    private static void addOutsideEdges(double[][] poly, double[][] other, boolean keepShared, ArrayList<double[][]> edges) {
        int n = poly.length, m = other.length;
        for (int i = 0; i < n; i++) {
            double[] p = poly[i], q = poly[(i + 1) % n];
            double dx = q[0] - p[0], dy = q[1] - p[1];
            double len2 = dx * dx + dy * dy;
            // Zero-length edges are skipped, since len2 divides the projections below.
            if (len2 == 0) {
                continue;
            }
            ArrayList<Double> cuts = new ArrayList<Double>();
            // 1.0 is always a cut, so the last piece ends at q.
            cuts.add(1.0);
            for (int j = 0; j < m; j++) {
                double[] r = other[j], s = other[(j + 1) % m];
                double ex = s[0] - r[0], ey = s[1] - r[1];
                double den = dx * ey - dy * ex;
                // A zero den means parallel edges; collinear overlaps are caught by the vertex
                // test below instead.
                if (den != 0) {
                    // Solves p + t·(q−p) = r + u·(s−r); t is strict because the endpoints are
                    // already stops.
                    double t = ((r[0] - p[0]) * ey - (r[1] - p[1]) * ex) / den;
                    double u = ((r[0] - p[0]) * dy - (r[1] - p[1]) * dx) / den;
                    if (t > 0 && t < 1 && u >= 0 && u <= 1) {
                        cuts.add(t);
                    }
                }
                if (distance(r, p, q) <= EPS) {
                    // The projection of r onto the edge may fall just outside 0..1 when r lies
                    // near p or q; values past 1 are clamped below and values below 0 fail the
                    // length test.
                    cuts.add(((r[0] - p[0]) * dx + (r[1] - p[1]) * dy) / len2);
                }
            }
            Collections.sort(cuts);
            double len = Math.sqrt(len2);
            ArrayList<Double> stops = new ArrayList<Double>();
            stops.add(0.0);
            for (double t : cuts) {
                // Cuts closer than EPS along the edge merge: on a length-10 edge, 0.3 and 0.30005
                // are 0.0005 apart, so only 0.3 is kept.
                if ((Math.min(1, t) - stops.get(stops.size() - 1)) * len > EPS) {
                    stops.add(Math.min(1, t));
                }
            }
            // If 1 merged into a nearby cut such as 0.99995, the last stop is moved to 1 so the
            // piece ends exactly at q.
            stops.set(stops.size() - 1, 1.0);
            for (int k = 1; k < stops.size(); k++) {
                double t0 = stops.get(k - 1), t1 = stops.get(k);
                double[] s0 = {p[0] + dx * t0, p[1] + dy * t0};
                double[] s1 = {p[0] + dx * t1, p[1] + dy * t1};
                if (keep(s0, s1, other, keepShared)) {
                    edges.add(new double[][]{s0, s1});
                }
            }
        }
    }

    /**
     * Judges a piece by its midpoint: on the other boundary it is shared and kept only with
     * keepShared and the same direction (positive dot); otherwise it is kept when outside the
     * other polygon.
     */
    private static boolean keep(double[] s0, double[] s1, double[][] other, boolean keepShared) {
        double[] mid = {(s0[0] + s1[0]) / 2, (s0[1] + s1[1]) / 2};
        int m = other.length;
        for (int j = 0; j < m; j++) {
            double[] r = other[j], s = other[(j + 1) % m];
            if (distance(mid, r, s) <= EPS) {
                double dot = (s1[0] - s0[0]) * (s[0] - r[0]) + (s1[1] - s0[1]) * (s[1] - r[1]);
                return keepShared && dot > 0;
            }
        }
        return !inside(mid, other);
    }

    /**
     * Starts at the piece whose start is leftmost (lowest y on ties) and at each end takes the
     * unused piece starting within 2·EPS with the smallest signed turn, until it returns to the
     * first point or no piece continues.
     */
    private static ArrayList<double[]> chain(ArrayList<double[][]> edges) {
        ArrayList<double[]> result = new ArrayList<double[]>();
        if (edges.isEmpty()) {
            return result;
        }
        int current = 0;
        for (int i = 1; i < edges.size(); i++) {
            double[] p = edges.get(i)[0], best = edges.get(current)[0];
            if (p[0] < best[0] || (p[0] == best[0] && p[1] < best[1])) {
                current = i;
            }
        }
        double[] first = edges.get(current)[0];
        boolean[] used = new boolean[edges.size()];
        while (current >= 0) {
            used[current] = true;
            double[][] edge = edges.get(current);
            result.add(edge[0]);
            if (same(edge[1], first, 2 * EPS)) {
                break;
            }
            double inAngle = Math.atan2(edge[1][1] - edge[0][1], edge[1][0] - edge[0][0]);
            int next = -1;
            double bestTurn = Double.MAX_VALUE;
            for (int i = 0; i < edges.size(); i++) {
                double[][] candidate = edges.get(i);
                if (used[i] || !same(candidate[0], edge[1], 2 * EPS)) {
                    continue;
                }
                double turn = Math.atan2(candidate[1][1] - candidate[0][1], candidate[1][0] - candidate[0][0]) - inAngle;
                // Normalises the turn to (−π, π]: heading 170° then −170° gives −340°, which
                // becomes 20°, a left turn.
                while (turn <= -Math.PI) {
                    turn += 2 * Math.PI;
                }
                while (turn > Math.PI) {
                    turn -= 2 * Math.PI;
                }
                // The rightmost turn stays on the outer boundary where several pieces meet.
                if (turn < bestTurn) {
                    bestTurn = turn;
                    next = i;
                }
            }
            // A next of −1 ends the loop and returns the points gathered so far.
            current = next;
        }
        return result;
    }

    /**
     * Repeatedly removes points within EPS/10 of the segment joining their neighbours until a pass
     * removes none or only three points remain.
     */
    private static ArrayList<double[]> simplify(ArrayList<double[]> points) {
        boolean removed = true;
        while (removed && points.size() > 3) {
            removed = false;
            for (int i = 0; i < points.size() && points.size() > 3; i++) {
                double[] prev = points.get((i + points.size() - 1) % points.size());
                double[] next = points.get((i + 1) % points.size());
                if (distance(points.get(i), prev, next) <= EPS / 10) {
                    points.remove(i);
                    removed = true;
                    // Steps back so the point that moved into index i is tested too.
                    i--;
                }
            }
        }
        return points;
    }

    private static boolean same(double[] a, double[] b, double tolerance) {
        double dx = a[0] - b[0], dy = a[1] - b[1];
        return dx * dx + dy * dy <= tolerance * tolerance;
    }

    /**
     * Distance from point to the segment a–b, with the projection clamped to its ends; a
     * zero-length segment gives the distance to a.
     */
    private static double distance(double[] point, double[] a, double[] b) {
        double dx = b[0] - a[0], dy = b[1] - a[1];
        double len2 = dx * dx + dy * dy;
        double t = len2 == 0 ? 0 : ((point[0] - a[0]) * dx + (point[1] - a[1]) * dy) / len2;
        t = Math.max(0, Math.min(1, t));
        double x = a[0] + dx * t - point[0], y = a[1] + dy * t - point[1];
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Even-odd ray cast towards +x; horizontal edges fail the first test, so the division never
     * meets a zero.
     */
    private static boolean inside(double[] point, double[][] poly) {
        boolean odd = false;
        for (int i = 0, j = poly.length - 1; i < poly.length; j = i++) {
            if ((poly[i][1] > point[1]) != (poly[j][1] > point[1])
                    && point[0] < (poly[j][0] - poly[i][0]) * (point[1] - poly[i][1]) / (poly[j][1] - poly[i][1]) + poly[i][0]) {
                odd = !odd;
            }
        }
        return odd;
    }
}
