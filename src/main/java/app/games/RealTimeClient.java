/*
 * Declares an interface that has no methods.
 */
package app.games;

public interface RealTimeClient {
}
