package com.brivolix.loveball.utils;

import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.utils.ShortArray;

/**
 * Geometry of the level outlines. Polygons are flat x,y arrays and may be concave.
 */
public class MathUtil {
    /** Edges closer than this (world units) count as touching. */
    public static final float EPSILON = 0.001f;

    private static final EarClippingTriangulator triangulator = new EarClippingTriangulator();

    /** True when the polygons overlap, touch, or one holds the other. */
    public static boolean checkOverlapping(float[] polyA, float[] polyB) {
        for (int i = 0; i < polyA.length; i += 2) {
            float x1 = polyA[i], y1 = polyA[i + 1];
            float x2 = polyA[(i + 2) % polyA.length], y2 = polyA[(i + 3) % polyA.length];
            for (int j = 0; j < polyB.length; j += 2) {
                float x3 = polyB[j], y3 = polyB[j + 1];
                float x4 = polyB[(j + 2) % polyB.length], y4 = polyB[(j + 3) % polyB.length];
                if (Intersector.intersectSegments(x1, y1, x2, y2, x3, y3, x4, y4, null)
                        || Intersector.distanceSegmentPoint(x1, y1, x2, y2, x3, y3) <= EPSILON
                        || Intersector.distanceSegmentPoint(x1, y1, x2, y2, x4, y4) <= EPSILON
                        || Intersector.distanceSegmentPoint(x3, y3, x4, y4, x1, y1) <= EPSILON
                        || Intersector.distanceSegmentPoint(x3, y3, x4, y4, x2, y2) <= EPSILON) {
                    return true;
                }
            }
        }
        return Intersector.isPointInPolygon(polyA, 0, polyA.length, polyB[0], polyB[1])
                || Intersector.isPointInPolygon(polyB, 0, polyB.length, polyA[0], polyA[1]);
    }

    /** The direction from (x1, y1) to (x2, y2) in radians. */
    public static double getAngle(float x1, float y1, float x2, float y2) {
        return Math.atan2(y2 - y1, x2 - x1);
    }

    /** Triangle indices of the polygon; the array is reused by the next call. */
    public static ShortArray computeTriangles(float[] vertices) {
        return triangulator.computeTriangles(vertices);
    }
}
