/*
 * Builds a fixed grid of 18 columns by 26 rows, 468 points in row-major order, so point (x, y) has
 * index y * 18 + x. For each point it stores the x and y coordinates and an array of the ids of
 * its up to four side neighbours. It also allocates one region label per point and two
 * ComponentMembers buffers sized to the point count, which the constructor does not fill.
 */
package ru.telvolin.biometry.sdk.ml;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;

import ru.telvolin.biometry.sdk.ml.util.ComponentMembers;

public final class FaceMeshGraph {
    public final List<ComponentMembers> buffers;

    public final int cellCount;
    public final float[] xCoords;
    public final float[] yCoords;
    public final ArrayList<int[]> neighbors = new ArrayList<>();
    public final int[] regionLabels;

    public FaceMeshGraph() {
        // 18 columns times 26 rows gives 468 cells; every array below is sized from this.
        cellCount = 18 * 26;
        regionLabels = new int[cellCount];
        buffers = CollectionsKt.listOf(new ComponentMembers[]{new ComponentMembers(cellCount),
                new ComponentMembers(cellCount)});
        xCoords = new float[cellCount];
        yCoords = new float[cellCount];
        // Walks a 26 x 18 grid and records the right, lower, left and upper neighbour of every point.
        IntIterator rows = RangesKt.until(0, 26).iterator();
        // index rises by one per point in row-major order, so it always equals y * 18 + x, the
        // same formula used for the neighbour ids.
        int index = 0;
        while (true) {
            if (!rows.hasNext()) {
                // Leaving the constructor here happens only after all 26 rows are done.
                return;
            }
            int y = rows.nextInt();
            IntIterator columns = RangesKt.until(0, 18).iterator();
            while (true) {
                if (!columns.hasNext()) {
                    break;
                }
                int x = columns.nextInt();
                xCoords[index] = x;
                yCoords[index] = y;
                ArrayList<Integer> neighborIds = new ArrayList<>();
                // Edge checks drop ids that would fall off the grid: corner (0, 0) gets only 1 and
                // 18, edge point (5, 0) gets 6, 23 and 4, and interior points get all four in the
                // order right, down, left, up.
                if (x < 17) {
                    neighborIds.add(y * 18 + x + 1);
                }
                if (y < 25) {
                    neighborIds.add((y + 1) * 18 + x);
                }
                if (x > 0) {
                    neighborIds.add(y * 18 + x - 1);
                }
                if (y > 0) {
                    neighborIds.add((y - 1) * 18 + x);
                }
                // One entry is appended per point in index order, so neighbors.get(i) holds the
                // neighbour ids of point i.
                neighbors.add(CollectionsKt.toIntArray(neighborIds));
                index++;
            }
        }
    }
}
