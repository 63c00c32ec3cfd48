package me.welretor.api.model.v2.recommendations;

/**
 * A session the backend suggests, and the algorithm that chose it.
 */
public class Recommendation {

    private final String id;
    private final int algorithmId;

    public Recommendation(String id, int algorithmId) {
        this.id = id;
        this.algorithmId = algorithmId;
    }

    public String getId() {
        return id;
    }

    public int getAlgorithmId() {
        return algorithmId;
    }
}
