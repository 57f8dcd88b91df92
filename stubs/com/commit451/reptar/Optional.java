// Stand-in for com.commit451 reptar's Optional: a value that may be absent, for Rx streams that
// cannot carry null.
package com.commit451.reptar;

public class Optional<T> {

    private final T value;

    public Optional() {
        this(null);
    }

    public Optional(T value) {
        this.value = value;
    }

    public static <T> Optional<T> empty() {
        return new Optional<>();
    }

    public static <T> Optional<T> of(T value) {
        return new Optional<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    /** The value, or null when it is absent. */
    public T get() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Optional)) {
            return false;
        }
        Object other = ((Optional<?>) o).value;
        return value == null ? other == null : value.equals(other);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return value == null ? "Optional.empty" : "Optional[" + value + "]";
    }
}
