/*
 * The three states a Resource reports: work in progress, finished with data, or failed with an
 * error.
 */
package app.core;

public enum ResourceStatus {
    LOADING,
    SUCCESS,
    ERROR
}
