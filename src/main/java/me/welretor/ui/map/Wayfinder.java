package me.welretor.ui.map;

import java.util.List;

/**
 * Finds a walking route between two booths of one level, in floor-plan coordinates.
 */
public interface Wayfinder {

    /**
     * @return the route from the centre of one booth to the centre of the other around the other
     * booths; empty when there is none
     */
    List<Coordinate> findPath(ExhibitorBooth from, ExhibitorBooth to, List<ExhibitorBooth> allBooths);

    class Coordinate {
        private final double x;
        private final double y;

        public Coordinate(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }
    }
}
