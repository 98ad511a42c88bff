/*
 * Checks MathUtil.checkOverlapping and MergePolygon.mergePolygonPoints on polygons given as flat
 * x,y float arrays. Each merged outline is judged by its vertex count and by its area, which the
 * shoelace sum in area computes.
 */
package com.brivolix.loveball.utils;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MergePolygonTest {

    private static double area(ArrayList<double[]> points) {
        double sum = 0;
        for (int i = 0; i < points.size(); i++) {
            // The modulo closes the ring by pairing the last point with the first. The sum is
            // signed and positive only for counter-clockwise order, so the expected areas also
            // require the union in that order.
            double[] p = points.get(i), q = points.get((i + 1) % points.size());
            sum += p[0] * q[1] - q[0] * p[1];
        }
        return sum / 2;
    }

    @Test
    public void overlappingSquaresMergeIntoTheirUnion() {
        float[] a = {0, 0, 2, 0, 2, 2, 0, 2};
        float[] b = {3, 3, 1, 3, 1, 1, 3, 1};
        assertTrue(MathUtil.checkOverlapping(a, b));
        ArrayList<double[]> union = MergePolygon.mergePolygonPoints(a, b);
        assertEquals(8, union.size());
        // Two 2x2 squares share the 1x1 square from (1,1) to (2,2), so the area is 4 + 4 - 1 = 7.
        // The union outline has 8 corners.
        assertEquals(7, area(union), 1e-6);
    }

    @Test
    public void touchingPiecesMergeAndApartOnesDoNot() {
        float[] left = {0, 0, 1, 0, 1, 1, 0, 1};
        float[] right = {1, 0, 2, 0, 2, 1, 1, 1};
        assertTrue(MathUtil.checkOverlapping(left, right));
        ArrayList<double[]> union = MergePolygon.mergePolygonPoints(left, right);
        // The unit squares share only the edge x = 1, yet they count as overlapping and merge into
        // one 2x1 rectangle. The corners on the shared edge are dropped, leaving 4 points with
        // area 2.
        assertEquals(4, union.size());
        assertEquals(2, area(union), 1e-6);

        float[] concave = {0, 0, 3, 0, 3, 3, 2, 3, 2, 1, 1, 1, 1, 3, 0, 3};
        float[] inNotch = {1.2f, 1.5f, 1.8f, 1.5f, 1.8f, 2.5f, 1.2f, 2.5f};
        // The small rectangle lies in the notch between x = 1 and x = 2 above y = 1 and touches no
        // edge. It therefore does not overlap, even though it sits inside the concave polygon's
        // bounds.
        assertFalse(MathUtil.checkOverlapping(concave, inNotch));
    }
}
