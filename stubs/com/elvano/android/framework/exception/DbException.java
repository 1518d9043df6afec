/*
 * Stand-in for the maker's ORM library (see DbUtils): the checked exception its calls throw.
 */
package com.elvano.android.framework.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
