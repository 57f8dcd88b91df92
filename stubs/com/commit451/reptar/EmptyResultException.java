// Stand-in for com.commit451 reptar's EmptyResultException: a stream that had to give one result
// gave none.
package com.commit451.reptar;

public class EmptyResultException extends RuntimeException {
    public EmptyResultException() {
        super("No result");
    }

    public EmptyResultException(String message) {
        super(message);
    }
}
