/*
 * Finds the shortest walk between two booth centres. It lays a square grid over all the booths,
 * blocks squares covered by other booths and runs Dijkstra's algorithm from the start square until
 * the goal square is taken from the queue. The route is then rebuilt backwards through the
 * predecessor array and returned in walking order, with the exact booth centres as its ends.
 */
package me.welretor.ui.map;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Dijkstra's shortest path over a grid of CELL-sized squares laid over the floor plan. A square
 * whose centre lies in a booth other than the two ends is blocked; a step goes to any of the eight
 * neighbours, diagonally only past two open sides.
 */
public class WayfinderDijkstraImpl implements Wayfinder {

    private static final double CELL = 0.5;
    private static final int MARGIN = 2;

    @Override
    public List<Coordinate> findPath(ExhibitorBooth from, ExhibitorBooth to, List<ExhibitorBooth> allBooths) {
        List<ExhibitorBooth> booths = new ArrayList<>(allBooths);
        booths.add(from);
        booths.add(to);
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (ExhibitorBooth booth : booths) {
            minX = Math.min(minX, booth.getX());
            minY = Math.min(minY, booth.getY());
            maxX = Math.max(maxX, booth.getX() + booth.getWidth());
            maxY = Math.max(maxY, booth.getY() + booth.getHeight());
        }
        // The grid reaches MARGIN squares (one unit) past the booths on the low sides and at least
        // MARGIN squares past them on the high sides, so a route can go around the outer booths;
        // for booths spanning x 0 to 4, originX is -1 and columns is ceil(5 / 0.5) + 2 = 12.
        double originX = minX - MARGIN * CELL;
        double originY = minY - MARGIN * CELL;
        int columns = (int) Math.ceil((maxX - originX) / CELL) + MARGIN;
        int rows = (int) Math.ceil((maxY - originY) / CELL) + MARGIN;

        boolean[] blocked = new boolean[columns * rows];
        for (int cell = 0; cell < blocked.length; cell++) {
            double x = originX + (cell % columns + 0.5) * CELL;
            double y = originY + (cell / columns + 0.5) * CELL;
            for (ExhibitorBooth booth : allBooths) {
                // The end booths are matched by equals, so deserialized copies of them still count
                // as the ends and stay open.
                if (!booth.equals(from) && !booth.equals(to) && booth.contains(x, y)) {
                    blocked[cell] = true;
                }
            }
        }

        // Each end is the square that holds its booth centre, numbered as row times columns plus
        // column; a centre at (2, 3) with origin (-1, -1) and 12 columns falls in row 8, column 6,
        // which is square 102.
        int start = (int) ((from.getCenterY() - originY) / CELL) * columns + (int) ((from.getCenterX() - originX) / CELL);
        int goal = (int) ((to.getCenterY() - originY) / CELL) * columns + (int) ((to.getCenterX() - originX) / CELL);
        double[] distance = new double[blocked.length];
        int[] previous = new int[blocked.length];
        Arrays.fill(distance, Double.MAX_VALUE);
        distance[start] = 0;
        PriorityQueue<double[]> queue = new PriorityQueue<>(16, new Comparator<double[]>() {
            @Override
            public int compare(double[] a, double[] b) {
                return Double.compare(a[0], b[0]);
            }
        });
        queue.add(new double[]{0, start});
        while (!queue.isEmpty()) {
            double[] next = queue.poll();
            int cell = (int) next[1];
            // Stale queue entries, left behind when a square's distance was lowered after they
            // were added, are skipped.
            if (next[0] > distance[cell]) {
                continue;
            }
            if (cell == goal) {
                break;
            }
            int column = cell % columns, row = cell / columns;
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    int c = column + dx, r = row + dy;
                    // A diagonal step also needs both squares beside it on the straight path to be
                    // open, so the route never cuts a booth's corner.
                    if ((dx == 0 && dy == 0) || c < 0 || r < 0 || c >= columns || r >= rows || blocked[r * columns + c]
                            || blocked[row * columns + c] || blocked[r * columns + column]) {
                        continue;
                    }
                    // A straight step costs 0.5 units and a diagonal step about 0.707.
                    double step = (dx != 0 && dy != 0 ? Math.sqrt(2) : 1) * CELL;
                    if (distance[cell] + step < distance[r * columns + c]) {
                        distance[r * columns + c] = distance[cell] + step;
                        previous[r * columns + c] = cell;
                        queue.add(new double[]{distance[r * columns + c], r * columns + c});
                    }
                }
            }
        }
        if (distance[goal] == Double.MAX_VALUE) {
            return Collections.emptyList();
        }

        List<Coordinate> path = new ArrayList<>();
        path.add(new Coordinate(to.getCenterX(), to.getCenterY()));
        if (goal != start) {
            // The goal and start squares are left out of the walk because the exact booth centres
            // take their places; when both ends share a square, the route is just the destination
            // centre.
            for (int cell = previous[goal]; cell != start; cell = previous[cell]) {
                path.add(new Coordinate(originX + (cell % columns + 0.5) * CELL, originY + (cell / columns + 0.5) * CELL));
            }
            path.add(new Coordinate(from.getCenterX(), from.getCenterY()));
        }
        Collections.reverse(path);
        return path;
    }
}
