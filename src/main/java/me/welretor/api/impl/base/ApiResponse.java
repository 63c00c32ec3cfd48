package me.welretor.api.impl.base;

/**
 * The "value" of a backend answer, parsed.
 */
public class ApiResponse<T> {

    private final T value;

    public ApiResponse(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
